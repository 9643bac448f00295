/*
 * Holds one account's value before closing, with a cost centre that is set separately. It derives
 * a 'C'/'D' indicator from that value once, in the constructor.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

public class RegI355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Zero or less gives 'C' and a positive value gives 'D': -300.0 and 0.0 give 'C', and 12.5
        // gives 'D'. The value must be non-null, because the comparison unboxes it.
        if (valorAntesEncerramento <= 0) {
            indicadorLancamento = 'C';
        } else {
            indicadorLancamento = 'D';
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
     * Does not recompute indicadorLancamento; that field changes only through its own public
     * setter.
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
