/*
 * Two-digit string codes, "00" to "03", that select which kind of change is applied to a titulo.
 */
package selverio.constants;

public interface ConstantsTipoAlteracaoTitulo {

	public static final String ALTERAR_DATA_VENCIMENTO = "00";

	public static final String ALTERAR_VALOR_TITULO = "01";

	public static final String EXCLUSAO_TITULO_BORDERO = "02";

	public static final String EXCLUSAO_TITULO = "03";
}
