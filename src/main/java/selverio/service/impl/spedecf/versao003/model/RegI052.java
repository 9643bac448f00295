/*
 * Holds an account code given at construction and a cost-center code that stays null until
 * setCodCentroCusto is called.
 */
package selverio.service.impl.spedecf.versao003.model;

public class RegI052 {

    public RegI052(String codConta) {
        this.codConta = codConta;
    }

    private String codCentroCusto;
    private String codConta;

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
