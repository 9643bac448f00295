/*
 * Holds one RegF150 record of stock values with PIS and COFINS incidence codes, rates and credit
 * amounts. Unlike RegF100, RegF120 and RegF130 it has no list of child entries and no cost-centre
 * field, and its accessors only read and write fields.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class RegF150 {

	private String codNatBcCredito;
	
	/**
	 * The stock total, excluded part, base and monthly base are four separate values and none is
	 * derived from another, so with valorTotalEstoque 1000.0 and parcelaEstoqueImp 100.0,
	 * valorBcEstoque stays null until set.
	 */
	private Double valorTotalEstoque;
	
	private Double parcelaEstoqueImp;
	
	private Double valorBcEstoque;
	
	private Double valorBcMensalEstoque;
	
	private String codIncidenciaPis;
	
	private Double aliquotaPis;
	
	/**
	 * The credit is stored, not computed from the monthly base and aliquotaPis, so valorCredPis
	 * must be set alongside them.
	 */
	private Double valorCredPis;
	
	private String codIncidenciaCofins;
	
	private Double aliquotaCofins;
	
	private Double valorCredCofins;
	
	private String descricaoEstoque;
	
	/**
	 * Holds a Reg500 object rather than the String code used by RegF100, RegF120 and RegF130, so
	 * the record keeps a reference to the instance the caller passes, and code moving a
	 * plan-of-accounts value between these classes has to convert between object and code.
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
