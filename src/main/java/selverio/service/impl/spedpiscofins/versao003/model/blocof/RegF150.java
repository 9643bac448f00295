/*
 * Carries the values of one record as boxed fields with plain getters and setters and no child
 * list. Every field starts null and nothing is derived on set.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class RegF150 {
	
	private String codNatBcCredito;
	/**
	 * valorTotalEstoque, parcelaEstoqueImp, valorBcEstoque and valorBcMensalEstoque are stored
	 * independently. For example, setting 1200.0 as the base does not set a monthly base of 100.0.
	 */
	private Double valorTotalEstoque;
	private Double parcelaEstoqueImp;
	private Double valorBcEstoque;
	private Double valorBcMensalEstoque;
	private String codIncidenciaPis;
	private Double aliquotaPis;
	/**
	 * valorCredPis and valorCredCofins are set directly, not computed from a base times
	 * aliquotaPis or aliquotaCofins.
	 */
	private Double valorCredPis;
	private String codIncidenciaCofins;
	private Double aliquotaCofins;
	private Double valorCredCofins;
	private String descricaoEstoque;
	/**
	 * RegF100, RegF120 and RegF130 keep the account as a String code, but this field holds a
	 * Reg500 object, and the getter returns that same instance. There is no cost centre field in
	 * this class.
	 */
	private Reg500 planoConta;
	
	public String getCodNatBcCredito() {
		return codNatBcCredito;
	}
	public void setCodNatBcCredito(String codNatBcCredito) {
		this.codNatBcCredito = codNatBcCredito;
	}
	public Double getValorTotalEstoque() {
		return valorTotalEstoque;
	}
	public void setValorTotalEstoque(Double valorTotalEstoque) {
		this.valorTotalEstoque = valorTotalEstoque;
	}
	public Double getParcelaEstoqueImp() {
		return parcelaEstoqueImp;
	}
	public void setParcelaEstoqueImp(Double parcelaEstoqueImp) {
		this.parcelaEstoqueImp = parcelaEstoqueImp;
	}
	public Double getValorBcEstoque() {
		return valorBcEstoque;
	}
	public void setValorBcEstoque(Double valorBcEstoque) {
		this.valorBcEstoque = valorBcEstoque;
	}
	public Double getValorBcMensalEstoque() {
		return valorBcMensalEstoque;
	}
	public void setValorBcMensalEstoque(Double valorBcMensalEstoque) {
		this.valorBcMensalEstoque = valorBcMensalEstoque;
	}
	public String getCodIncidenciaPis() {
		return codIncidenciaPis;
	}
	public void setCodIncidenciaPis(String codIncidenciaPis) {
		this.codIncidenciaPis = codIncidenciaPis;
	}
	public Double getAliquotaPis() {
		return aliquotaPis;
	}
	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}
	public Double getValorCredPis() {
		return valorCredPis;
	}
	public void setValorCredPis(Double valorCredPis) {
		this.valorCredPis = valorCredPis;
	}
	public String getCodIncidenciaCofins() {
		return codIncidenciaCofins;
	}
	public void setCodIncidenciaCofins(String codIncidenciaCofins) {
		this.codIncidenciaCofins = codIncidenciaCofins;
	}
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}
	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}
	public Double getValorCredCofins() {
		return valorCredCofins;
	}
	public void setValorCredCofins(Double valorCredCofins) {
		this.valorCredCofins = valorCredCofins;
	}
	public String getDescricaoEstoque() {
		return descricaoEstoque;
	}
	public void setDescricaoEstoque(String descricaoEstoque) {
		this.descricaoEstoque = descricaoEstoque;
	}
	public Reg500 getPlanoConta() {
		return planoConta;
	}
	public void setPlanoConta(Reg500 planoConta) {
		this.planoConta = planoConta;
	}
	
}
