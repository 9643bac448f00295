/*
 * Holds one M010 record as plain mutable fields with getters and setters, and no checks or derived
 * values. Every field, the initial balance included, stays null until its setter is called.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

import java.util.Date;

public class RegM010 {
	
	private String codigoConta;
	private String descricaoConta;
	/**
	 * Both Date fields keep the caller's Date object by reference, so changing that object
	 * afterwards also changes what this record holds.
	 */
	private Date dataAplicacao;
	private String codigoLancOrigem;
	private String descricaoLancOrigem;
	private Date dataLimite;
	private String codigoTributo;
	/**
	 * Unlike the amounts in this package's other records, this Double has no 0.0 default. Reading
	 * it before it is set gives null, and unboxing that null to a double throws a
	 * NullPointerException.
	 */
	private Double valorSaldoInicial;
	/**
	 * This is a free string beside valorSaldoInicial. Nothing here ties its value to the sign or
	 * size of that amount.
	 */
	private String indicadorSaldoInicial;
	/**
	 * Stored exactly as given, with no format or check-digit validation.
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
