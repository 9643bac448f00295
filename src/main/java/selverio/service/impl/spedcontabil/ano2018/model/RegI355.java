/*
 * Holds one account value before closing, with a debit/credit indicator derived from that value in
 * the constructor. The cost-center code stays null until set, and the indicator can later be
 * overwritten independently of the value.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

public class RegI355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // The Double is unboxed, so a null value throws NullPointerException here. Zero or
        // negative gives 'C', positive gives 'D': 0.0 gives 'C', 12.5 gives 'D', -3.0 gives 'C'.
        if (valorAntesEncerramento <= 0) {
            this.indicadorLancamento = 'C';
        } else {
            this.indicadorLancamento = 'D';
        }
    }

    public String getCodConta() {
        return codConta;
    }

    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    public String getCodCentroCusto() {
        return codCentroCusto;
    }

    public void setCodCentroCusto(String codCentroCusto) {
        this.codCentroCusto = codCentroCusto;
    }

    public Double getValorAntesEncerramento() {
        return valorAntesEncerramento;
    }

    /**
     * Does not recompute the indicator; after changing the value, call setIndicadorLancamento to
     * keep them in step.
     */
    public void setValorAntesEncerramento(Double valorAntesEncerramento) {
        this.valorAntesEncerramento = valorAntesEncerramento;
    }

    public char getIndicadorLancamento() {
        return indicadorLancamento;
    }

    public void setIndicadorLancamento(char indicadorLancamento) {
        this.indicadorLancamento = indicadorLancamento;
    }
}
