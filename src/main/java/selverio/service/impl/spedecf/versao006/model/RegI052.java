/*
 * Holds an account code and an optional cost-center code. The constructor sets only the account,
 * so the cost center stays null until it is set.
 */
package selverio.service.impl.spedecf.versao006.model;

public class RegI052 {
    
    private String codCentroCusto;//Código de centro de custo
    private String codConta;//Código da Conta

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
