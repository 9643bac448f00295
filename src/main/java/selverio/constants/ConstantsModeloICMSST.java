/*
 * Two three-way choices, each 0 for no, 1 for yes and 2 for indifferent, on state taxpayer and
 * final consumer status.
 */
package selverio.constants;

public interface ConstantsModeloICMSST {

	public static final short CONTRIBUINTE_ESTADO_NAO = 0;
	public static final short CONTRIBUINTE_ESTADO_SIM = 1;
	public static final short CONTRIBUINTE_ESTADO_INDIFERE = 2;
	public static final short CONSUMIDOR_FINAL_NAO = 0;
	public static final short CONSUMIDOR_FINAL_SIM = 1;
	public static final short CONSUMIDOR_FINAL_INDIFERE = 2;

}
