/*
 * Declares a set of string keys in which each constant's value is the same text as its own name,
 * so code can name a key through the constant and have a misspelling caught when compiling rather
 * than at lookup.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento;

/**
 * Holds no state; the blank lines split the keys into three groups: bill field options, then
 * protest, write-off, currency, discount and correspondent options, then operation, service and
 * message fields.
 */
public class KeysUnicred {

	public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";
	public static final String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
	public static final String DISTRIBUICAO = "DISTRIBUICAO";
	public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
	public static final String ACEITE = "ACEITE";
	public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
	public static final String DATA_JUROS_MORA = "DATA_JUROS_MORA";

	public static final String COD_PROTESTO = "COD_PROTESTO";
	public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
	public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
	public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
	public static final String CODIGO_MOEDA = "CODIGO_MOEDA";
	public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
	public static final String REGISTROS_OPCIONAIS = "REGISTROS_OPCIONAIS";
	public static final String COD_BCO_CORRESPONDENTE_COMP = "COD_BCO_CORRESPONDENTE_COMP";
	public static final String NUM_BANCO_CORRESPONDENTE = "NUM_BANCO_CORRESPONDENTE";

	public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
	public static final String TIPO_SERVICO = "TIPO_SERVICO";
	public static final String MENSAGEM_1 = "MENSAGEM_1";
	public static final String MENSAGEM_2 = "MENSAGEM_2";

}
