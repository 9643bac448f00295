/*
 * Short codes 0 to 2 for the REF_ICMS choices of a CTe fiscal model.
 */
package selverio.constants;

public interface ConstantsModeloFiscalCTe {

	public static final short REF_ICMS_NORMAL = 0;
	public static final short REF_ICMS_ADD_BC_SOMENTE = 1;
	public static final short REF_ICMS_ADD_TOTAL_CTE = 2;

}
