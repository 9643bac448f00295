package selverio.service.impl.spedecf.versao002.model;

public class RegI355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * Throws NullPointerException when valorAntesEncerramento is null. A value of zero or below
     * gives 'C' and a positive value gives 'D', so 0.0 becomes 'C'.
     */
    public RegI355(String codConta, Double valorAntesEncerramento) {
	super();
	this.codConta = codConta;
	this.valorAntesEncerramento = valorAntesEncerramento;
	if (valorAntesEncerramento <= 0.0) {
	    this.indicadorLancamento = 'C';
	} else {
	    this.indicadorLancamento = 'D';
	}
    }

    /**
     * @return the codConta
     */
    public String getCodConta() {
	return codConta;
    }

    /**
     * @param codConta
     *            the codConta to set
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
     * @param codCentroCusto
     *            the codCentroCusto to set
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
     * @param valorAntesEncerramento
     *            the valorAntesEncerramento to set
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
     * @param indicadorLancamento
     *            the indicadorLancamento to set
     */
    public void setIndicadorLancamento(char indicadorLancamento) {
	this.indicadorLancamento = indicadorLancamento;
    }

}
