/*
 * Collects credit and billing figures for a person, filled by calling code through setters. The
 * figures cover title balances due and overdue, delays, protested and notary title counts,
 * cheques, advance payments, credit limits and their validity, open orders and three sample
 * invoices. The class computes nothing; each field keeps what was last set. The constructor sets
 * only the person, and cliente and tomadorPrestadorRPS stay null until set. Sums such as the
 * overdue and not-yet-due balances, the debtor balance, the cheque values, the credit limits and
 * the open orders start at 0.0, while the other figures start as null.
 */
package com.touchcomp.basementor.model.impl;

import java.util.Date;
import selverio.model.vo.Cliente;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TomadorPrestadorRps;

/**
 * Credit and billing statistics of a person, as a customer and as an RPS taker.
 */
public class EstatisticasPessoa {

	private Pessoa pessoa;
	/**
	 * Null when the person has not been set up as a customer; it is set apart from pessoa, with no
	 * check that both refer to the same person.
	 */
	private Cliente cliente;
	private TomadorPrestadorRps tomadorPrestadorRPS;
	/**
	 * Starts at 0.0, so an unset value reads as no overdue balance rather than as unknown.
	 */
	private Double saldoTitulosVencidosAbertos = 0.0;
	private Double saldoTitulosAVencer = 0.0;
	/**
	 * Null until set; atrasoMedio below is a separate field, and the two are stored independently.
	 */
	private Double mediaDiasAtraso;
	/**
	 * Null until set; nothing here keeps it equal to the sum of the overdue and not-yet-due
	 * balances.
	 */
	private Double saldoTitulosAbertos;
	/**
	 * Advance balances to pay and to receive are held apart from their totals,
	 * valorTotalTitulosAntecPag and valorTotalTitulosAntecRec below.
	 */
	private Double saldoAntecipadoPagar;
	private Double saldoAntecipadoReceber;
	private Double valorTotalTitulos;
	/**
	 * Counts held as Long and null until set; they are numbers of titles, not amounts.
	 */
	private Long numTitulosProtestados;
	private Long numTitulosCartorio;
	/**
	 * The largest and average delays are stored as given; no unit is fixed here.
	 */
	private Double maiorAtraso;
	private Double atrasoMedio;
	/**
	 * A percentage with no base fixed in this class; null until set.
	 */
	private Double porcentagem;
	/**
	 * Starts at 0.0, like the two cheque values below.
	 */
	private Double saldoDevedor = 0.0;
	private Double valorChequesNaoCompensados = 0.0;
	private Double valorChequesDevolvidos = 0.0;
	private Double valorTotalTitulosAntecPag;
	private Double valorTotalTitulosAntecRec;
	/**
	 * The release date, the days in force and the expiry date are three independent fields;
	 * nothing here computes the expiry from the other two.
	 */
	private Date dataLiberacao;
	private Integer diasVigorLimite;
	private Date dataValidadeLimite;
	/**
	 * Both credit limits start at 0.0, while the available amounts next to them start as null.
	 */
	private Double valorLimiteCredito = 0.0;
	private Double valorLimiteCreditoFinanceiro = 0.0;
	/**
	 * Not derived here from the limit and the open balances; whatever is set is returned.
	 */
	private Double valorLimiteDisponivel;
	private Double valorLimiteDisponivelFinanceiro;
	/**
	 * Starts at 0.0; the average order value below starts as null.
	 */
	private Double valorPedidosAbertos = 0.0;
	private Double valorMedioPedido;
	/**
	 * The three invoices are separate fields, each null until set; one invoice may appear in more
	 * than one of them, for example as both first and largest.
	 */
	private DadosEstatisticosFaturamento primeiraFatura;
	private DadosEstatisticosFaturamento ultimaFatura;
	private DadosEstatisticosFaturamento maiorFatura;

	/**
	 * The person passed in may be null; no check is made.
	 */
	public EstatisticasPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public TomadorPrestadorRps getTomadorPrestadorRPS() {
		return tomadorPrestadorRPS;
	}

	public void setTomadorPrestadorRPS(TomadorPrestadorRps tomadorPrestadorRPS) {
		this.tomadorPrestadorRPS = tomadorPrestadorRPS;
	}

	public Double getSaldoTitulosVencidosAbertos() {
		return saldoTitulosVencidosAbertos;
	}

	public void setSaldoTitulosVencidosAbertos(Double saldoTitulosVencidosAbertos) {
		this.saldoTitulosVencidosAbertos = saldoTitulosVencidosAbertos;
	}

	public Double getSaldoTitulosAVencer() {
		return saldoTitulosAVencer;
	}

	public void setSaldoTitulosAVencer(Double saldoTitulosAVencer) {
		this.saldoTitulosAVencer = saldoTitulosAVencer;
	}

	public Double getMediaDiasAtraso() {
		return mediaDiasAtraso;
	}

	public void setMediaDiasAtraso(Double mediaDiasAtraso) {
		this.mediaDiasAtraso = mediaDiasAtraso;
	}

	public Double getSaldoTitulosAbertos() {
		return saldoTitulosAbertos;
	}

	public void setSaldoTitulosAbertos(Double saldoTitulosAbertos) {
		this.saldoTitulosAbertos = saldoTitulosAbertos;
	}

	public Double getSaldoAntecipadoPagar() {
		return saldoAntecipadoPagar;
	}

	public void setSaldoAntecipadoPagar(Double saldoAntecipadoPagar) {
		this.saldoAntecipadoPagar = saldoAntecipadoPagar;
	}

