/*
 * Links an account code to a responsible-entity code given at construction. The cost-centre code
 * stays null until setCodCentroCusto is called, since the constructor does not set it.
 */
package selverio.service.impl.spedecf.versao004.model;

public class RegI051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    public RegI051(String codEntResp, String codConta) {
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
