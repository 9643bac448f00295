/*
 * Links an account code to a responsible-entity code. It also has a cost-center code, which stays
 * null until its setter is called.
 */
package selverio.service.impl.spedecf.versao003.model;

public class RegI051 {

    /**
     * Only the entity and account codes are taken here, so codCentroCusto starts null.
     */
    public RegI051(String codEntResp, String codConta) {
        this.codEntResp = codEntResp;
        this.codConta = codConta;
    }

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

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
