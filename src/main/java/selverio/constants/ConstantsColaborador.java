package selverio.constants;

/**
 * Codes of employee records: contract kind (1 for an indefinite term, as in eSocial's tpContr),
 * meal ticket kind (0 meal, 1 food) and the kind of an advance change (0 by value, 1 by
 * percentage).
 */
public interface ConstantsColaborador {

	public static final short PRAZO_INDETERMINADO = 1;

	/**
	 * These two zeros belong to different fields. Compare each only with its own field.
	 */
	public static final short RECEBE_TICKET_REFEICAO = 0;

	public static final short ADIANTAMENTO_POR_VALOR = 0;
}
