package selverio.constants;

/**
 * Entry direction codes: debit 0, credit 1.
 */
public interface ConstantsFinanceiro {

	public static final short DEBITO = 0;
	public static final short CREDITO = 1;

}
