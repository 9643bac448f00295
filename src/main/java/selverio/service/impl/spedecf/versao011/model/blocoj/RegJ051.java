package selverio.service.impl.spedecf.versao011.model.blocoj;

/**
 * A referenced-plan link for an account; the cost-center code is not set by the constructor and
 * stays null unless set.
 */
public class RegJ051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    /**
     * Cost center is left null here.
     */
    public RegJ051(String codEntResp, String codConta) {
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
     * @param codInstResp the codEntResp to set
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
     * @param codCentroCusto the codCentroCusto to set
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
     * @param codConta the codConta to set
     */
    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }
}
