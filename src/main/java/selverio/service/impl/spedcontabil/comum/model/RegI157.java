/*
 * Holds one account's link to a prior account code, with a cost center, an opening balance and
 * separate credit and debit balances. The three amounts start at 0.0 rather than null. The opening
 * indicator is not derived from the balance and keeps the zero char until setIndSaldoInicial is
 * called.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegI157 {

	private String codConta;
	private String codContaAnterior;
	
	private String	codCC;
	
	private Double saldoInicial  	= 0.0;
	private char   indSaldoInicial;
	
	/**
	 * Credit and debit are two unsigned-style fields rather than one signed amount with an
	 * indicator.
	 */
	private Double	saldoCredor		= 0.0;
	private Double	saldoDevedor	= 0.0;
	
	
	public String getCodConta() {
		return codConta;
	}
	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}
	public String getCodCC() {
		return codCC;
	}
	public void setCodCC(String codCC) {
		this.codCC = codCC;
	}
	public Double getSaldoInicial() {
		return saldoInicial;
	}
	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
	}
	public char getIndSaldoInicial() {
		return indSaldoInicial;
	}
	public void setIndSaldoInicial(char indSaldoInicial) {
		this.indSaldoInicial = indSaldoInicial;
	}
	public String getCodContaAnterior() {
		return codContaAnterior;
	}
	public void setCodContaAnterior(String codContaAnterior) {
		this.codContaAnterior = codContaAnterior;
	}
	public Double getSaldoDevedor() {
		return saldoDevedor;
	}
	public void setSaldoDevedor(Double saldoDebito) {
		this.saldoDevedor = saldoDebito;
	}
	public Double getSaldoCredor() {
		return saldoCredor;
	}
	public void setSaldoCredor(Double saldoCredor) {
		this.saldoCredor = saldoCredor;
	}
	
	
	
}
