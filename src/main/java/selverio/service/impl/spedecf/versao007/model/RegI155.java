/*
 * Holds one account's opening and closing balances together with its debit and credit totals. Each
 * balance setter also sets its indicator: a positive amount gives 'D', while zero, a negative
 * amount or null gives 'C'. For example, 150.0 gives 'D' and -150.0 gives 'C', and the amount is
 * kept with its sign.
 */
package selverio.service.impl.spedecf.versao007.model;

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
		// A null value short-circuits before the comparison, so no unboxing error occurs.
		if (saldoInicial != null && saldoInicial > 0)
			setIndSaldoInicial('D');
		else
			setIndSaldoInicial('C');
	}

	public char getIndSaldoInicial() {
		return indSaldoInicial;
	}

	/**
	 * Private, so the indicator can change only through setSaldoInicial.
	 */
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
		if (saldoFinal != null && saldoFinal > 0)
			setIndSaldoFinal('D');
		else
			setIndSaldoFinal('C');

	}

	public char getIndSaldoFinal() {
		return indSaldoFinal;
	}

	/**
	 * Private for the same reason; only setSaldoFinal changes it.
	 */
	private void setIndSaldoFinal(char indSaldoFinal) {
		this.indSaldoFinal = indSaldoFinal;
	}
}
