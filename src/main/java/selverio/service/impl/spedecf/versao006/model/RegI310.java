package selverio.service.impl.spedecf.versao006.model;

public class RegI310 {

    /**
     * This field has no accessors yet.
     */
    private String codConta;// Conta ScP(campo 02 do registro I155) Plano de conta ao qual estão subordinadas as contas analíticas em nosso sistema.

    public RegI310() {
    }
}
