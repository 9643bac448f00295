/*
 * Holds one link from an account to a referenced plan account, with a responsible-entity code and
 * an optional cost-centre code.
 */
package selverio.service.impl.spedecf.versao002.model.blocoj;

public class RegJ051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    /**
     * codCentroCusto is not a constructor argument and stays null until setCodCentroCusto is
     * called.
     */
    public RegJ051(String codEntResp, String codConta) {
        this.codEntResp = codEntResp;
        this.codConta = codConta;
    }

    public String getCodEntResp() {
        return codEntResp;
    }

    public void setCodEntResp(String codInstResp) {
        this.codEntResp = codInstResp;
    }

    public String getCodCentroCusto() {
        return codCentroCusto;
    }

    public void setCodCentroCusto(String codCentroCusto) {
        this.codCentroCusto = codCentroCusto;
    }

    public String getCodConta() {
        return codConta;
    }

    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }
}
