/*
 * Holds one account's figures for a period: its initial and final balances and its debit and
 * credit totals. Setting either balance also sets its D/C indicator. The indicator setters are
 * private, so the indicators change only through the balance setters.
 */
package selverio.service.impl.spedecf.versao012.model;

public class RegI155 {

	private String codConta;
	private String codCC;
	private Double saldoInicial;
	private char indSaldoInicial;
	private Double valorDebito;
	private Double valorCredito;
	private Double saldoFinal;
	private char indSaldoFinal;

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
		// Only a positive balance gives 'D'. Zero, negative or null gives 'C', so 150.0 gives 'D'
		// and -20.0 gives 'C'.
		if (saldoInicial != null && saldoInicial > 0) {
			setIndSaldoInicial('D');
		} else {
			setIndSaldoInicial('C');
		}
	}

	public char getIndSaldoInicial() {
		return indSaldoInicial;
	}

	private void setIndSaldoInicial(char indSaldoInicial) {
		this.indSaldoInicial = indSaldoInicial;
	}

	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
		// Uses the same rule as the initial balance: 0.0 gives 'C' and 0.01 gives 'D'.
		if (saldoFinal != null && saldoFinal > 0) {
			setIndSaldoFinal('D');
		} else {
			setIndSaldoFinal('C');
		}
	}

	public char getIndSaldoFinal() {
		return indSaldoFinal;
	}

	private void setIndSaldoFinal(char indSaldoFinal) {
		this.indSaldoFinal = indSaldoFinal;
	}

}