	public Double getSaldoAntecipadoReceber() {
		return saldoAntecipadoReceber;
	}

	public void setSaldoAntecipadoReceber(Double saldoAntecipadoReceber) {
		this.saldoAntecipadoReceber = saldoAntecipadoReceber;
	}

	public Double getValorTotalTitulos() {
		return valorTotalTitulos;
	}

	public void setValorTotalTitulos(Double valorTotalTitulos) {
		this.valorTotalTitulos = valorTotalTitulos;
	}

	public Long getNumTitulosProtestados() {
		return numTitulosProtestados;
	}

	public void setNumTitulosProtestados(Long numTitulosProtestados) {
		this.numTitulosProtestados = numTitulosProtestados;
	}

	public Long getNumTitulosCartorio() {
		return numTitulosCartorio;
	}

	public void setNumTitulosCartorio(Long numTitulosCartorio) {
		this.numTitulosCartorio = numTitulosCartorio;
	}

	public Double getMaiorAtraso() {
		return maiorAtraso;
	}

	public void setMaiorAtraso(Double maiorAtraso) {
		this.maiorAtraso = maiorAtraso;
	}

	public Double getAtrasoMedio() {
		return atrasoMedio;
	}

	public void setAtrasoMedio(Double atrasoMedio) {
		this.atrasoMedio = atrasoMedio;
	}

	public Double getPorcentagem() {
		return porcentagem;
	}

	public void setPorcentagem(Double porcentagem) {
		this.porcentagem = porcentagem;
	}

	public Double getSaldoDevedor() {
		return saldoDevedor;
	}

	public void setSaldoDevedor(Double saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}

	public Double getValorChequesNaoCompensados() {
		return valorChequesNaoCompensados;
	}

	public void setValorChequesNaoCompensados(Double valorChequesNaoCompensados) {
		this.valorChequesNaoCompensados = valorChequesNaoCompensados;
	}

	public Double getValorChequesDevolvidos() {
		return valorChequesDevolvidos;
	}

	public void setValorChequesDevolvidos(Double valorChequesDevolvidos) {
		this.valorChequesDevolvidos = valorChequesDevolvidos;
	}

	public Double getValorTotalTitulosAntecPag() {
		return valorTotalTitulosAntecPag;
	}

	public void setValorTotalTitulosAntecPag(Double valorTotalTitulosAntecPag) {
		this.valorTotalTitulosAntecPag = valorTotalTitulosAntecPag;
	}

	public Double getValorTotalTitulosAntecRec() {
		return valorTotalTitulosAntecRec;
	}

	public void setValorTotalTitulosAntecRec(Double valorTotalTitulosAntecRec) {
		this.valorTotalTitulosAntecRec = valorTotalTitulosAntecRec;
	}

	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	public Integer getDiasVigorLimite() {
		return diasVigorLimite;
	}

	public void setDiasVigorLimite(Integer diasVigorLimite) {
		this.diasVigorLimite = diasVigorLimite;
	}

	public Date getDataValidadeLimite() {
		return dataValidadeLimite;
	}

	public void setDataValidadeLimite(Date dataValidadeLimite) {
		this.dataValidadeLimite = dataValidadeLimite;
	}

	public Double getValorLimiteCredito() {
		return valorLimiteCredito;
	}

	public void setValorLimiteCredito(Double valorLimiteCredito) {
		this.valorLimiteCredito = valorLimiteCredito;
	}

	public Double getValorLimiteCreditoFinanceiro() {
		return valorLimiteCreditoFinanceiro;
	}

	public void setValorLimiteCreditoFinanceiro(Double valorLimiteCreditoFinanceiro) {
		this.valorLimiteCreditoFinanceiro = valorLimiteCreditoFinanceiro;
	}

	public Double getValorLimiteDisponivel() {
		return valorLimiteDisponivel;
	}

	public void setValorLimiteDisponivel(Double valorLimiteDisponivel) {
		this.valorLimiteDisponivel = valorLimiteDisponivel;
	}

	public Double getValorLimiteDisponivelFinanceiro() {
		return valorLimiteDisponivelFinanceiro;
	}

	public void setValorLimiteDisponivelFinanceiro(Double valorLimiteDisponivelFinanceiro) {
		this.valorLimiteDisponivelFinanceiro = valorLimiteDisponivelFinanceiro;
	}

	public Double getValorPedidosAbertos() {
		return valorPedidosAbertos;
	}

	public void setValorPedidosAbertos(Double valorPedidosAbertos) {
		this.valorPedidosAbertos = valorPedidosAbertos;
	}

	public Double getValorMedioPedido() {
		return valorMedioPedido;
	}

	public void setValorMedioPedido(Double valorMedioPedido) {
		this.valorMedioPedido = valorMedioPedido;
	}

	public DadosEstatisticosFaturamento getPrimeiraFatura() {
		return primeiraFatura;
	}

	public void setPrimeiraFatura(DadosEstatisticosFaturamento primeiraFatura) {
		this.primeiraFatura = primeiraFatura;
	}

	public DadosEstatisticosFaturamento getUltimaFatura() {
		return ultimaFatura;
	}

	public void setUltimaFatura(DadosEstatisticosFaturamento ultimaFatura) {
		this.ultimaFatura = ultimaFatura;
	}

	public DadosEstatisticosFaturamento getMaiorFatura() {
		return maiorFatura;
	}

	public void setMaiorFatura(DadosEstatisticosFaturamento maiorFatura) {
		this.maiorFatura = maiorFatura;
	}
}
