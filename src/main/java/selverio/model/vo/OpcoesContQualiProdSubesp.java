/*
 * Maps one row of opcoes_cont_qual_pr_subesp, a child of OpcoesContQualiProd that pairs it with a
 * SubEspecie and a verification percentage. It is the owning side of the link to its parent, so
 * the parent's foreign key is written from here. Like its parent, it compares by id once the
 * sequence has assigned one.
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
@Table(name = "opcoes_cont_qual_pr_subesp")
@QueryClassFinder(name = "Opcoes Control Qualidade produto x subespecie")
@DinamycReportClass(name = "Opcoes Control Qualidade produto x subespecie")
public class OpcoesContQualiProdSubesp implements Serializable {

    private Long identificador;
    private SubEspecie subespecie;
    /**
     * Defaults to 0 so a new row has a value for the not-null column even if the percentage is
     * never set; the setter itself does not stop null from reaching that column.
     */
    private Double percentualVerificacao = 0d;
    private OpcoesContQualiProd opcoesContQualiProd;

    @Id
    @Column(name = "ID_opcoes_cont_qual_pr_subesp", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_cont_qual_pr_subesp")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

   /**
    * Loaded lazily; outside a session the subespecie can only be read if it was already
    * initialized.
    */
   @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_subespecie")
    @DinamycReportMethods(name = "Subespecie")
    @ForeignKey(name = "FK_OPCOES_CONT_QUAL_PR_SUB_SUBE")
    public SubEspecie getSubespecie() {
        return subespecie;
    }

    public void setSubespecie(SubEspecie subespecie) {
        this.subespecie = subespecie;
    }

    @Column(name = "percentual_verificacao", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual Verificacao")
    public Double getPercentualVerificacao() {
        return percentualVerificacao;
    }

    public void setPercentualVerificacao(Double percentualVerificacao) {
        this.percentualVerificacao = percentualVerificacao;
    }
    
    /**
     * This join column holds the parent's id, so a child added to the parent's list is saved with
     * a null link unless this setter is also called.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_opcoes_cont_qual_prod")
    @DinamycReportMethods(name = "Opcoes Controle Qualidade Producao")
    @ForeignKey(name = "FK_OPCOES_CONT_QUAL_PR_SUB_OP_C")
    public OpcoesContQualiProd getOpcoesContQualiProd() {
        return opcoesContQualiProd;
    }

    public void setOpcoesContQualiProd(OpcoesContQualiProd opcoesContQualiProd) {
        this.opcoesContQualiProd = opcoesContQualiProd;
    }

    /**
     * Uses the same id rule as the parent: equal only when both ids are non-null and match,
     * otherwise Object identity. Two unsaved children for the same subespecie therefore stay
     * distinct in a list or set.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContQualiProdSubesp)) {
            return false;
        }
        if (this.getIdentificador() == null || ((OpcoesContQualiProdSubesp) other).getIdentificador() == null) {
            return super.equals(other);
        }
        OpcoesContQualiProdSubesp castOther = (OpcoesContQualiProdSubesp) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
