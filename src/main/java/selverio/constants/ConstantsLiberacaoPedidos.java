/*
 * Short codes 0 and 1 for pre and post order release.
 */
package selverio.constants;

public interface ConstantsLiberacaoPedidos {

	public static final short TIPO_LIBERACAO_PRE = 0;
	public static final short TIPO_LIBERACAO_POS = 1;

}
