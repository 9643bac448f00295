package selverio.service.impl.spedecf.versao002.model;

/**
 * Balance line for one account. Each balance setter also derives its D/C indicator, and the
 * indicators have no public setters.
 */
public class RegI155 {

    private String codConta;
    private String codCC;
    private Double saldoInicial;
    private char indSaldoInicial;
    private Double valorDebito;
    private Double valorCredito;
    private Double saldoFinal;
    private char indSaldoFinal;

    /**
     * @return the codConta
     */
    public String getCodConta() {
	return codConta;
    }

    /**
     * @param codConta
     *            the codConta to set
     */
    public void setCodConta(String codConta) {
	this.codConta = codConta;
    }

    /**
     * @return the codCC
     */
    public String getCodCC() {
	return codCC;
    }

    /**
     * @param codCC
     *            the codCC to set
     */
    public void setCodCC(String codCC) {
	this.codCC = codCC;
    }

    /**
     * @return the saldoInicial
     */
    public Double getSaldoInicial() {
	return saldoInicial;
    }

    /**
     * @param saldoInicial
     *            the saldoInicial to set
     */
    public void setSaldoInicial(Double saldoInicial) {
	// A positive balance is marked 'D'; zero, negative and null are all marked 'C'. Example: 150.0
	// gives 'D' and -150.0 gives 'C'.
	this.saldoInicial = saldoInicial;
	if ((saldoInicial != null) && (saldoInicial > 0.0)) {
	    this.setIndSaldoInicial('D');
	} else {
	    this.setIndSaldoInicial('C');
	}
    }

    /**
     * @return the indSaldoInicial
     */
    public char getIndSaldoInicial() {
	return indSaldoInicial;
    }

    /**
     * @param indSaldoInicial
     *            the indSaldoInicial to set
     */
    private void setIndSaldoInicial(char indSaldoInicial) {
	this.indSaldoInicial = indSaldoInicial;
    }

    /**
     * @return the valorDebito
     */
    public Double getValorDebito() {
	return valorDebito;
    }

    /**
     * @param valorDebito
     *            the valorDebito to set
     */
    public void setValorDebito(Double valorDebito) {
	this.valorDebito = valorDebito;
    }

    /**
     * @return the valorCredito
     */
    public Double getValorCredito() {
	return valorCredito;
    }

    /**
     * @param valorCredito
     *            the valorCredito to set
     */
    public void setValorCredito(Double valorCredito) {
	this.valorCredito = valorCredito;
    }

    /**
     * @return the saldoFinal
     */
    public Double getSaldoFinal() {
	return saldoFinal;
    }

    /**
     * @param saldoFinal
     *            the saldoFinal to set
     */
    public void setSaldoFinal(Double saldoFinal) {
	// Uses the same rule as the initial balance: only a value above zero gives 'D'.
	this.saldoFinal = saldoFinal;
	if ((saldoFinal != null) && (saldoFinal > 0.0)) {
	    this.setIndSaldoFinal('D');
	} else {
	    this.setIndSaldoFinal('C');
	}
    }

    /**
     * @return the indSaldoFinal
     */
    public char getIndSaldoFinal() {
	return indSaldoFinal;
    }

    /**
     * @param indSaldoFinal
     *            the indSaldoFinal to set
     */
    private void setIndSaldoFinal(char indSaldoFinal) {
	this.indSaldoFinal = indSaldoFinal;
    }

}
