/*
 * Two short codes choosing rounding (0) or truncation (1) for fiscal printer values.
 */
package selverio.constants;

public interface ConstantsImpressoraFiscal {
	
	public static final short ARREDONDAMENTO = 0;
	public static final short TRUNCADO = 1;
	
}
