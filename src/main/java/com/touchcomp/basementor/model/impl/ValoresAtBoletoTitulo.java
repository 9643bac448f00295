/*
 * Holds the recalculated figures of one bank slip as plain mutable properties. The class computes
 * nothing itself: callers fill the values in and read them back through the getters and setters.
 * Each amount and percentage has a non-null default, while both dates and informarManual start out
 * null.
 */
package com.touchcomp.basementor.model.impl;

import java.util.Date;

/**
 * Values of a bank slip recalculated for a new due date (interest, fine, bank fees, discount, rebate and total).
 */
public class ValoresAtBoletoTitulo {

	/**
	 * Both dates are stored as given. Nothing here relates the discount limit date to the due
	 * date.
	 */
	private Date dataVenc;
	private Date dataLimiteDesconto;
	/**
	 * Every Double amount and percentage starts at 0.0, so a getter called before its setter
	 * yields zero rather than null. The setters still accept null, and a null set there brings
	 * null back, so callers that unbox these values must not pass null.
	 */
	private Double percJuros = 0.0;
	private Double percMulta = 0.0;
	private Double valorJuros = 0.0;
	private Double valorMulta = 0.0;
	private Double valorDespBanc = 0.0;
	private Double valorDesconto = 0.0;
	private Double valorAbatimento = 0.0;
	private Double valorBase = 0.0;
	private Double valorBoleto = 0.0;
	private Double valorTotal = 0.0;
	/**
	 * Unlike the amounts, this starts null, as do both dates. Code reading it must handle null
	 * before unboxing or comparing it.
	 */
	private Short informarManual;

	public Date getDataVenc() {
		return dataVenc;
	}

	public void setDataVenc(Date dataVenc) {
		this.dataVenc = dataVenc;
	}

	public Date getDataLimiteDesconto() {
		return dataLimiteDesconto;
	}

	public void setDataLimiteDesconto(Date dataLimiteDesconto) {
		this.dataLimiteDesconto = dataLimiteDesconto;
	}

	public Double getPercJuros() {
		return percJuros;
	}

	public void setPercJuros(Double percJuros) {
		this.percJuros = percJuros;
	}

	public Double getPercMulta() {
		return percMulta;
	}

	public void setPercMulta(Double percMulta) {
		this.percMulta = percMulta;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	public Double getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	public Double getValorDespBanc() {
		return valorDespBanc;
	}

	public void setValorDespBanc(Double valorDespBanc) {
		this.valorDespBanc = valorDespBanc;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorAbatimento() {
		return valorAbatimento;
	}

	public void setValorAbatimento(Double valorAbatimento) {
		this.valorAbatimento = valorAbatimento;
	}

	public Double getValorBase() {
		return valorBase;
	}

	public void setValorBase(Double valorBase) {
		this.valorBase = valorBase;
	}

	public Double getValorBoleto() {
		return valorBoleto;
	}

	public void setValorBoleto(Double valorBoleto) {
		this.valorBoleto = valorBoleto;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Short getInformarManual() {
		return informarManual;
	}

	public void setInformarManual(Short informarManual) {
		this.informarManual = informarManual;
	}
}
