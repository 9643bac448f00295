/*
 * Carries one account code, given to the constructor, and a cost-centre code that stays null until
 * setCodCentroCusto is called.
 */
package selverio.service.impl.spedecf.versao005.model;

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
