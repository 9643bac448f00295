/*
 * Holds one account's value before the closing entries, with a 'C'/'D' indicator fixed in the
 * constructor from the sign of that value. The cost-centre code is optional and is set afterwards.
 */
package selverio.service.impl.spedecf.versao007.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * The `Double` is unboxed for the comparison, so a null value throws NullPointerException
     * here.
     */
    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Zero or negative values give 'C' and positive values give 'D'. For example, -10.0 and
        // 0.0 give 'C', and 42.0 gives 'D'.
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
     * Changing the value here does not recompute the indicator, so callers must keep it matched
     * through `setIndicadorLancamento`.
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
