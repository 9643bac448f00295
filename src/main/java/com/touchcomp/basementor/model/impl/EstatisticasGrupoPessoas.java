/*
 * Holds credit figures computed for a person group: credit limits, validity dates, open balance,
 * returned and uncleared cheques, overdue balance and available limit. It only stores values its
 * caller sets and computes nothing itself. Sums start at 0.0, while the financial limit, the
 * dates, the days, the overdue balance and the available limit start as null, so readers must
 * check those for null.
 */
package com.touchcomp.basementor.model.impl;

import java.util.Date;
import selverio.model.vo.GrupoPessoas;

/**
 * Credit statistics of a group of persons.
 */
public class EstatisticasGrupoPessoas {

	private GrupoPessoas grupoPessoas;
	/**
	 * Starts at 0.0, so a group whose limit was never set reads as zero rather than null.
	 */
	private Double limiteCredito = 0.0;
	private Double limiteCreditoFinanceiro;
	private Date dataLiberacao;
	/**
	 * diasValidade and dataLimite are kept apart; nothing here derives one from the other or from
	 * dataLiberacao.
	 */
	private Integer diasValidade;
	private Date dataLimite;
	private Double saldoAberto = 0.0;
	private Double chequesDevolvidos = 0.0;
	private Double chequesNaoCompensados = 0.0;
	/**
	 * Unlike the sums above it, this stays null until it is set.
	 */
	private Double saldoVencido;
	private Double limiteDisponivel;

	/**
	 * Only the group is set here; every figure keeps its default until its setter is called.
	 */
	public EstatisticasGrupoPessoas(GrupoPessoas grupoPessoas) {
		this.grupoPessoas = grupoPessoas;
	}

	public GrupoPessoas getGrupoPessoas() {
		return grupoPessoas;
	}

	public void setGrupoPessoas(GrupoPessoas grupoPessoas) {
		this.grupoPessoas = grupoPessoas;
	}

	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	public Double getLimiteCreditoFinanceiro() {
		return limiteCreditoFinanceiro;
	}

	public void setLimiteCreditoFinanceiro(Double limiteCreditoFinanceiro) {
		this.limiteCreditoFinanceiro = limiteCreditoFinanceiro;
	}

	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	public Integer getDiasValidade() {
		return diasValidade;
	}

	public void setDiasValidade(Integer diasValidade) {
		this.diasValidade = diasValidade;
	}

	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	public Double getSaldoAberto() {
		return saldoAberto;
	}

	public void setSaldoAberto(Double saldoAberto) {
		this.saldoAberto = saldoAberto;
	}

	public Double getChequesDevolvidos() {
		return chequesDevolvidos;
	}

	public void setChequesDevolvidos(Double chequesDevolvidos) {
		this.chequesDevolvidos = chequesDevolvidos;
	}

	public Double getChequesNaoCompensados() {
		return chequesNaoCompensados;
	}

	public void setChequesNaoCompensados(Double chequesNaoCompensados) {
		this.chequesNaoCompensados = chequesNaoCompensados;
	}

	public Double getSaldoVencido() {
		return saldoVencido;
	}

	public void setSaldoVencido(Double saldoVencido) {
		this.saldoVencido = saldoVencido;
	}

	public Double getLimiteDisponivel() {
		return limiteDisponivel;
	}

	public void setLimiteDisponivel(Double limiteDisponivel) {
		this.limiteDisponivel = limiteDisponivel;
	}
}
