/*
 * Short codes 0 to 2 naming the INSS, IRRF and FGTS payroll taxes.
 */
package selverio.constants;

public interface ConstantsImpostosFolha {
	
	public static final short INSS = 0;
	public static final short IRRF = 1;
	public static final short FGTS = 2;
	
}
