/*
 * Pairs an account code with a codEntResp value; the cost-center code stays null unless set after
 * construction.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

public class RegI051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    /**
     * The codInstResp parameter is stored into codEntResp; the cost-center code is not taken here.
     */
    public RegI051(String codInstResp, String codConta) {
        this.codEntResp = codInstResp;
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
