/*
 * Holds one account's balance line: account and cost-centre codes, opening balance, debit and
 * credit amounts, and closing balance. Setting either balance also sets its indicator. The
 * indicator setters are private, so an indicator changes only together with its balance.
 */
package selverio.service.impl.spedecf.versao004.model;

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
        // A positive balance gives 'D'; zero, negative or null gives 'C'. For example, 150.0 gives
        // 'D' and both 0.0 and -150.0 give 'C'.
        if ((saldoInicial != null) && (saldoInicial > 0)) {
            this.setIndSaldoInicial('D');
        } else
            this.setIndSaldoInicial('C');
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
        // Uses the same rule as the opening balance: only a value greater than zero gives 'D'.
        this.saldoFinal = saldoFinal;
        if ((saldoFinal != null) && (saldoFinal > 0)) {
            this.setIndSaldoFinal('D');
        } else
            this.setIndSaldoFinal('C');
    }

    public char getIndSaldoFinal() {
        return indSaldoFinal;
    }

    private void setIndSaldoFinal(char indSaldoFinal) {
        this.indSaldoFinal = indSaldoFinal;
    }

}
