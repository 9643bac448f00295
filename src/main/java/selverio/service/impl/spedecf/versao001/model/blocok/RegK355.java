/*
 * Holds one K355 account balance before closing, with a D/C indicator fixed from the sign of the
 * value when the record is built.
 */
package selverio.service.impl.spedecf.versao001.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * The value is unboxed for the comparison, so a null valorAntesEncerramento throws
     * NullPointerException. Zero or negative gives 'C' and positive gives 'D': -300.0 yields 'C'
     * and 300.0 yields 'D'.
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
     * Does not recompute indicadorLancamento, so a change of sign made here needs a matching
     * setIndicadorLancamento call.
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
