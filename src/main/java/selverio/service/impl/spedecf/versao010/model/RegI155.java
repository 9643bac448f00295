package selverio.service.impl.spedecf.versao010.model;

/**
 * Balance line for one account. The D/C indicators can only be changed through the balance
 * setters.
 */
public class RegI155 {

	// Código da conta analítica contábil debitada/creditada
	private String codConta;
	//Código do centro de custo
	private String codCC;
	//Valor do saldo inicial
	private Double saldoInicial;
	// Indicador da natureza do saldo inicial
	private char indSaldoInicial;
	//Valor total dos lançamentos a débito no período
	private Double valorDebito;
	//Valor total dos lançamentos a crédito no período
	private Double valorCredito;
	//Valor do saldo final
	private Double saldoFinal;
	// Indicador da natureza do saldo final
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

	/**
	 * Strictly positive means debit 'D'. Zero, negative or null give 'C'. Until this setter is
	 * called, the indicator is the char zero.
	 */
	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
		if ((saldoInicial != null) && (saldoInicial.doubleValue() > 0.0D)) {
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

	/**
	 * Same rule as the opening balance: only a value above zero gives 'D'.
	 */
	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
		if ((saldoFinal != null) && (saldoFinal.doubleValue() > 0.0D)) {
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
