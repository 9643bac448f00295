/*
 * Holds an account code and an optional cost-center code. Only the account is set at construction,
 * and the cost center stays null until it is set.
 */
package selverio.service.impl.spedecf.versao009.model;

public class RegI052 {

    private String codCentroCusto;
    private String codConta;

    public RegI052(String codConta) {
        this.codConta = codConta;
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
