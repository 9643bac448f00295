/*
 * Carries one balance line for an account and a cost centre: an opening balance, debit and credit
 * totals, a closing balance, and a 'D'/'C' indicator for each balance. Each indicator has a
 * private setter that only its balance setter calls, so once a balance is set, its indicator
 * always matches it.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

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
        // Only a strictly positive balance gives 'D'; zero, negative or null all give 'C'. For
        // example, 150.0 gives 'D', while 0.0 and -20.0 give 'C'. The value itself is stored with
        // its sign.
        if ((saldoInicial != null) && (saldoInicial > 0)) {
            this.setIndSaldoInicial('D');
        } else {
            this.setIndSaldoInicial('C');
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

        // Same rule as the opening balance: 80.5 gives 'D', and null gives 'C'.
        if ((saldoFinal != null) && (saldoFinal > 0)) {
            this.setIndSaldoFinal('D');
        } else {
            this.setIndSaldoFinal('C');
        }
    }

    public char getIndSaldoFinal() {
        return indSaldoFinal;
    }

    private void setIndSaldoFinal(char indSaldoFinal) {
        this.indSaldoFinal = indSaldoFinal;
    }

}
