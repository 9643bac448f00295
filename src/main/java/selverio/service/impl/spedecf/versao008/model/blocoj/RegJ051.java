/*
 * Pairs a responsible-entity code with an account code; the cost-centre code is optional and stays
 * null unless set.
 */
package selverio.service.impl.spedecf.versao008.model.blocoj;

public class RegJ051 {

    private String codEntResp;
    private String codCentroCusto;
    private String codConta;

    /**
     * The constructor fills only two of the three fields; setCodEntResp later writes the same
     * entity field.
     */
    public RegJ051(String codEntResp, String codConta) {        
        this.codEntResp = codEntResp;
        this.codConta = codConta;
    }

    public String getCodEntResp() {
        return (codEntResp);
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
