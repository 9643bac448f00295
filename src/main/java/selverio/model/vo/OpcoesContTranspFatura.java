/*
 * Maps one row of opcoes_cont_transp_fatura: three PlanoConta references for desconto, acrescimo
 * and fatura, a contabilizarFatura value, and the one-to-one link to OpcoesContTransp. This side
 * stores that link in id_opcoes_cont_transp, and the parent cascades saves and orphan deletes down
 * to it. Equality is by sequence id, as in the sibling entities.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_cont_transp_fatura")
@QueryClassFinder(name = "Opcoes Contabeis Transporte para Fatura")
@DinamycReportClass(name = "Opcoes Contabeis Transporte para Fatura")
public class OpcoesContTranspFatura implements Serializable {

    private Long identificador;
    private PlanoConta planoContaDesconto;
    private PlanoConta planoContaAcrescimo;
    private PlanoConta planoContaFatura;
    private OpcoesContTransp opcoesContTransp;
    /**
     * Defaults to 0 on new instances, so a row saved without calling the setter stores 0 rather
     * than null.
     */
    private Short contabilizarFatura = 0;

    /**
     * Assigned from GEN_opcoes_cont_transp_fatura on persist; it is null before that.
     */
    @Id
    @Column(name = "ID_opcoes_cont_transp_fatura")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_cont_transp_fatura")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * No fetch type is set on this or the other two account links, so JPA's eager default loads
     * each PlanoConta whenever this row is read.
     */
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_desconto")
    @DinamycReportMethods(name = "Plano Conta juros")
    @ForeignKey(name = "FK_OPCOES_CONT_TRANSP_FAT_PC_DE")
    public PlanoConta getPlanoContaDesconto() {
        return planoContaDesconto;
    }

    public void setPlanoContaDesconto(PlanoConta planoContaJuros) {
        this.planoContaDesconto = planoContaJuros;
    }

    @ManyToOne
    @JoinColumn(name = "id_plano_conta_acrescimo")
    @DinamycReportMethods(name = "Plano Conta acrescimo")
    @ForeignKey(name = "FK_OPCOES_CONT_TRANSP_FAT_PC_AC")
    public PlanoConta getPlanoContaAcrescimo() {
        return planoContaAcrescimo;
    }

    public void setPlanoContaAcrescimo(PlanoConta planoContaAcrescimo) {
        this.planoContaAcrescimo = planoContaAcrescimo;
    }

    /**
     * This is the owning side of the pair. Its join column is what links the row to its
     * OpcoesContTransp, so calling the parent's setOpcoesContTranspFatura alone does not create
     * the link.
     */
    @OneToOne
    @JoinColumn(name = "id_opcoes_cont_transp")
    @DinamycReportMethods(name = "Opcoes Contabeis de transporte")
    @ForeignKey(name = "FK_OPCOES_CONT_TRANSP_FAT_OPCOE")
    public OpcoesContTransp getOpcoesContTransp() {
        return opcoesContTransp;
    }

    public void setOpcoesContTransp(OpcoesContTransp opcoesContTransp) {
        this.opcoesContTransp = opcoesContTransp;
    }

    /**
     * A null on either id means identity comparison; otherwise the ids decide. For example, two
     * instances loaded in different sessions with id 8 are equal even though they are separate
     * objects.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContTranspFatura)) {
            return false;
        }
        if (this.getIdentificador() == null || ((OpcoesContTranspFatura) other).getIdentificador() == null) {
            return super.equals(other);
        }
        OpcoesContTranspFatura castOther = (OpcoesContTranspFatura) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Derived from the id alone, matching equals. The value changes once a save assigns the id, so
     * an unsaved instance placed in a HashSet may not be found there after saving.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "contabilizar_fatura")
    @DinamycReportMethods(name = "Contabilizar Fatura")
    public Short getContabilizarFatura() {
        return contabilizarFatura;
    }

    public void setContabilizarFatura(Short contabilizarFatura) {
        this.contabilizarFatura = contabilizarFatura;
    }

    @ManyToOne
    @JoinColumn(name = "id_plano_conta_fatura")
    @DinamycReportMethods(name = "Plano Conta Fatura")
    @ForeignKey(name = "FK_OPCOES_CONT_TRANSP_FAT_PC_FA")
    public PlanoConta getPlanoContaFatura() {
        return planoContaFatura;
    }

    public void setPlanoContaFatura(PlanoConta planoContaFatura) {
        this.planoContaFatura = planoContaFatura;
    }
}
