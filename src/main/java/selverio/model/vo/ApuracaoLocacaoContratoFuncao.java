/*
 * Persists one ContratoLocacaoFuncao line of an ApuracaoLocacaoContrato, holding the linked
 * contract function, the parent and a total. It follows the same pattern as
 * ApuracaoLocacaoContratoBem but has no entry list and no account. It writes the same parent
 * column, ID_APUR_LOCAC_CONTRATO. Identity follows the same two-step rule: by generated identifier
 * once both rows have one, otherwise by the linked ContratoLocacaoFuncao.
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
@Table(name = "APUR_LOCAC_CONTR_FUNCAO")
@QueryClassFinder(name = "Apuracao Locacao Contrato Funcao")
@DinamycReportClass(name = "Apuracao Locacao Contrato Funcao")
public class ApuracaoLocacaoContratoFuncao implements Serializable {

    private Long identificador;
    private ContratoLocacaoFuncao contratoLocacaoFuncao;
    private Double valorTotal;
    private ApuracaoLocacaoContrato apuracaoLocacaoContrato;

    /**
     * valorTotal starts at 0.0, so the non-null VALOR_TOTAL column is filled even if no total is
     * ever set.
     */
    public ApuracaoLocacaoContratoFuncao() {
        valorTotal = 0.0;
    }

    /**
     * Null until the GEN_APUR_LOCAC_CONTR_FUNCAO sequence supplies a value on persist; equals
     * checks this before anything else.
     */
    @Id
    @Column(name = "ID_APUR_LOCAC_CONTR_FUNCAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_LOCAC_CONTR_FUNCAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy link to the contract function. toString and the id-less branch of equals both read it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTRATO_LOCACAO_FUNCAO")
    @DinamycReportMethods(name = "Contrato Locacao Funcao")
    @ForeignKey(name = "FK_APUR_LOCAC_CONTR_FUNC_CONTR")
    public ContratoLocacaoFuncao getContratoLocacaoFuncao() {
        return contratoLocacaoFuncao;
    }

    public void setContratoLocacaoFuncao(ContratoLocacaoFuncao contratoLocacaoFuncao) {
        this.contratoLocacaoFuncao = contratoLocacaoFuncao;
    }

    @Column(name = "VALOR_TOTAL", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Totla")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * The foreign key lives in this table, so this setter decides which parent a row belongs to
     * when it is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APUR_LOCAC_CONTRATO")
    @DinamycReportMethods(name = "Apuracao Locacao Contrato")
    @ForeignKey(name = "FK_APUR_LOCAC_CONTR_FUNC_AP_LOC")
    public ApuracaoLocacaoContrato getApuracaoLocacaoContrato() {
        return apuracaoLocacaoContrato;
    }

    public void setApuracaoLocacaoContrato(ApuracaoLocacaoContrato apuracaoLocacaoContrato) {
        this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
    }

    /**
     * Shows the linked contract function's text.
     */
    @Override
    public String toString() {
        return contratoLocacaoFuncao.toString();
    }

    /**
     * Example: rows with ids 7 and 7 are equal. A new row compared with a saved one falls back to
     * comparing their ContratoLocacaoFuncao links.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoLocacaoContratoFuncao))
            return false;
        ApuracaoLocacaoContratoFuncao castOther = (ApuracaoLocacaoContratoFuncao) other;
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return this.contratoLocacaoFuncao.equals(castOther.getContratoLocacaoFuncao());
        }
    }

    /**
     * The hash depends on the identifier only, so it changes once a new row receives its id.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
