/*
 * Short codes 0 to 2 for the TAC owner type: agregado, independente or other.
 */
package selverio.constants;

public interface ConstantsTransportadorAgregado {
	
	public static final short TP_PROP_TAC_AGREGADO = 0;
	public static final short TP_PROP_TAC_INDEPENDENTE = 1;
	public static final short TP_PROP_TAC_OUTROS = 2;

}
