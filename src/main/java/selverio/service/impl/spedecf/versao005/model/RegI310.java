package selverio.service.impl.spedecf.versao005.model;

/**
 * It has only a field and no accessors.
 */
public class RegI310 {

    private String codConta; //Código da conta do plano de contas
}
