/*
 * Holds one account row for a report: an account id, code and description, four balance figures
 * and a lancamentos collection. It has no persistence mapping, so every value is filled in memory
 * through the setters.
 */
package selverio.model.vo;

import java.util.ArrayList;
import java.util.Collection;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@DinamycReportClass(name = "Plano Conta Razao Analitica")
public class PlanoContaRazaoAnalitica {
	
	/**
	 * Starts at 0, so an unset row reports account 0 rather than null.
	 */
	private Integer idConta = 0;
	
	private String codigo;
	
	private String descricao;
	
	/**
	 * The four figures start at 0 rather than null, and nothing here derives saldoAtual from the
	 * others, so whoever fills the row must set each one.
	 */
	private Double saldoAnterior = 0d;
	
	private Double totalCredito = 0d;
	
	private Double totalDebito = 0d;
	
	private Double saldoAtual = 0d;
	
	/**
	 * A raw, untyped collection that starts empty; the setter replaces the reference, so passing
	 * null leaves the getter returning null.
	 */
	private Collection lancamentos = new ArrayList();

	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Saldo Anterior")
	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	@DinamycReportMethods(name = "Total Credito")
	public Double getTotalCredito() {
		return totalCredito;
	}

	public void setTotalCredito(Double totalCredito) {
		this.totalCredito = totalCredito;
	}

	@DinamycReportMethods(name = "Total Debito")
	public Double getTotalDebito() {
		return totalDebito;
	}

	public void setTotalDebito(Double totalDebito) {
		this.totalDebito = totalDebito;
	}

	@DinamycReportMethods(name = "Saldo Atual")
	public Double getSaldoAtual() {
		return saldoAtual;
	}

	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}

	@DinamycReportMethods(name = "Lancamentos")
	public Collection getLancamentos() {
		return lancamentos;
	}

	public void setLancamentos(Collection lancamentos) {
		this.lancamentos = lancamentos;
	}

	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Conta")
	public Integer getIdConta() {
		return idConta;
	}

	public void setIdConta(Integer idConta) {
		this.idConta = idConta;
	}
	
}
