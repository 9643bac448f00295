package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one item line of a fiscal document, with its ICMS, IPI, PIS and COFINS figures and its
 * RegC173 children. Every field is a wrapper type, so anything not set stays null.
 */
public class RegC170 {

	private Integer numeroItem;//Numero do Item 
	private Long codigoItem;//código do item
	private String descricaoComp;//Descrição Complementar do Item
	private Double quantidade;//Quantidade
	private Double valorItem;//valor do item, total
	private Double valorDesconto;//Valor do desconto do item
	private Short movimentacaoFisica;//Indicador do movimento físico do produto
	private String cstIcms;//Código da Situação Tributária do ICMS
	private String cfop;//Código fiscal de operação e prestação
	private Long codNatOperacao;//Codigo da Natureza da Operação
	private Double valorBCIcms;//Valor total da base de cálculo do ICMS
	private Double aliqIcms;//Alíquota do ICMS
	private Double vlrIcms;//Valor do ICMS creditado/debitado
	private Double vlrBCIcmsST;	//Valor da base de cálculo do ICMS substituição tributária
	private Double aliquotaST;//Alíquota do ICMS da substituição tributária na unidade da federação de destino
	private Double vlrIcmsSt;//Valor do ICMS ST retido
	private Short indicadorPerAPIpi;//Indicador de período de apuração do IPI
	private String cstIpi;//Código da Situação Tributária referente ao IPI
	private String codEnqIpi;//Código do enquadramento legal do IPI
	private Double vlrBCIpi;//Valor da base de cálculo do IPI
	private Double aliqIpi;//Alíquota do IPI (%)
	private Double vlrIpi;//Valor do IPI creditado/debitado
	private String cstPis;//Codigo de situação tributária do PIS
	private Double vlrBCPis;//Valor da base de cálculo do PIS
	private Double aliqPis;//Alíquota do PIS (em percentual)
	/**
	 * PIS can be stated either as base times percent rate, or as quantity times a per-unit rate in
	 * reais, which is why both pairs exist.
	 */
	private Double qtdBcPis;//Quantidade – Base de cálculo PIS (Quantidade Vendida p/ Produto)
	private Double aliqPisReais;//Alíquota do PIS (em reais)
	private Double vlrPis;//Valor do PIS
	//COFINS
	private String cstCofins;//Codigo da situação tributária do COFINS
	private Double bcCofins; //Valor da base de cálculo do COFINS
	private Double aliqCofins;//Alíquota do COFINS (em percentual)
	/**
	 * Same choice for COFINS: bcCofins with aliqCofins, or this quantity with aliqCofinsReais.
	 */
	private Double qtdBCCofins;//Quantidade – Base de cálculo COFINS (Quantidade Vendida p/ Produto)
	private Double aliqCofinsReais;//Alíquota do COFINS (em reais)
	private Double vlrCofins;//Valor do COFINS
	private String codContaContabil;//Código da conta analítica contábil debitada/creditada
	private Long planoDeb;//Código do plano debito
	private Long planoCred;//Código do plano de crédito
	private Short entSaiNatOperacao;//Indicador de tipo de cadastro de operação
	private String unidadeMedida;//codigo unidade de medida
	//Reg C173
	private List<RegC173> regC173 = new ArrayList<RegC173>();
	
	
	public Integer getNumeroItem() {
		return numeroItem;
	}
	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}
	public Long getCodigoItem() {
		return codigoItem;
	}
	public void setCodigoItem(Long codigoItem) {
		this.codigoItem = codigoItem;
	}
	public String getDescricaoComp() {
		return descricaoComp;
	}
	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	public Double getValorItem() {
		return valorItem;
	}
	public void setValorItem(Double valorItem) {
		this.valorItem = valorItem;
	}
	public Double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}
	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}
	public String getCstIcms() {
		return cstIcms;
	}
	public void setCstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
	}
	public String getCfop() {
		return cfop;
	}
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	public Long getCodNatOperacao() {
		return codNatOperacao;
	}
	public void setCodNatOperacao(Long codNatOperacao) {
		this.codNatOperacao = codNatOperacao;
	}
	public Double getValorBCIcms() {
		return valorBCIcms;
	}
	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}
	public Double getAliqIcms() {
		return aliqIcms;
	}
	public void setAliqIcms(Double aliqIcms) {
		this.aliqIcms = aliqIcms;
	}
	public Double getVlrIcms() {
		return vlrIcms;
	}
	public void setVlrIcms(Double vlrIcms) {
		this.vlrIcms = vlrIcms;
	}
	public Double getVlrBCIcmsST() {
		return vlrBCIcmsST;
	}
	public void setVlrBCIcmsST(Double vlrBCIcmsST) {
		this.vlrBCIcmsST = vlrBCIcmsST;
	}
	public Double getAliquotaST() {
		return aliquotaST;
	}
	public void setAliquotaST(Double aliquotaST) {
		this.aliquotaST = aliquotaST;
	}
	public Double getVlrIcmsSt() {
		return vlrIcmsSt;
	}
	public void setVlrIcmsSt(Double vlrIcmsSt) {
		this.vlrIcmsSt = vlrIcmsSt;
	}
	public Short getIndicadorPerAPIpi() {
		return indicadorPerAPIpi;
	}
	public void setIndicadorPerAPIpi(Short indicadorPerAPIpi) {
		this.indicadorPerAPIpi = indicadorPerAPIpi;
	}
	public String getCstIpi() {
		return cstIpi;
	}
	public void setCstIpi(String cstIpi) {
		this.cstIpi = cstIpi;
	}
	public String getCodEnqIpi() {
		return codEnqIpi;
	}
	public void setCodEnqIpi(String codEnqIpi) {
		this.codEnqIpi = codEnqIpi;
	}
	public Double getVlrBCIpi() {
		return vlrBCIpi;
	}
	public void setVlrBCIpi(Double vlrBCIpi) {
		this.vlrBCIpi = vlrBCIpi;
	}
	public Double getAliqIpi() {
		return aliqIpi;
	}
	public void setAliqIpi(Double aliqIpi) {
		this.aliqIpi = aliqIpi;
	}
	public Double getVlrIpi() {
		return vlrIpi;
	}
	public void setVlrIpi(Double vlrIpi) {
		this.vlrIpi = vlrIpi;
	}
	public String getCstPis() {
		return cstPis;
	}
	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}
	public Double getVlrBCPis() {
		return vlrBCPis;
	}
	public void setVlrBCPis(Double vlrBCPis) {
		this.vlrBCPis = vlrBCPis;
	}
	public Double getAliqPis() {
		return aliqPis;
	}
	public void setAliqPis(Double aliqPis) {
		this.aliqPis = aliqPis;
	}
	public Double getQtdBcPis() {
		return qtdBcPis;
	}
	public void setQtdBcPis(Double qtdBcPis) {
		this.qtdBcPis = qtdBcPis;
	}
	public Double getAliqPisReais() {
		return aliqPisReais;
	}
	public void setAliqPisReais(Double aliqPisReais) {
		this.aliqPisReais = aliqPisReais;
	}
	public Double getVlrPis() {
		return vlrPis;
	}
	public void setVlrPis(Double vlrPis) {
		this.vlrPis = vlrPis;
	}
	public String getCstCofins() {
		return cstCofins;
	}
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}
	public Double getBcCofins() {
		return bcCofins;
	}
	public void setBcCofins(Double bcCofins) {
		this.bcCofins = bcCofins;
	}
	public Double getAliqCofins() {
		return aliqCofins;
	}
	public void setAliqCofins(Double aliqCofins) {
		this.aliqCofins = aliqCofins;
	}
	public Double getQtdBCCofins() {
		return qtdBCCofins;
	}
	public void setQtdBCCofins(Double qtdBCCofins) {
		this.qtdBCCofins = qtdBCCofins;
	}
	public Double getAliqCofinsReais() {
		return aliqCofinsReais;
	}
	public void setAliqCofinsReais(Double aliqCofinsReais) {
		this.aliqCofinsReais = aliqCofinsReais;
	}
	public Double getVlrCofins() {
		return vlrCofins;
	}
	public void setVlrCofins(Double vlrCofins) {
		this.vlrCofins = vlrCofins;
	}
	public String getCodContaContabil() {
		return codContaContabil;
	}
	public void setCodContaContabil(String codContaContabil) {
		this.codContaContabil = codContaContabil;
	}
	public Long getPlanoDeb() {
		return planoDeb;
	}
	public void setPlanoDeb(Long planoDeb) {
		this.planoDeb = planoDeb;
	}
	public Long getPlanoCred() {
		return planoCred;
	}
	public void setPlanoCred(Long planoCred) {
		this.planoCred = planoCred;
	}
	public Short getEntSaiNatOperacao() {
		return entSaiNatOperacao;
	}
	public void setEntSaiNatOperacao(Short entSaiNatOperacao) {
		this.entSaiNatOperacao = entSaiNatOperacao;
	}
	public String getUnidadeMedida() {
		return unidadeMedida;
	}
	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
	/**
	 * Returns the live list, so adding to it changes this record directly.
	 */
	public List<RegC173> getRegC173() {
		return regC173;
	}
	/**
	 * The list passed in is kept as it is, not copied.
	 */
	public void setRegC173(List<RegC173> regC173) {
		this.regC173 = regC173;
	}
	
	

	
	
}
