package selverio.service.impl.spedecf.versao011.model.blocok;

/**
 * Cost center is not set by the constructor and stays null unless set.
 */
public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * The indicator is fixed here from the sign and is not updated by setValorAntesEncerramento.
     */
    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Unboxes the value, so a null value throws NullPointerException; zero counts as 'C', for
        // example 0.0 gives 'C' and 42.0 gives 'D'.
        if (valorAntesEncerramento <= 0) {
            indicadorLancamento = 'C';
        } else {
            indicadorLancamento = 'D';
        }
    }

    /**
     * @return the codConta
     */
    public String getCodConta() {
        return codConta;
    }

    /**
     * @param codConta the codConta to set
     */
    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    /**
     * @return the codCentroCusto
     */
    public String getCodCentroCusto() {
        return codCentroCusto;
    }

    /**
     * @param codCentroCusto the codCentroCusto to set
     */
    public void setCodCentroCusto(String codCentroCusto) {
        this.codCentroCusto = codCentroCusto;
    }

    /**
     * @return the valorAntesEncerramento
     */
    public Double getValorAntesEncerramento() {
        return valorAntesEncerramento;
    }

    /**
     * @param valorAntesEncerramento the valorAntesEncerramento to set
     */
    public void setValorAntesEncerramento(Double valorAntesEncerramento) {
        this.valorAntesEncerramento = valorAntesEncerramento;
    }

    /**
     * @return the indicadorLancamento
     */
    public char getIndicadorLancamento() {
        return indicadorLancamento;
    }

    /**
     * @param indicadorLancamento the indicadorLancamento to set
     */
    public void setIndicadorLancamento(char indicadorLancamento) {
        this.indicadorLancamento = indicadorLancamento;
    }
}
