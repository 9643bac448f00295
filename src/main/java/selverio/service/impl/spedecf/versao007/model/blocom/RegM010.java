/*
 * Plain data record for one referential account entry: its code, description and date, an origin
 * entry with its own code, description and limit date, a tribute code, an initial balance with its
 * indicator, and a cnpj value. Every field is set and read through a matching getter and setter,
 * with no validation and no defaults.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

import java.util.Date;

public class RegM010 {

	private String codigoConta; 			// Codigo da conta referencial
	private String descricaoConta; 			// Descrição da conta referencial
	/**
	 * Date objects are stored by reference, so a caller that later mutates the instance it passed
	 * also changes what this record holds.
	 */
	private Date dataAplicacao;	 			// Data de aplicação da conta referencial
	private String codigoLancOrigem; 		// Codigo do lançamento na origem
	private String descricaoLancOrigem; 	// Descrição do lançamento na origem
	private Date dataLimite;				// Data limite da utilização do lançamento
	private String codigoTributo;
	/**
	 * Unlike the amounts in the other M records here, this Double has no 0.0 default, so it stays
	 * null until set, and unboxing it while unset throws NullPointerException.
	 */
	private Double valorSaldoInicial;		// Valor do saldo inicial
	private String indicadorSaldoInicial;	// D - Devedor / C - Credor / N - Nulo
	/**
	 * Stored exactly as given; no formatting or digit check is done here.
	 */
	private String cnpj; 
	
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getDescricaoConta() {
		return descricaoConta;
	}

	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

	public Date getDataAplicacao() {
		return dataAplicacao;
	}

	public void setDataAplicacao(Date dataAplicacao) {
		this.dataAplicacao = dataAplicacao;
	}

	public String getCodigoLancOrigem() {
		return codigoLancOrigem;
	}

	public void setCodigoLancOrigem(String codigoLancOrigem) {
		this.codigoLancOrigem = codigoLancOrigem;
	}

	public String getDescricaoLancOrigem() {
		return descricaoLancOrigem;
	}

	public void setDescricaoLancOrigem(String descricaoLancOrigem) {
		this.descricaoLancOrigem = descricaoLancOrigem;
	}

	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	public String getCodigoTributo() {
		return codigoTributo;
	}

	public void setCodigoTributo(String codigoTributo) {
		this.codigoTributo = codigoTributo;
	}

	public Double getValorSaldoInicial() {
		return valorSaldoInicial;
	}

	public void setValorSaldoInicial(Double valorSaldoInicial) {
		this.valorSaldoInicial = valorSaldoInicial;
	}

	public String getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}

	public void setIndicadorSaldoInicial(String indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	
	
}
