/*
 * Maps produto_predominante_cte, a lookup record holding a description, a long chavesDePara text
 * and an optional lazy link to a ClasProdPredominanteCte. New instances start with ativo set to 1.
 * equals and hashCode rest on the generated identificador, equals falls back to reference identity
 * while ids are missing, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
@Table(name = "produto_predominante_cte")
@QueryClassFinder(name = "Produto Predominante CTe")
@DinamycReportClass(name = "Produto Predominante CTe")
public class ProdutoPredominanteCte implements Serializable{


    private Long identificador;
    private String descricao;
    private String chavesDePara;
    private ClasProdPredominanteCte clasProdPredominanteCte;
    /**
     * Defaults to 1 on new instances. The column carries no not-null flag, so null can still be
     * stored through the setter.
     */
    private Short ativo = 1;



    /**
     * Filled from the GEN_produto_predominante sequence on persist. Because the mapping sits on
     * the getters, JPA uses property access for this entity.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_produto_predominante")
    @Column(name = "ID_produto_predominante")
    @QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Never returns null: a missing descricao becomes an empty string wherever the object is shown
     * as text.
     */
    @Override
    public String toString() {
        if (getDescricao() != null)
            return getDescricao();
        else
            return "";
    }

    /**
     * When both ids are set, they decide equality. Otherwise only the same reference is equal, so
     * two unsaved records with the same descricao still differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProdutoPredominanteCte)) {
            return false;
        }
        ProdutoPredominanteCte castOther = (ProdutoPredominanteCte) obj;

        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
                    .isEquals();
        }

        return super.equals(obj);
    }

    /**
     * Only identificador feeds the hash, which keeps it consistent with both branches of equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @DinamycReportMethods(name = "Chaves de Para")
    @Column(name = "chaves_de_para", length = 5000)
    public String getChavesDePara() {
        return chavesDePara;
    }

    public void setChavesDePara(String chavesDePara) {
        this.chavesDePara = chavesDePara;
    }

    /**
     * An optional link, loaded lazily on first access, so reading it from a detached instance
     * needs the association to have been loaded while a session was still open.
     */
    @ManyToOne(targetEntity = ClasProdPredominanteCte.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_clas_prod_predominante_cte")
    @DinamycReportMethods(name = "Clas. Prod. Predominante Cte")
    @ForeignKey(name = "FK_PROD_PREDOMINANTE_CTE_CLAS_P")
    public ClasProdPredominanteCte getClasProdPredominanteCte() {
        return clasProdPredominanteCte;
    }

    public void setClasProdPredominanteCte(ClasProdPredominanteCte clasProdPredominanteCte) {
        this.clasProdPredominanteCte = clasProdPredominanteCte;
    }

    @Column(name = "ATIVO")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }
}
