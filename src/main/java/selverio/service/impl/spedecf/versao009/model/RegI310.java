package selverio.service.impl.spedecf.versao009.model;

/**
 * Only the account code is modelled here.
 */
public class RegI310 {

    //    |I310|CD_CONTA*|VL_DEB|VL_CRED|IND_DC_FIN*|
    //    CD_CONTA - Código da conta analítica da Conta Acumuladora.
    private String codConta;
}
