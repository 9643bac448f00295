/*
 * Plain data holder for one RegM010 record: ten fields, each with a getter and setter that read or
 * write it directly, with no checks, conversion or defaults applied.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

import java.util.Date;

public class RegM010 {
	
	private String codigoConta;
	private String descricaoConta;
	/**
	 * Dates are stored by reference, so changing the Date object after setting it changes what
	 * this record returns.
	 */
	private Date dataAplicacao;
	private String codigoLancOrigem;
	private String descricaoLancOrigem;
	private Date dataLimite;
	private String codigoTributo;
	/**
	 * Unlike the Double amounts in the other records of this package, this one has no 0.0 default,
	 * so it stays null until set, and unboxing it to a double before then throws
	 * NullPointerException.
	 */
	private Double valorSaldoInicial;
	/**
	 * Free-form string paired with valorSaldoInicial; nothing here ties its content to the amount
	 * or its sign.
	 */
	private String indicadorSaldoInicial;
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
