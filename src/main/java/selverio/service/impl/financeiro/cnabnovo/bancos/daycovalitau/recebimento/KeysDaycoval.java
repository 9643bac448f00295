/*
 * Defines seven string keys, each spelled exactly like its own constant name, so code using a
 * constant and code using the same literal text get equal strings.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento;

public class KeysDaycoval {

	public static final String COD_OCORRENCIA = "COD_OCORRENCIA";
	public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
	public static final String ACEITE = "ACEITE";
	public static final String INSTRUCAO_1 = "INSTRUCAO_1";
	public static final String INSTRUCAO_2 = "INSTRUCAO_2";
	public static final String PRAZO_P_PROTESTO = "PRAZO_P_PROTESTO";
	public static final String CODIGO_MULTA = "CODIGO_MULTA";

}
