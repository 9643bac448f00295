package selverio.service.impl.spedecf.versao002.model;

/**
 * Registro I310: SALDO DOS LANÇAMENTOS POR CENTRO DE CUSTO
 *
 */
public class RegI310 {

	private String codConta;

}
