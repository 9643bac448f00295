/*
 * Short codes for bank movement direction: DEBITO 0 and CREDITO 1.
 */
package selverio.constants;

public interface ConstantsMovimentoBancario {

	public static final short DEBITO = 0;
	public static final short CREDITO = 1;

}
