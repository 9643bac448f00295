/*
 * Maps GRAU_INSTRUCAO, a lookup of descriptions keyed by a unique one-character codigo. Its
 * identifier is drawn from the GEN_GRAU_INSTRUCAO sequence, and the mapping sits on the getters
 * for property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "GRAU_INSTRUCAO")
@DinamycReportClass(name = "Grau Instrução")
public class GrauInstrucao implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;

    public GrauInstrucao() {

    }

    @Id
    @Column(name = "ID_GRAU_INSTRUCAO", nullable = false, insertable = true, updatable = true)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_GRAU_INSTRUCAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * length = 1 together with unique = true allows one row per single-character code, and the
     * code is required.
     */
    @Column(name = "codigo", length = 1, nullable = false, unique = true)
    @DinamycReportMethods(name = "Código")
    public String getCodigo() {
        return codigo;
    }

    @Column(name = "DESCRICAO", length = 50, nullable = false)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GrauInstrucao))
            return false;
        GrauInstrucao castOther = (GrauInstrucao) other;
        if (castOther == null) {
            return false;
        }
        // Null identifiers are compared directly here, unlike the sibling entities. EqualsBuilder
        // treats two nulls as equal, so any two unsaved instances compare equal, while a saved and
        // an unsaved one do not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
        // Returns null while descricao is unset, so callers that display or concatenate it must
        // allow for that.
        return descricao;
    }

    @Override
    public int hashCode() {
        // Built from the identifier alone, matching equals, so every unsaved instance shares the
        // hash of a null id.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.identificador;
    }

}
