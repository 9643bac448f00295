package selverio.constants;

/**
 * Options of a salary update. informarValorPercentual stores 0 for a value and 1 for a
 * percentage ("Valor ou Percentual"); the filter starts at 0, the salary limit.
 */
public interface ConstantsAtualizacaoSalarial {

	/**
	 * Compared with informarValorPercentual. The other stored value, 0, means a value.
	 */
	public static final short INFORMAR_PERCENTUAL = 1;

	/**
	 * Starting option of the filter. Stored rows keep this number.
	 */
	public static final short LIMITE_SALARIO = 0;
}
