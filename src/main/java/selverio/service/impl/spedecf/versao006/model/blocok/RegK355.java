/*
 * Records an account's value before closing, with an optional cost-center code and a C or D
 * indicator that the constructor picks once from the sign of that value.
 */
package selverio.service.impl.spedecf.versao006.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // The comparison unboxes the value, so it must be non-null. For example, 0.0 or -5.0 gives
        // 'C', and 5.0 gives 'D'.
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
     * Does not recompute indicadorLancamento; set the indicator separately if the sign changes.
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
