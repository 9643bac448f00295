/*
 * Plain data record with account code and description, two dates, an origin entry code and
 * description, a tax code, an opening balance with its indicator, and a CNPJ string. It has no
 * logic; each getter returns exactly what the matching setter last stored, and every field starts
 * as null.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

import java.util.Date;

public class RegM010 {

	private String codigoConta;
	private String descricaoConta;
	/**
	 * Date is mutable and is stored by reference, so changing the caller's Date object after
	 * setting it also changes what this record returns.
	 */
	private Date dataAplicacao;
	private String codigoLancOrigem;
	private String descricaoLancOrigem;
	private Date dataLimite;
	private String codigoTributo;
	/**
	 * Unlike the value fields of the other records in this package, which default to 0.0, this
	 * Double starts as null, so unboxing it before it is set throws NullPointerException.
	 */
	private Double valorSaldoInicial;
	/**
	 * Kept as a separate free-form String next to the value; nothing here checks it or ties it to
	 * the sign of the balance.
	 */
	private String indicadorSaldoInicial;
	/**
	 * Stored exactly as given, with no formatting or length check.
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
