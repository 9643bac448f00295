/*
 * Holds one account's period balances: opening balance, debits, credits and closing balance,
 * optionally per cost center. The opening and closing setters also fix the matching D/C indicator.
 * Because the indicator setters are private, the indicators change only through those two setters.
 */
package selverio.service.impl.spedecf.versao009.model;

public class RegI155 {

    private String  codConta;
    private String  codCC;
    private Double  saldoInicial;
    private char    indSaldoInicial;
    /**
     * Debit and credit amounts are stored as given and carry no indicator of their own.
     */
    private Double  valorDebito;
    private Double  valorCredito;
    private Double  saldoFinal;
    private char    indSaldoFinal;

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
        // A positive value gives 'D'. Zero, negative or null gives 'C'. For example, 150.0 gives
        // 'D', while -80.0 and 0.0 give 'C'. The amount keeps its sign. If it is later printed
        // with SpedEcfFormat009.formatNumber, the sign of a Double is dropped there and only the
        // indicator keeps it.
        if ((saldoInicial != null)
                && (saldoInicial > 0)) {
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
        // Same rule as the opening balance: only a value above zero is 'D', and null, zero or
        // negative is 'C'.
        if ((saldoFinal != null)
                && (saldoFinal > 0)) {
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
