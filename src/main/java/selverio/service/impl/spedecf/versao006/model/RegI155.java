package selverio.service.impl.spedecf.versao006.model;

public class RegI155 {

    private String codConta;
    private String codCC;
    private Double saldoInicial;
    private char indSaldoInicial;
    /**
     * Debit and credit totals are stored as given, with no indicator derived from them.
     */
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

    /**
     * A positive value gives 'D'; zero, a negative value or null gives 'C'. For example, 150.0
     * gives D, -80.0 gives C and 0.0 gives C. The value itself is stored with its sign.
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if (saldoInicial != null && saldoInicial > 0) {
            setIndSaldoInicial('D');
        }else{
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
        if (saldoFinal != null && saldoFinal > 0) {
            setIndSaldoFinal('D');
        }else{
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
