/*
 * Records an account's value before period closing, with an optional cost-centre code and a
 * debit/credit indicator derived once in the constructor.
 */
package selverio.service.impl.spedecf.versao008.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // The value is unboxed here, so it must not be null; zero or below gives 'C' and above
        // zero gives 'D', e.g. -5.0 gives 'C' and 5.0 gives 'D'.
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
     * Changing the value later leaves the indicator as it was; setIndicadorLancamento must be
     * called to keep the two in step.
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
