/*
 * Holds one J051 link from an account to a referenced plan: the constructor sets the responsible
 * entity code and the account code, while the cost center code stays null until setCodCentroCusto
 * is called.
 */
package selverio.service.impl.spedecf.versao001.model.blocoj;

public class RegJ051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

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
