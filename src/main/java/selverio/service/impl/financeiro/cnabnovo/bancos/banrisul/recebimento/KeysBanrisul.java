/*
 * Defines seven public string constants, each holding exactly its own name, to be used as key
 * labels.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento;

public class KeysBanrisul 
{
	/**
	 * Because every value equals its constant name, passing the constant or the literal gives the
	 * same key.
	 */
	public final static String COD_SERVICO = "COD_SERVICO";
	public final static String TIPO_PROCESSAMENTO = "TIPO_PROCESSAMENTO";
	public final static String TIPO_CARTEIRA = "TIPO_CARTEIRA";
	public final static String TIPO_OCORRENCIA = "TIPO_OCORRENCIA";
	public final static String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
	public final static String COD_ACEITE = "COD_ACEITE";
	public final static String COD_OCORRENCIA = "COD_OCORRENCIA";



}
