/*
 * Holds one RegF120 record: asset and credit identifiers, an operation value with a portion
 * excluded from the credit base, and a PIS and a COFINS block of incidence code, base, amount and
 * rate, with RegF129 entries beneath it. Accessors only read and write fields, so no relation
 * among the values is enforced here.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

import java.util.List;

public class RegF120 {

	/**
	 * Field names differ from RegF100 for similar data (codNatBcCredito versus codNatBCCredito,
	 * valor versus vr, codIndOrigemCredito versus indicadorOrigemCredito), so code that copies
	 * between the two classes has to map each name by hand.
	 */
	private String codNatBcCredito;
	
	private String codIdenBemImobilizado;
	
	private Short codIndOrigemCredito;
	
	/**
	 * Unlike codIndOrigemCredito, which is a Short, this indicator is a String, so it is compared
	 * as text, not as a number.
	 */
	private String codIndUtilizacaoBemImobilizado;
	
	private Double valorOperacao;
	
	/**
	 * Stored independently of valorOperacao and the bases: valorOperacao 1000.0 with
	 * parcelaOperNaoBcCred 200.0 does not set valorBcPis or valorBcCofins to 800.0; the caller
	 * must set them.
	 */
	private Double parcelaOperNaoBcCred;
	
	private String codIncidenciaPis;
	
	/**
	 * Each tax block keeps base, amount and rate as separate Doubles and the amount is never
	 * recomputed, so a base of 800.0 at a rate of 7.6 leaves the amount null until it is set.
	 */
	private Double valorBcPis;
	
	private Double valorPis;
	
	private Double aliquotaPis;
	
	private String codIncidenciaCofins;
	
	private Double valorBcCofins;
	
	private Double valorCofins;
	
	private Double aliquotaCofins;
	
	private String descricaoBemImobilizado;
	
	/**
	 * Null until set, and the setter keeps the caller's list, not a copy.
	 */
	private List<RegF129> processosReferenciados;
	
	private String codPlanoConta;
	
	private String codCentroCusto;

	public String getCodNatBcCredito() {
		return codNatBcCredito;
	}

	public void setCodNatBcCredito(String codNatBcCredito) {
		this.codNatBcCredito = codNatBcCredito;
	}

	public String getCodIdenBemImobilizado() {
		return codIdenBemImobilizado;
	}

	public void setCodIdenBemImobilizado(String codIdenBemImobilizado) {
		this.codIdenBemImobilizado = codIdenBemImobilizado;
	}

	public Short getCodIndOrigemCredito() {
		return codIndOrigemCredito;
	}

	public void setCodIndOrigemCredito(Short codIndOrigemCredito) {
		this.codIndOrigemCredito = codIndOrigemCredito;
	}

	public String getCodIndUtilizacaoBemImobilizado() {
		return codIndUtilizacaoBemImobilizado;
	}

	public void setCodIndUtilizacaoBemImobilizado(String codIndUtilizacaoBemImobilizado) {
		this.codIndUtilizacaoBemImobilizado = codIndUtilizacaoBemImobilizado;
	}

	public Double getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	public Double getParcelaOperNaoBcCred() {
		return parcelaOperNaoBcCred;
	}

	public void setParcelaOperNaoBcCred(Double parcelaOperNaoBcCred) {
		this.parcelaOperNaoBcCred = parcelaOperNaoBcCred;
	}

	public String getCodIncidenciaPis() {
		return codIncidenciaPis;
	}

	public void setCodIncidenciaPis(String codIncidenciaPis) {
		this.codIncidenciaPis = codIncidenciaPis;
	}

	public Double getValorBcPis() {
		return valorBcPis;
	}

	public void setValorBcPis(Double valorBcPis) {
		this.valorBcPis = valorBcPis;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public String getCodIncidenciaCofins() {
		return codIncidenciaCofins;
	}

	public void setCodIncidenciaCofins(String codIncidenciaCofins) {
		this.codIncidenciaCofins = codIncidenciaCofins;
	}

	public Double getValorBcCofins() {
		return valorBcCofins;
	}

	public void setValorBcCofins(Double valorBcCofins) {
		this.valorBcCofins = valorBcCofins;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public String getDescricaoBemImobilizado() {
		return descricaoBemImobilizado;
	}

	public void setDescricaoBemImobilizado(String descricaoBemImobilizado) {
		this.descricaoBemImobilizado = descricaoBemImobilizado;
	}

	public List<RegF129> getProcessosReferenciados() {
		return processosReferenciados;
	}

	public void setProcessosReferenciados(List<RegF129> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}

	public String getCodPlanoConta() {
		return codPlanoConta;
	}

	public void setCodPlanoConta(String codPlanoConta) {
		this.codPlanoConta = codPlanoConta;
	}

	public String getCodCentroCusto() {
		return codCentroCusto;
	}

	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}

}
