package selverio.constants;

/**
 * Kinds of a sales return, as stored: 0 return, 1 exchange.
 */
public interface ConstantsDevolucaoVendas {

	/**
	 * Any other stored value, 1, is an exchange.
	 */
	public static final short DEVOLUCAO = 0;
}
