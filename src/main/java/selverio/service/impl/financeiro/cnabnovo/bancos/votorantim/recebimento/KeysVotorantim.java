/*
 * Holds twenty public string constants used as keys, each value spelled exactly like its
 * constant's name, so the text of a key always matches the field that names it.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento;

public class KeysVotorantim {

	/**
	 * Every member is static and final, and the class keeps no instance state, so callers refer to
	 * these values through the class without creating an object.
	 */
	public static final String DENSIDADE_GRAVACAO = "DENSIDADE_GRAVACAO"; 
	public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
	public static final String MENSAGEM_1 = "MENSAGEM_1";
	public static final String MENSAGEM_2 = "MENSAGEM_2";
	public static final String CODIGO_CARTEIRA = "CODIGO_CARTEIRA";
	public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";
	public static final String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
	public static final String EMISSAO_BLOQUETO = "EMISSAO_BLOQUETO";
	public static final String DISTRIBUICAO_BLOQUETO = "DISTRIBUICAO_BLOQUETO";
	public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
	public static final String ACEITE = "ACEITE";
	public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
	public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
	public static final String COD_PROTESTO = "COD_PROTESTO";
	public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
	public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
	public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
	public static final String SACADOR_AVALISTA = "SACADOR_AVALISTA";
	public static final String COD_MULTA = "COD_MULTA";
	/**
	 * A new key should follow the same pattern, with its value repeating its constant name.
	 */
	public static final String AVISO_DEBITO = "AVISO_DEBITO";
}
