/*
 * Persistent record that pairs a classe string and a descricao with the Documento it belongs to,
 * and many rows may point at one Documento. Mapping is read from the getters because @Id is on
 * getIdentificador. Equality uses identificador when both sides have one, and otherwise the same
 * instance or a case-insensitive classe match.
 */
package selverio.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classe_modelo_documne")
@DinamycReportClass(name = "Classe Modelo Documento")
public class ClasseModeloDocumento {

    private Long identificador;

    private String classe;

    private String descricao;

    private Documento documento;

    @Id
    @Column(name = "id_classe_modelo_documento")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_classe_modelo_documne")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CLASSE", length = 255)
    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    @Column(name = "DESCRICAO", length = 255)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails this instanceof test, so false is returned here.
        if (!(other instanceof ClasseModeloDocumento))
            return false;
        ClasseModeloDocumento castOther = (ClasseModeloDocumento) other;
        if (castOther == null) {
            return false;
        } else if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            // Ids 3 and 4 give false even when both classe values are "Nota". The classe fallback
            // applies only while one side has no id.
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            // An instance with neither an id nor a classe equals only itself.
            return this == castOther || (this.getClasse() != null && this.getClasse().equalsIgnoreCase(castOther.getClasse()));
        }
    }

    @Override
    public int hashCode() {
        // Only identificador feeds the hash, so id 3 gives 17*37+3 = 632 and a null id gives 629.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * getDocumento may return an uninitialized proxy. That proxy loads the Documento on first use
     * and needs an open Hibernate session to do so. The link is stored in id_documento on this
     * table.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Documento.class)
    @JoinColumn(name = "id_documento")
    @ForeignKey(name = "FK_class_mod_doc_doc")
    public Documento getDocumento() {
        return documento;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

}
