package selverio.service.impl.spedecf.versao012.model;

/**
 * Holds one account code field, codConta.
 */
public class RegI310 {

	private String codConta;

}
