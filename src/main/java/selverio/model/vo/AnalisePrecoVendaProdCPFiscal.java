/*
 * JPA entity for table ANALISE_PRECO_VENDA_PROD_CPF. Each row holds pairs of stored amounts and
 * percentages for one taxed item of a sales price analysis, plus a total, a description and four
 * many-to-one links. The links point to AnalisePrecoVendaProduto, TributacaoItemProduto,
 * IncidenciaIcms and IncidenciaPisCofins. No value is computed here; callers set every amount and
 * percentage. Identity in equals and hashCode rests only on the generated identificador, and
 * toString borrows its text from the linked tributacao item when one is set.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ANALISE_PRECO_VENDA_PROD_CPF")
@QueryClassFinder(name = "Analise Preco Venda Produto CP Fiscal")
@DinamycReportClass(name = "Analise Preco Venda Produto CP Fiscal")
public class AnalisePrecoVendaProdCPFiscal implements Serializable {

    /**
     * Null until the sequence generator assigns it on persist; equals and hashCode both depend on
     * it.
     */
    private Long identificador;
    private TributacaoItemProduto tributacaoItemProduto;
    private String descricao;
    private AnalisePrecoVendaProduto analisePrecoVendaProd;
    /**
     * The numeric fields start at 0.0 so a fresh instance already has values for the columns
     * declared nullable = false. Callers must not pass null to these setters, since the columns
     * would reject it.
     */
    private Double valorICMS = 0.0;
    private Double percICMS = 0.0;
    private Double valorIss = 0.0;
    private Double percIss = 0.0;
    private Double valorOutros = 0.0;
    private Double percOutros = 0.0;
    private Double valorCIDE = 0.0;
    private Double percCIDE = 0.0;
    private Double valorVenda = 0.0;
    private IncidenciaIcms incidenciaIcms;
    private IncidenciaPisCofins incidenciaPisCofins;
    private Double valorPis = 0.0;
    private Double percPis = 0.0;
    private Double percPisQtde = 0.0;
    private Double valorCofins = 0.0;
    private Double percCofins = 0.0;
    private Double percCofinsQtde = 0.0;
    /**
     * The only numeric column here not declared nullable = false.
     */
    private Short pisCofinsQtde = 0;
    private Double valorTotal = 0.0;
    private Double percSimplesEmp = 0.0;
    private Double percContSocialEmp = 0.0;
    private Double percIRPJEmp = 0.0;
    private Double valorSimplesEmp = 0.0;
    private Double valorIRPJEmp = 0.0;
    private Double valorContSocialEmp = 0.0;

    /**
     * Field initializers run before this body, so these assignments repeat values already set;
     * fields not listed rely on their initializers alone.
     */
    public AnalisePrecoVendaProdCPFiscal() {
        this.pisCofinsQtde = 0;
        this.valorTotal = 0.0;
        this.percContSocialEmp = 0.0;
        this.percSimplesEmp = 0.0;
        this.percIRPJEmp = 0.0;
        this.valorSimplesEmp = 0.0;
        this.valorContSocialEmp = 0.0;
        this.valorIRPJEmp = 0.0;
    }

    @Id
    @Column(name = "ID_ANAL_PR_VENDA_PROD_CP_F", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ANAL_PRECO_VENDA_PROD_CP_F")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Also called by the persistence provider when it loads a row. Changing the id of an instance
     * already held in a hash-based collection changes its hashCode.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Amount and percentage pairs follow the valor_/perc_ column pattern; nothing in this class
     * derives one from the other or checks that they agree.
     */
    @Column(name = "valor_icms", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Icms")
    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    @Column(name = "perc_icms", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Perc. ICMS")
    public Double getPercICMS() {
        return percICMS;
    }

    public void setPercICMS(Double percICMS) {
        this.percICMS = percICMS;
    }

    @Column(name = "valor_pis", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor PIS")
    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    @Column(name = "perc_pis", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Pis")
    public Double getPercPis() {
        return percPis;
    }

    public void setPercPis(Double percPis) {
        this.percPis = percPis;
    }

    @Column(name = "valor_cofins", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Cofins")
    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    @Column(name = "perc_cofins", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cofins")
    public Double getPercCofins() {
        return percCofins;
    }

    public void setPercCofins(Double percCofins) {
        this.percCofins = percCofins;
    }

    @Column(name = "valor_iss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor ISS")
    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    @Column(name = "perc_iss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual ISS")
    public Double getPercIss() {
        return percIss;
    }

    public void setPercIss(Double percIss) {
        this.percIss = percIss;
    }

    @Column(name = "valor_outros", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Outros")
    public Double getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(Double valorOutros) {
        this.valorOutros = valorOutros;
    }

    @Column(name = "perc_outros", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Outros")
    public Double getPercOutros() {
        return percOutros;
    }

    public void setPercOutros(Double percOutros) {
        this.percOutros = percOutros;
    }

    @Column(name = "valor_cide", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor CIDE")
    public Double getValorCIDE() {
        return valorCIDE;
    }

    public void setValorCIDE(Double valorCIDE) {
        this.valorCIDE = valorCIDE;
    }

    @Column(name = "perc_cide", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual CIDE")
    public Double getPercCIDE() {
        return percCIDE;
    }

    public void setPercCIDE(Double percCIDE) {
        this.percCIDE = percCIDE;
    }

    @Column(name = "valor_venda", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Venda")
    public Double getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(Double valorVenda) {
        this.valorVenda = valorVenda;
    }

    @ManyToOne
    @JoinColumn(name = "id_incidencia_icms")
    @DinamycReportMethods(name = "Incidencia ICMS")
    @ForeignKey(name = "FK_ANA_PR_VEN_CP_FIS_INC_ICMS")
    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    @ManyToOne
    @JoinColumn(name = "id_incidencia_pis_cofins")
    @DinamycReportMethods(name = "Incidencia Pis Cofins")
    @ForeignKey(name = "FK_ANA_PR_VEN_CP_FIS_INC_PIS_CO")
    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    /**
     * Kept apart from percPis and percCofins; this class does not choose which rate applies.
     */
    @Column(name = "perc_pis_qtde", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Pis Quantidade")
    public Double getPercPisQtde() {
        return percPisQtde;
    }

    public void setPercPisQtde(Double percPisQtde) {
        this.percPisQtde = percPisQtde;
    }

    @Column(name = "perc_cofins_qtde", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cofins Quantidade")
    public Double getPercCofinsQtde() {
        return percCofinsQtde;
    }

    public void setPercCofinsQtde(Double percCofinsQtde) {
        this.percCofinsQtde = percCofinsQtde;
    }

    @Column(name = "pis_cofins_qtde")
    @DinamycReportMethods(name = "Pis Cofins Quantidade")
    public Short getPisCofinsQtde() {
        return pisCofinsQtde;
    }

    public void setPisCofinsQtde(Short pisCofinsQtde) {
        this.pisCofinsQtde = pisCofinsQtde;
    }

    @Override
    public String toString() {
        // The text comes from tributacaoItemProduto.getTributacaoItem(); if that returns null,
        // this throws NullPointerException.
        if (this.getTributacaoItemProduto() != null) {
            return this.getTributacaoItemProduto().getTributacaoItem().toString();
        }
        // The superclass is Object, whose toString uses the overridden hashCode. An unsaved
        // instance therefore prints its class name with hex 275, which is 629.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false. Subclass instances such as
        // Hibernate proxies pass this check.
        if (!(other instanceof AnalisePrecoVendaProdCPFiscal)) {
            return false;
        }
        AnalisePrecoVendaProdCPFiscal castOther = (AnalisePrecoVendaProdCPFiscal) other;
        // Reading the other side through its getter lets a proxy load its id. EqualsBuilder treats
        // two null ids as equal, so any two unsaved instances compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 with multiplier 37. A null id gives 17 × 37 = 629, and id 5
        // gives 629 + 5 = 634. The hash changes when persist assigns the id, so an instance added
        // to a HashSet before saving may not be found afterward.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Up to 500 characters and nullable; toString does not use it.
     */
    @Column(name = "descricao", length = 500)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Stored as given; not summed from the other amounts in this class.
     */
    @Column(name = "valor_total", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * This side owns the foreign key column id_analise_preco_venda_pr that ties the row to its
     * parent analysis.
     */
    @ManyToOne
    @JoinColumn(name = "id_analise_preco_venda_pr")
    @DinamycReportMethods(name = "Analise preco venda produto")
    @ForeignKey(name = "FK_AN_PR_VENDA_PROD_CPF_AN_PROD")
    public AnalisePrecoVendaProduto getAnalisePrecoVendaProd() {
        return analisePrecoVendaProd;
    }

    public void setAnalisePrecoVendaProd(AnalisePrecoVendaProduto analisePrecoVendaProd) {
        this.analisePrecoVendaProd = analisePrecoVendaProd;
    }

    /**
     * The link toString reads; while it is null, toString falls back to Object.toString.
     */
    @ManyToOne
    @JoinColumn(name = "id_tributacao_item_produto")
    @DinamycReportMethods(name = "Tributacao Item Produto")
    @ForeignKey(name = "FK_ANA_PR_VEN_CP_FIS_TR_IT_PROD")
    public TributacaoItemProduto getTributacaoItemProduto() {
        return tributacaoItemProduto;
    }

    public void setTributacaoItemProduto(TributacaoItemProduto tributacaoItemProduto) {
        this.tributacaoItemProduto = tributacaoItemProduto;
    }

    /**
     * The three perc/valor pairs ending in Emp are zeroed both by their initializers and by the
     * constructor, and are stored like the other pairs.
     */
    @Column(name = "perc_simples_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Simples Empresa")
    public Double getPercSimplesEmp() {
        return percSimplesEmp;
    }

    public void setPercSimplesEmp(Double percSimplesEmp) {
        this.percSimplesEmp = percSimplesEmp;
    }

    @Column(name = "perc_cont_social_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cont Social empresa")
    public Double getPercContSocialEmp() {
        return percContSocialEmp;
    }

    public void setPercContSocialEmp(Double percContSocialEmp) {
        this.percContSocialEmp = percContSocialEmp;
    }

    @Column(name = "perc_irpj_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual IRPJ empresa")
    public Double getPercIRPJEmp() {
        return percIRPJEmp;
    }

    public void setPercIRPJEmp(Double percIRPJEmp) {
        this.percIRPJEmp = percIRPJEmp;
    }

    @Column(name = "valor_simples_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Simples Empresa")
    public Double getValorSimplesEmp() {
        return valorSimplesEmp;
    }

    public void setValorSimplesEmp(Double valorSimplesEmp) {
        this.valorSimplesEmp = valorSimplesEmp;
    }

    @Column(name = "valor_irpj_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor IRPJ Empresa")
    public Double getValorIRPJEmp() {
        return valorIRPJEmp;
    }

    public void setValorIRPJEmp(Double valorIRPJEmp) {
        this.valorIRPJEmp = valorIRPJEmp;
    }

    @Column(name = "valor_cont_social_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Cont Social Empresa")
    public Double getValorContSocialEmp() {
        return valorContSocialEmp;
    }

    /**
     * As with the other amount setters, the value is stored unchanged; no total or percentage is
     * recalculated.
     */
    public void setValorContSocialEmp(Double valorContSocialEmp) {
        this.valorContSocialEmp = valorContSocialEmp;
    }

}
