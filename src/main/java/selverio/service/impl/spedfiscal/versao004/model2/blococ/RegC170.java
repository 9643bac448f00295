/*
 * Mutable data holder for one item line: a flat set of nullable fields, each read and written
 * through a plain getter/setter pair, plus a list of RegC173 child records. No method computes,
 * checks or converts anything. Every setter stores its argument as given and every getter returns
 * the stored reference. Rounding, consistency between related amounts and default values are
 * therefore left to whoever fills or reads the object. Fields start as null, unlike the amounts in
 * RegC190 which start at 0.0, so unboxing a getter result before its setter has run throws a
 * NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

public class RegC170 {

	/**
	 * numeroItem and codigoItem are boxed types, so a missing number or code is null rather than
	 * zero. Nothing in this class checks that numeroItem is unique among the items it sits beside.
	 */
	private Integer numeroItem;
	private Long codigoItem;
	/**
	 * descricaoComp is stored exactly as passed, with no trimming or length limit applied here.
	 */
	private String descricaoComp;
	/**
	 * Quantities and amounts are Double, so they hold binary floating-point values. For example
	 * 0.1 + 0.2 gives 0.30000000000000004, so any total built from these fields needs rounding
	 * before it is written out.
	 */
	private Double quantidade;
	private Double valorItem;
	private Double valorDesconto;
	/**
	 * movimentacaoFisica is a Short code, and this class places no range on it.
	 */
	private Short movimentacaoFisica;
	/**
	 * cstIcms and cfop are Strings, so a code with leading zeros keeps them, which a numeric type
	 * would drop.
	 */
	private String cstIcms;
	private String cfop;
	/**
	 * codNatOperacao is a bare Long key; this class never resolves it to another object.
	 */
	private Long codNatOperacao;
	/**
	 * The ICMS base, rate and value fields are independent, and so are the three ST fields. For
	 * example, setting a base of 100.0 and a rate of 18.0 leaves vlrIcms null until setVlrIcms is
	 * called.
	 */
	private Double valorBCIcms;
	private Double aliqIcms;
	private Double vlrIcms;
	private Double vlrBCIcmsST;
	private Double aliquotaST;
	private Double vlrIcmsSt;
	/**
	 * indicadorPerAPIpi and the IPI codes and amounts are stored side by side, with nothing tying
	 * the rate and base to vlrIpi.
	 */
	private Short indicadorPerAPIpi;
	private String cstIpi;
	private String codEnqIpi;
	private Double vlrBCIpi;
	private Double aliqIpi;
	private Double vlrIpi;
	/**
	 * PIS carries two base/rate pairs: vlrBCPis with aliqPis, and qtdBcPis with aliqPisReais. The
	 * class stores all four and neither picks one nor derives vlrPis from either.
	 */
	private String cstPis;
	private Double vlrBCPis;
	private Double aliqPis;
	private Double qtdBcPis;
	private Double aliqPisReais;
	private Double vlrPis;
	/**
	 * The COFINS fields mirror the PIS group: bcCofins with aliqCofins, qtdBCCofins with
	 * aliqCofinsReais, and vlrCofins. All are set separately and none is computed from another.
	 */
	private String cstCofins;
	private Double bcCofins;
	private Double aliqCofins;
	private Double qtdBCCofins;
	private Double aliqCofinsReais;
	private Double vlrCofins;
	/**
	 * codContaContabil is a String while planoDeb and planoCred are Long; the three are stored
	 * independently, with no link checked between them.
	 */
	private String codContaContabil;
	private Long planoDeb;
	private Long planoCred;
	/**
	 * entSaiNatOperacao is a Short with no range check. unidadeMedida is a free String.
	 */
	private Short entSaiNatOperacao;
	private String unidadeMedida;
	/**
	 * regC173 stays null until setRegC173 is called, so code that iterates it must check for null
	 * or assign an empty list first.
	 */
	private List<RegC173> regC173;
	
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
	public void setVlrBCIcmsST(Double vlrBcIcmsSt) {
		this.vlrBCIcmsST = vlrBcIcmsSt;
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
	public void setVlrBCPis(Double vlrBcPis) {
		this.vlrBCPis = vlrBcPis;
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
	 * Returns the stored list itself, not a copy, so adding to the returned list changes this
	 * record's children.
	 */
	public List<RegC173> getRegC173() {
		return regC173;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up in
	 * this record.
	 */
	public void setRegC173(List<RegC173> regC173) {
		this.regC173 = regC173;
	}
	
}
