/*
 * Carries one item line of a document header: number and code, description, quantity and unit,
 * value and discount, status codes such as cstIcms and cfop, and base, rate and amount fields for
 * each tax, followed by account codes. It stores what it is given and derives nothing. It never
 * recomputes an amount from base and rate, and never checks a link to BlocoC's product or unit
 * lists. Every field is a wrapper type or a String, so any of them may be null, and unboxing
 * without a check throws.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

public class RegC170 {

	/**
	 * Integer, null until set. The order of lines in the owning list is not enforced here.
	 */
	private Integer numeroItem;
	/**
	 * Nothing here checks that this code matches an entry in BlocoC's product list.
	 */
	private Long codigoItem;
	private String descricaoComp;
	/**
	 * Quantity and valorItem are independent fields. Nothing here multiplies one by the other or
	 * checks that they agree.
	 */
	private Double quantidade;
	/**
	 * A String here, while BlocoC keeps units as Reg190 objects. Matching the two is left to the
	 * caller.
	 */
	private String unidadeMedida;
	private Double valorItem;
	private Double valorDesconto;
	/**
	 * Short, so use equals or unbox after a null check. Using == between two Short objects
	 * compares references.
	 */
	private Short movimentacaoFisica;
	/**
	 * Codes are kept as Strings, so leading zeros survive. Converting them to numbers would lose
	 * those zeros.
	 */
	private String cstIcms;
	private String cfop;
	private Long codNatOperacao;
	/**
	 * The base, rate and amount of each tax are set independently, and the class never computes
	 * the amount from the other two. A caller that changes a base must set the amount as well.
	 */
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
	 * PIS has two pairs, one by value (vlrBCPis, aliqPis) and one by quantity (qtdBcPis,
	 * aliqPisReais). The class holds both pairs and does not choose between them.
	 */
	private Double qtdBcPis;
	private Double aliqPisReais;
	private Double vlrPis;
	private String cstCofins;
	private Double bcCofins;
	private Double aliqCofins;
	/**
	 * COFINS has the same split, bcCofins and aliqCofins against qtdBCCofins and aliqCofinsReais.
	 * Its base field lacks the vlr prefix that the PIS base uses.
	 */
	private Double qtdBCCofins;
	private Double aliqCofinsReais;
	private Double vlrCofins;
	private String codContaContabil;

	/**
	 * planoCred and planoDeb are separate from codContaContabil, and nothing here derives one from
	 * another.
	 */
	private String planoCred;
	private String planoDeb;

	/**
	 * Short, null until set. It is kept apart from the header's int entSaiNatOP, and nothing here
	 * keeps the two in step.
	 */
	private Short entSaiNatOperacao;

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
