package selverio.service.impl.spedecf.versao002.model;

public class RegI052 {

    private String codCentroCusto;
    private String codConta;

    /**
     * Only codConta is filled by the constructor; codCentroCusto stays null until set.
     */
    public RegI052(String codConta) {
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
