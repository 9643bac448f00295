/*
 * Holds one account value before closing, with a C/D indicator derived from the sign of that value
 * when the object is built.
 */
package selverio.service.impl.spedecf.versao003.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * Values up to and including zero give 'C' and positive values give 'D', so 0.0 gives 'C' and
     * 5.5 gives 'D'. A null value throws NullPointerException when it is unboxed for the
     * comparison.
     */
    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;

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
     * Changing the value later does not recompute indicadorLancamento, so the caller must also set
     * the indicator if the sign changes.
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
