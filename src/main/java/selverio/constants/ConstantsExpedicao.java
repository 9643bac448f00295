/*
 * Shipping modes: individual (0), direct (1) or batch (2).
 */
package selverio.constants;

public interface ConstantsExpedicao {

	public static final short INDIVIDUAL = 0;
	public static final short DIRETO = 1;
	public static final short LOTE = 2;

}
