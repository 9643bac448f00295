package selverio.constants;

/**
 * Kinds of a job characteristic; an attribution is the first kind.
 */
public interface ConstantsCaracteristicaFuncao {

	/**
	 * Stored as a number, so changing it reinterprets existing rows.
	 */
	public static final short ATRIBUICAO = 0;
}
