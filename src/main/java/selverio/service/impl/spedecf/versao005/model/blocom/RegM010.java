/*
 * Holds one record's flat values: an account code and description, two dates, an origin entry code
 * and description, a tax code, an initial balance with its indicator, and a CNPJ string. It does
 * no validation or conversion.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

import java.util.Date;

public class RegM010 {
	
	private String codigoConta;
	private String descricaoConta;
	/**
	 * Dates are kept by reference, so later changes to a passed Date object show through the
	 * getter.
	 */
	private Date dataAplicacao;
	private String codigoLancOrigem;
	private String descricaoLancOrigem;
	private Date dataLimite;
	private String codigoTributo;
	/**
	 * Boxed and without a default, so it is null until set, and unboxing it into a double before
	 * then throws NullPointerException.
	 */
	private Double valorSaldoInicial;
	private String indicadorSaldoInicial;
	/**
	 * Kept as text, so any formatting in the input, such as punctuation or leading zeros, is
	 * preserved exactly.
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
