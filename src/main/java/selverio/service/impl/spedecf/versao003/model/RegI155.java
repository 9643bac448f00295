/*
 * Holds one account and cost center's balances for a period: opening balance, debits, credits and
 * closing balance. Setting either balance also sets that balance's debit/credit indicator through
 * a private setter, so each indicator always follows the last balance set.
 */
package selverio.service.impl.spedecf.versao003.model;

/**
 * BLOCO I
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
        // The stored value keeps its sign. formatNumber in SpedEcfFormat003 drops the sign of a
        // Double, so when the value is formatted there the indicator alone carries the direction.
        this.saldoInicial = saldoInicial;
        // A positive value gives 'D'; zero, negative and null give 'C'. For example, 150.0 gives
        // 'D', -20.0 gives 'C' and 0.0 gives 'C'.
        if ((saldoInicial != null) && (saldoInicial > 0d)) {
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

    /**
     * Debit and credit values have no indicator and are stored as given.
     */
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
        // Follows the same rule as the opening balance: only a positive value gives 'D'.
        if ((saldoFinal != null) && (saldoFinal > 0d)) {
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
