/*
 * Carries twelve Double figures for one result, together with two child lists of Reg1921 and
 * Reg1926 entries. Every figure starts at 0.0 and both lists start empty, so a newly built
 * instance can be summed or iterated without null checks. The class only stores values and
 * computes none of them, leaving any relation between the figures to whoever fills it.
 */
package selverio.service.impl.spedfiscal.versao006.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

	/**
	 * Each figure is boxed but initialized to 0.0: a fresh instance on which only
	 * setValorDebitosSaida(100.0) is called reads 100.0 there and 0.0 from the other eleven; only
	 * an explicit null passed to a setter makes a figure null, and unboxing that null throws
	 * NullPointerException.
	 */
	private Double valorDebitosSaida = 0.0;
	private Double valorAjustesDebitos = 0.0;
	private Double valorAjustesEstornosCreditos = 0.0;
	private Double valorCreditosEntrada = 0.0;
	private Double valorAjustesCreditos = 0.0;
	private Double valorAjustesEstornosDebitos = 0.0;
	private Double valorSaldoCredorPeriodoAnterior = 0.0;
	/**
	 * Stored, not derived: setting the debit and credit figures above does not update
	 * valorSaldoDevedor, valorIcmsRecolher or valorSaldoCredorTransportar, so the caller must set
	 * these itself after working them out.
	 */
	private Double valorSaldoDevedor = 0.0;
	private Double valorDeducoes = 0.0;
	private Double valorIcmsRecolher = 0.0;
	private Double valorSaldoCredorTransportar = 0.0;
	private Double valorRecolherExtraApuracao = 0.0;
	/**
	 * Both lists are returned live by their getters, so children can be added through
	 * getRegistros1921().add(...) and getRegistros1926().add(...); setting either list to null
	 * makes its getter return null.
	 */
	private List<Reg1921> registros1921 = new ArrayList<Reg1921>();
	private List<Reg1926> registros1926 = new ArrayList<Reg1926>();

	public Double getValorDebitosSaida() {
		return valorDebitosSaida;
	}

	public void setValorDebitosSaida(Double valorDebitosSaida) {
		this.valorDebitosSaida = valorDebitosSaida;
	}

	public Double getValorAjustesDebitos() {
		return valorAjustesDebitos;
	}

	public void setValorAjustesDebitos(Double valorAjustesDebitos) {
		this.valorAjustesDebitos = valorAjustesDebitos;
	}

	public Double getValorAjustesEstornosCreditos() {
		return valorAjustesEstornosCreditos;
	}

	public void setValorAjustesEstornosCreditos(Double valorAjustesEstornosCreditos) {
		this.valorAjustesEstornosCreditos = valorAjustesEstornosCreditos;
	}

	public Double getValorCreditosEntrada() {
		return valorCreditosEntrada;
	}

	public void setValorCreditosEntrada(Double valorCreditosEntrada) {
		this.valorCreditosEntrada = valorCreditosEntrada;
	}

	public Double getValorAjustesCreditos() {
		return valorAjustesCreditos;
	}

	public void setValorAjustesCreditos(Double valorAjustesCreditos) {
		this.valorAjustesCreditos = valorAjustesCreditos;
	}

	public Double getValorAjustesEstornosDebitos() {
		return valorAjustesEstornosDebitos;
	}

	public void setValorAjustesEstornosDebitos(Double valorAjustesEstornosDebitos) {
		this.valorAjustesEstornosDebitos = valorAjustesEstornosDebitos;
	}

	public Double getValorSaldoCredorPeriodoAnterior() {
		return valorSaldoCredorPeriodoAnterior;
	}

	public void setValorSaldoCredorPeriodoAnterior(Double valorSaldoCredorPeriodoAnterior) {
		this.valorSaldoCredorPeriodoAnterior = valorSaldoCredorPeriodoAnterior;
	}

	public Double getValorSaldoDevedor() {
		return valorSaldoDevedor;
	}

	public void setValorSaldoDevedor(Double valorSaldoDevedor) {
		this.valorSaldoDevedor = valorSaldoDevedor;
	}

	public Double getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(Double valorDeducoes) {
		this.valorDeducoes = valorDeducoes;
	}

	public Double getValorIcmsRecolher() {
		return valorIcmsRecolher;
	}

	public void setValorIcmsRecolher(Double valorIcmsRecolher) {
		this.valorIcmsRecolher = valorIcmsRecolher;
	}

	public Double getValorSaldoCredorTransportar() {
		return valorSaldoCredorTransportar;
	}

	public void setValorSaldoCredorTransportar(Double valorSaldoCredorTransportar) {
		this.valorSaldoCredorTransportar = valorSaldoCredorTransportar;
	}

	public Double getValorRecolherExtraApuracao() {
		return valorRecolherExtraApuracao;
	}

	public void setValorRecolherExtraApuracao(Double valorRecolherExtraApuracao) {
		this.valorRecolherExtraApuracao = valorRecolherExtraApuracao;
	}

	public List<Reg1921> getRegistros1921() {
		return registros1921;
	}

	public void setRegistros1921(List<Reg1921> registros1921) {
		this.registros1921 = registros1921;
	}

	public List<Reg1926> getRegistros1926() {
		return registros1926;
	}

	public void setRegistros1926(List<Reg1926> registros1926) {
		this.registros1926 = registros1926;
	}

}
