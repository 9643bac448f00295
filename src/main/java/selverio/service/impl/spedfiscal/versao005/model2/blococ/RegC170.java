/*
 * Holds one item line as mutable fields with get/set pairs, plus a list of RegC173 records
 * attached to that item. No constructor is declared, so every field, including the RegC173 list,
 * stays null until a setter fills it. Callers must check numbers for null before unboxing them.
 * The setters store the given values and list by reference, so a list passed to setRegC173 is
 * shared with the caller, and later changes on either side show in both. Nothing here computes or
 * checks values, so whoever fills the object keeps the amounts consistent with each other.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.List;

public class RegC170 {

	/**
	 * Integer rather than int, so an item whose number was never set reads as null, not 0.
	 */
	private Integer numeroItem;
	private Long codigoItem;
	private String descricaoComp;
	/**
	 * Quantities and amounts from here on are Double wrappers, and unboxing one that was never
	 * set, as in getQuantidade() * 2, throws NullPointerException.
	 */
	private Double quantidade;
	private Double valorItem;
	private Double valorDesconto;
	/**
	 * Kept as a boxed Short, so an unset value (null) stays distinct from 0, and the class puts no
	 * limit on its range.
	 */
	private Short movimentacaoFisica;
	/**
	 * Codes such as this one, cfop and the other CST fields are kept as String, so leading zeros
	 * survive exactly as entered, where a numeric type would drop them.
	 */
	private String cstIcms;
	private String cfop;
	private Long codNatOperacao;
	private Double valorBCIcms;
	private Double aliqIcms;
	private Double vlrIcms;
	private Double vlrBCIcmsST;
	private Double aliquotaST;
	private Double vlrIcmsSt;
	private Short indicadorPerAPIpi;
	private String cstIpi;
	private String codEnqIpi;
	private Double vlrBCIpi;
	private Double aliqIpi;
	private Double vlrIpi;
	private String cstPis;
	private Double vlrBCPis;
	private Double aliqPis;
	/**
	 * A second base/rate pair for PIS is kept next to vlrBCPis and aliqPis. The class holds both
	 * pairs, does not pick between them and does not derive vlrPis from either.
	 */
	private Double qtdBcPis;
	private Double aliqPisReais;
	private Double vlrPis;
	private String cstCofins;
	/**
	 * The COFINS fields mirror the PIS group above, but this base is named bcCofins rather than
	 * following the vlrBCPis pattern, so accessor names differ between the two groups (getBcCofins
	 * versus getVlrBCPis).
	 */
	private Double bcCofins;
	private Double aliqCofins;
	private Double qtdBCCofins;
	private Double aliqCofinsReais;
	private Double vlrCofins;
	private String codContaContabil;

	/**
	 * Two Long account references kept beside the String codContaContabil; no link between them is
	 * enforced here.
	 */
	private Long planoDeb;
	private Long planoCred;
	/**
	 * Boxed Short like movimentacaoFisica, so null and 0 remain different states.
	 */
	private Short entSaiNatOperacao;
	private String unidadeMedida;
	/**
	 * Child records of this item. This is null until set, not an empty list, because no
	 * constructor creates one, unlike RegC190, which starts its list empty.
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
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this item's children directly.
	 */
	public List<RegC173> getRegC173() {
		return regC173;
	}

	/**
	 * Keeps the caller's list reference, so passing null clears the children and later edits to
	 * the passed list show up here.
	 */
	public void setRegC173(List<RegC173> regC173) {
		this.regC173 = regC173;
	}
}
