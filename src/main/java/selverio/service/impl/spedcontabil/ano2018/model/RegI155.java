package selverio.service.impl.spedcontabil.ano2018.model;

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
        // A positive balance gives 'D'; zero, negative or null gives 'C'. Examples: 150.0 gives
        // 'D', -20.0 gives 'C', 0.0 gives 'C'. The balance itself is stored with its sign
        // unchanged.
        if (saldoInicial != null && saldoInicial > 0) {
            setIndSaldoInicial('D');
        } else {
            setIndSaldoInicial('C');
        }
    }

    public char getIndSaldoInicial() {
        return indSaldoInicial;
    }

    /**
     * Private so the indicator cannot drift from the initial balance.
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
        // Same rule as the initial balance: 80.0 gives 'D', while -80.0, 0.0 or null gives 'C'.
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
