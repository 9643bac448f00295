/*
 * Declares three public static string constants, each holding exactly the same text as its own
 * constant name.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento;

public class KeysSantanderPagamento {
	
	public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";
	public static final String INFORMAR_DATA_PAGAMENTO = "INFORMAR_DATA_PAGAMENTO";
	public static final String CODIGO_HISTORICO_CREDITO = "CODIGO_HISTORICO_CREDITO";

}
