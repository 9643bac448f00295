/*
 * Short codes choosing TIPO_CALC_VALOR_CTE (0), TIPO_CALC_CAP_CUB_CONJ_TRANSP (1) or
 * TIPO_CALC_CAP_PESO_CONJ_TRANSP (2) for daily rates.
 */
package selverio.constants;

public interface ConstantsModeloDiariasCte {

	public static final short TIPO_CALC_VALOR_CTE = 0;
	public static final short TIPO_CALC_CAP_CUB_CONJ_TRANSP = 1;
	public static final short TIPO_CALC_CAP_PESO_CONJ_TRANSP = 2;

}
