/*
 * Plain mutable holder for one M010 record's account, date, tax-code and opening-balance values.
 * Every field starts null, and each setter stores its argument as given, with no validation or
 * conversion.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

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
	 * Boxed and left null until set, unlike the 0.0 defaults in the other register classes here,
	 * so unboxing it in arithmetic before a setter call throws NullPointerException.
	 */
	private Double valorSaldoInicial;
	/**
	 * Stored independently of valorSaldoInicial; nothing here checks that the two are set
	 * together.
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
	/**
	 * Returns the stored Date object itself; Date is mutable, so changing the returned object also
	 * changes this record.
	 */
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
