/*
 * Maps one row of LEAD_TIME_FORN_PROD_INF_FISC, which holds the fiscal and commercial terms
 * attached to a LeadTimeFornProduto. The terms are operation nature, fiscal model, payment
 * conditions, installments, freight type, preferred-acquisition reason and negotiated unit value.
 * The parent reaches these rows through its cascaded infFiscalLeadTime list, but only this class's
 * leadTimeFornProduto property is stored, so it must be set for a row to belong to a parent. The
 * many-to-one links keep the JPA default of optional. equals and hashCode are not overridden, so
 * instances compare by identity.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LEAD_TIME_FORN_PROD_INF_FISC")
@DinamycReportClass(name = "Lead Time Produto por Fornecedor Fiscal")
public class LeadTimeFornProdutoInfFiscal implements Serializable {

    /**
     * Null until the provider assigns a value from GEN_LEAD_TIME_FORN_PROD_INF_F on persist.
     */
    private Long identificador;

    private NaturezaOperacao naturezaOperacao;
    private ModeloFiscal modeloFiscal;
    private CondicoesPagamento condicoesPagamento;
    /**
     * Stored as free text in PARCELAS; nothing here parses or checks its format.
     */
    private String parcelas;
    private TipoFrete tipoFrete;
    private String motivoAqPref;

    private LeadTimeFornProduto leadTimeFornProduto;

    private Double valorUnitNegociado = 0d;

    /**
     * The annotations sit on getters, so the provider uses property access and goes through these
     * accessors when it loads and saves a row.
     */
    @Id
    @Column(name = "ID_LEAD_TIME_FORN_PROD_INF_FISC")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LEAD_TIME_FORN_PROD_INF_F")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    @DinamycReportMethods(name = "Natureza Operacao")
    @ForeignKey(name = "FK_LEAD_FORN_PROD_INF_F_NAT_OP")
    public NaturezaOperacao getNaturezaOperacao() {
	return naturezaOperacao;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
	this.naturezaOperacao = naturezaOperacao;
    }

    @ManyToOne
    @JoinColumn(name = "ID_MODELO_FISCAL")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_LEAD_FORN_PROD_INF_F_MOD_FIS")
    public ModeloFiscal getModeloFiscal() {
	return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
	this.modeloFiscal = modeloFiscal;
    }

    @ManyToOne
    @JoinColumn(name = "ID_COND_PAGAMENTO")
    @DinamycReportMethods(name = "Condicoes Pagamento")
    @ForeignKey(name = "FK_LEAD_FORN_PROD_INF_F_COND_PA")
    public CondicoesPagamento getCondicoesPagamento() {
	return condicoesPagamento;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
	this.condicoesPagamento = condicoesPagamento;
    }

    @Column(name = "PARCELAS")
    @DinamycReportMethods(name = "Parcelas")
    public String getParcelas() {
	return parcelas;
    }

    public void setParcelas(String parcelas) {
	this.parcelas = parcelas;
    }

    @ManyToOne
    @JoinColumn(name = "ID_TIPO_FRETE")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_LEAD_FORN_PROD_INF_F_TP_FRET")
    public TipoFrete getTipoFrete() {
	return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
	this.tipoFrete = tipoFrete;
    }

    @Column(name = "MOTIVO_AQ_PREF")
    @DinamycReportMethods(name = "Motivo Aquisicao Preferencial")
    public String getMotivoAqPref() {
	return motivoAqPref;
    }

    public void setMotivoAqPref(String motivoAqPref) {
	this.motivoAqPref = motivoAqPref;
    }

    /**
     * This is the owning side of the parent's infFiscalLeadTime list. This join column is what
     * gets stored, while the parent's cascade decides when this row is saved or deleted as an
     * orphan.
     */
    @ManyToOne
    @JoinColumn(name = "ID_LEAD_TIME_FORN_PRODUTO")
    @DinamycReportMethods(name = "Lead Time Fornecedor Produto")
    @ForeignKey(name = "FK_LEAD_FORN_PROD_INF_F_LED_TIM")
    public LeadTimeFornProduto getLeadTimeFornProduto() {
	return leadTimeFornProduto;
    }

    public void setLeadTimeFornProduto(LeadTimeFornProduto leadTimeFornProduto) {
	this.leadTimeFornProduto = leadTimeFornProduto;
    }

    /**
     * Mapped as not nullable. The 0 default lets a new row be written without a value, but setting
     * null makes the write fail.
     */
    @Column(name = "VARLOR_UNIT_NEGOCIADO", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Unitario Negociado")
    public Double getValorUnitNegociado() {
	return valorUnitNegociado;
    }

    public void setValorUnitNegociado(Double valorUnitNegociado) {
	this.valorUnitNegociado = valorUnitNegociado;
    }
}
