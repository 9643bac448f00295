package selverio.constants;

/**
 * Options of the termination calculation: the formula of the averages of variable pay (1, the
 * CLT rule, sent as is in the Homolognet TP_CALCULO_MEDIAS_VARIAVEIS fields) and the period the
 * averages are taken from (0, the current year).
 */
public interface ConstantsRecisao {

	/**
	 * Sent unchanged to Homolognet, so the number must match that field's code.
	 */
	public static final short CALCULO_MEDIAS_VERBAS_CLT = 1;

	public static final short ANO_CORRENTE = 0;
}
