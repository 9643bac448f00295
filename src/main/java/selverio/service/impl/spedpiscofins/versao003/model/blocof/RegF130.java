/*
 * Carries the values of one record in the same shape as RegF120, with three more fields: a month
 * and year held as a Date, a credit base, and a Short instalment indicator. Fields are boxed and
 * null until set, the accessors do no checks, and referenced processes sit in a list of RegF139
 * children. No value is derived from another, so the totals, bases and amounts agree only as far
 * as the code that fills them makes them agree.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

import java.util.Date;
import java.util.List;

public class RegF130 {

	private String codNatBcCredito;
	private String codIdenBemImobilizado;
	private Short codIndOrigemCredito;
	private String codIndUtilizacaoBemImobilizado;
	/**
	 * A full java.util.Date: the day and time parts are kept as set. The getter returns the same
	 * mutable instance, so edits to it change this record.
	 */
	private Date mesAnoOperacao;
	private Double valorOperacao;
	private Double parcelaOperNaoBcCred;
	/**
	 * vrBcCredito is stored as given, not computed from valorOperacao minus parcelaOperNaoBcCred.
	 * With 1000.0 and 200.0 it holds whatever was set, and it is 800.0 only if 800.0 was set.
	 */
	private Double vrBcCredito;
	/**
	 * Boxed Short like codIndOrigemCredito; unboxing either one while it is unset throws
	 * NullPointerException.
	 */
	private Short codIndNrParcelas;
	private String codIncidenciaPis;
	/**
	 * Double amounts carry binary rounding, so a sum of many valorPis entries can end in stray
	 * digits such as 0.30000000000000004. Fixed-decimal output therefore depends on rounding the
	 * values first.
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
	 * Null until set, so loops over the referenced processes need a null check. The getter returns
	 * the stored list, not a copy.
	 */
	private List<RegF139> processosReferenciados;
	/**
	 * codPlanoConta and codCentroCusto are Strings, and this record holds no link to BlocoF's
	 * planoContas or centroCustos lists.
	 */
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
	public Date getMesAnoOperacao() {
		return mesAnoOperacao;
	}
	public void setMesAnoOperacao(Date mesAnoOperacao) {
		this.mesAnoOperacao = mesAnoOperacao;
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
	public Double getVrBcCredito() {
		return vrBcCredito;
	}
	public void setVrBcCredito(Double vrBcCredito) {
		this.vrBcCredito = vrBcCredito;
	}
	public Short getCodIndNrParcelas() {
		return codIndNrParcelas;
	}
	public void setCodIndNrParcelas(Short codIndNrParcelas) {
		this.codIndNrParcelas = codIndNrParcelas;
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
	public List<RegF139> getProcessosReferenciados() {
		return processosReferenciados;
	}
	public void setProcessosReferenciados(List<RegF139> processosReferenciados) {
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
