/*
 * Boxed Short codes for three separate choices: the CNAE change kind (1 to 4), an address change
 * flag (0 or 1) and NO_PRAZO versus EM_ATRASO (1 or 2).
 */
package selverio.constants;

public class ConstantsGuiaPrevidenciaSocial {
	public static final Short MUDANCA_CNAE_NORMAL = 1;
	public static final Short MUDANCA_CNAE_PREPONDERANTE = 2;
	public static final Short SEM_ALTERACAO_CNAE_NORMAL = 3;
	public static final Short SEM_ALTERACAO_CNAR_PREPONDERANTE = 4;

	/**
	 * These codes reuse 0 to 2, so a value is only meaningful together with the field it was
	 * stored in.
	 */
	public static final Short SEM_MUDANCA_ENDERECO = 0;
	public static final Short ALTERACAO_MUDANCA_ENDERECO = 1;

	public static final Short NO_PRAZO = 1;
	public static final Short EM_ATRASO = 2;

}
