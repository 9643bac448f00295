/*
 * Defines five public string constants, each holding its own name as its value, so callers share
 * one spelling for every parameter key.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento;

//Keys para parametro utilizados para montar a transmissão CNAB
public class KeysCaixaPagamento {
	public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";
	public static final String AMBIENTE_CLIENTE = "AMBIENTE_CLIENTE";
	public static final String PARAMETRO_TRANSMISSAO = "PARAMETRO_TRANSMISSAO";
	public static final String MENSAGEM_AVISO = "MENSAGEM_AVISO";

	public static final String CODIGO_COMPROMISSO = "CODIGO_COMPROMISSO";
}
