package selverio.service.impl.spedecf.versao002.model;

/**
 * Account entry that links codConta to codEntResp. codCentroCusto is left null until it is set.
 */
public class RegI051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    public RegI051(String codEntResp, String codConta) {
	this.codEntResp = codEntResp;
	this.codConta = codConta;
    }

    /**
     * @return the codEntResp
     */
    public String getCodEntResp() {
	return codEntResp;
    }

    /**
     * @param codInstResp
     *            the codEntResp to set
     */
    public void setCodEntResp(String codInstResp) {
	this.codEntResp = codInstResp;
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

}
