/*
 * Carries an account code fixed at construction and an optional cost-center code that stays null
 * until set.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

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
