/*
 * Each entry kind, normal or closing, appears twice: as int 0 or 1 and as the one-letter String N
 * or E, for code needing either form.
 */
package selverio.constants;

public interface ConstantsLancamento {

	public static final int LANCAMENTO_NORMAL_INTEGER = 0;
	public static final int LANCAMENTO_ENCERRAMENTO_INTEGER = 1;
	public static final String LANCAMENTO_NORMAL_STRING = "N";
	public static final String LANCAMENTO_ENCERRAMENTO_STRING = "E";

}
