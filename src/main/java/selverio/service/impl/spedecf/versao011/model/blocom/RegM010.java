/*
 * Mutable bean for one account entry: a conta code and description, two dates, an origin code and
 * description, a tributo code, an initial balance with its indicator, and a CNPJ. It has no logic
 * or validation, and each field is set and read through its own accessor pair.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

import java.util.Date;

public class RegM010 {

	private String codigoConta;
	private String descricaoConta;
	private Date dataAplicacao;
	private String codigoLancOrigem;
	private String descricaoLancOrigem;
	private Date dataLimite;
	private String codigoTributo;
	/**
	 * Unlike the amount fields of RegM305, RegM410 and the other records in this block, this
	 * starts as null rather than 0, so unboxing it before any setter call throws a
	 * NullPointerException.
	 */
	private Double valorSaldoInicial;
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

	/**
	 * Stores the given Date reference as is, so later changes to that Date object show through
	 * this record.
	 */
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
