/*
 * Mutable holder for one line item of a document: item number and code, quantity, price and
 * discount, then separate groups of tax fields for ICMS, ICMS ST, IPI, PIS and COFINS, account
 * codes, unit of measure, and a child list of RegC173 entries. It performs no calculation or
 * validation, and each setter stores its argument as received while each getter returns the field
 * as is. The constructor zeroes the numeric amount fields, so reading them before any setter runs
 * yields 0.0 rather than null. Codes and identifiers start null.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

	
	
	/**
	 * None of the identifying fields below is set by the constructor, so each stays null until its
	 * setter is called. Because they are boxed types, a getter here can return null even where a
	 * number is expected.
	 */
	private Integer numeroItem;
	private Long codigoItem;
	private String descricaoComp;
	private Double quantidade;
	private Double valorItem;
	private Double valorDesconto;
	/**
	 * Held as a Short rather than a boolean, and the class puts no limit on the values it accepts.
	 */
	private Short movimentacaoFisica;
	
	/**
	 * The CST and CFOP codes are plain strings with no format check, and vlrIcms is never derived
	 * from valorBCIcms and aliqIcms. For example, setting a base of 100.0 and a rate of 18.0
	 * leaves vlrIcms at 0.0 until setVlrIcms is called.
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
	
	/**
	 * IPI follows the same pattern: the indicator and the two codes start null, and the three
	 * amounts start at 0.0.
	 */
	private Short indicadorPerAPIpi;
	private String cstIpi;
	private String codEnqIpi;
	private Double vlrBCIpi;
	private Double aliqIpi;
	private Double vlrIpi;
	
	/**
	 * Two sets of inputs, a base with a rate and a quantity base with aliqPisReais, are kept side
	 * by side. The class neither chooses between them nor computes vlrPis from either.
	 */
	private String cstPis;
	private Double vlrBCPis;
	private Double aliqPis;
	private Double qtdBcPis;
	private Double aliqPisReais;
	private Double vlrPis;
	
	
	/**
	 * COFINS mirrors the PIS group field for field, but its base is named bcCofins rather than
	 * using the vlrBC prefix of the other groups, which matters when fields are matched by name.
	 */
	private String cstCofins;
	private Double bcCofins;
	private Double aliqCofins;
	private Double qtdBCCofins;
	private Double aliqCofinsReais;
	private Double vlrCofins;
	
	/**
	 * These accounting and operation fields all start null, and nothing ties them to the tax
	 * fields above.
	 */
	private String codContaContabil;
	private Long planoDeb;
	private Long planoCred;
	private Short  entSaiNatOperacao;
	
	private String unidadeMedida;
	
	/**
	 * Child entries start as an empty list owned by this object, so callers can add to
	 * getRegC173() directly without a null check.
	 */
	private List<RegC173> regC173=new ArrayList<RegC173>();	

	

	/**
	 * Sets all 22 Double fields to 0.0, so arithmetic on a fresh instance, such as valorItem minus
	 * valorDesconto, gives 0.0 instead of failing when a null is unboxed. Integer, Long, Short and
	 * String fields are left null.
	 */
	public RegC170() {
		super();
		this.quantidade=0.0;
		this.valorItem=0.0;
		this.valorDesconto=0.0;
		
		this.valorBCIcms=0.0;
		this.aliqIcms=0.0;
		this.vlrIcms=0.0;
		
		this.vlrBCIcmsST=0.0;
		this.aliquotaST=0.0;
		this.vlrIcmsSt=0.0;
		
		this.vlrBCIpi=0.0;
		this.aliqIpi=0.0;
		this.vlrIpi=0.0;
		
		this.vlrBCPis=0.0;
		this.aliqPis=0.0;
		this.qtdBcPis=0.0;
		this.aliqPisReais=0.0;
		this.vlrPis=0.0;
		
		this.bcCofins=0.0;
		this.aliqCofins=0.0;
		this.qtdBCCofins=0.0;
		this.aliqCofinsReais=0.0;
		this.vlrCofins=0.0;
		
		
		
		
	}
	
	
	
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
	/**
	 * Null is accepted and replaces the 0.0 default, so the constructor's zeroing holds only until
	 * a setter is given null; this applies to every Double setter in the class.
	 */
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
	 * Returns the live list, not a copy, so entries added through it become part of this item. It
	 * is null only if setRegC173 was given null.
	 */
	public List<RegC173> getRegC173() {
		return regC173;
	}



	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show up
	 * here.
	 */
	public void setRegC173(List<RegC173> regC173) {
		this.regC173 = regC173;
	}
	
	
	
	
	
	
	

}
