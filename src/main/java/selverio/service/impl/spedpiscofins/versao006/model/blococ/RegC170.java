/*
 * Carries one line item of a document as plain properties with no logic. The fields run from
 * identification, quantity and value, through per-tax groups for ICMS, ICMS ST, IPI, PIS and
 * COFINS, to accounting and operation fields. No field is derived from another: bases, rates and
 * amounts are stored exactly as set, so changing a base leaves the matching amount as it was.
 * Every getter returns the stored value and every setter replaces it.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

/**
 * One item of a document (layout 006: the item code is the product's auxiliary code, a String, and
 * the item keeps the id of its note). Every Double field here starts at 0D, unlike RegC100, so items can be
 * summed without null checks as long as no setter stored null. The String, Short, Integer and Long
 * fields still start null.
 */
public class RegC170 {
	/**
	 * Nullable Integer, so unboxing it before setNumeroItem is called throws NullPointerException.
	 */
	private Integer numeroItem;
	/**
	 * Nullable; nothing in this class checks it against any RegC100 identificador.
	 */
	private Long idNota;
	private String codigoItem;
	private String descricaoComp;
	/**
	 * Quantity is a Double, so fractional quantities are kept; the unit beside it is a free String
	 * with no default.
	 */
	private Double quantidade = 0D;
	private String unidadeMedida;
	private Double valorItem = 0D;
	private Double valorDesconto = 0D;
	/**
	 * movimentacaoFisica, indicadorPerAPIpi and entSaiNatOperacao are Short, not int like
	 * RegC100's indicators, so they start null and hold values only up to 32767.
	 */
	private Short movimentacaoFisica;
	private String cstIcms;
	private String cfop;
	/**
	 * codNatOperacao is a Long code, while cfop is a String; neither is checked against the other.
	 */
	private Long codNatOperacao;
	/**
	 * ICMS group with base, rate and amount. Nothing computes the amount: with base 100.0 and rate
	 * 18.0 set, vlrIcms stays 0D until setVlrIcms is called.
	 */
	private Double valorBCIcms = 0D;
	private Double aliqIcms = 0D;
	private Double vlrIcms = 0D;
	/**
	 * ICMS ST group with the same layout; the accessors follow the mixed capitalisation of the
	 * names (vlrBCIcmsST, vlrIcmsSt).
	 */
	private Double vlrBCIcmsST = 0D;
	private Double aliquotaST = 0D;
	private Double vlrIcmsSt = 0D;
	/**
	 * IPI group: a Short period indicator, CST and classification code as Strings, then base, rate
	 * and amount.
	 */
	private Short indicadorPerAPIpi;
	private String cstIpi;
	private String codEnqIpi;
	private Double vlrBCIpi = 0D;
	private Double aliqIpi = 0D;
	private Double vlrIpi = 0D;
	private String cstPis;
	/**
	 * PIS has two base forms: a value base with a rate (vlrBCPis, aliqPis) and a quantity base
	 * with a rate in reais (qtdBcPis, aliqPisReais). All four default to 0D, and vlrPis is a
	 * separate field beside them.
	 */
	private Double vlrBCPis = 0D;
	private Double aliqPis = 0D;
	private Double qtdBcPis = 0D;
	private Double aliqPisReais = 0D;
	private Double vlrPis = 0D;
	private String cstCofins;
	/**
	 * COFINS mirrors PIS, but its value base is named bcCofins (getBcCofins), not vlrBCCofins, so
	 * code that maps PIS fields to COFINS ones by name must treat it apart.
	 */
	private Double bcCofins = 0D;
	private Double aliqCofins = 0D;
	private Double qtdBCCofins = 0D;
	private Double aliqCofinsReais = 0D;
	private Double vlrCofins = 0D;
	/**
	 * The accounting fields are plain Strings with no default, and planoCred and planoDeb are
	 * stored independently.
	 */
	private String codContaContabil;
	private String planoCred;
	private String planoDeb;
	private Short entSaiNatOperacao;

	public Integer getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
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

	public String getPlanoCred() {
		return planoCred;
	}

	public void setPlanoCred(String planoCred) {
		this.planoCred = planoCred;
	}

	public String getPlanoDeb() {
		return planoDeb;
	}

	public void setPlanoDeb(String planoDeb) {
		this.planoDeb = planoDeb;
	}
}
