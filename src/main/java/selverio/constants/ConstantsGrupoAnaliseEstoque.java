/*
 * Three short codes, 1 to 3, for the minimum, medium and maximum lead time of a stock analysis
 * group.
 */
package selverio.constants;

public interface ConstantsGrupoAnaliseEstoque {
	
	public static final short LEAD_TIME_MINIMO = 1;
	public static final short LEAD_TIME_MEDIO = 2;
	public static final short LEAD_TIME_MAXIMO = 3;

}
