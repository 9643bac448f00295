/*
 * Two short display-type codes for BI: 1 is the default and 3 means others.
 */
package selverio.constants;

public interface ConstantsImpBI {

	public static final short TIPO_DISP_BI_DEFAULT = 1;
	public static final short TIPO_DISP_BI_OUTROS = 3;

}
