/*
 * Holds one account's balance line, with an optional cost-centre code: the opening balance, debit
 * and credit amounts, and the closing balance, each balance with a D or C indicator. The
 * indicators have private setters and are written only by setSaldoInicial and setSaldoFinal, so
 * each follows the last value set. Before either setter runs, its indicator holds the zero char.
 */
package selverio.service.impl.spedecf.versao008.model;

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
        // Only a strictly positive value gives 'D'; zero, negative and null give 'C'. The stored
        // amount keeps its sign, so -150.0 is kept as -150.0 with 'C'.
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
        // Same rule as the opening balance: 0.0 gives 'C' and 80.5 gives 'D'.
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
