/*
 * An int page size of 20 for mobile sync and two Short status codes, 1 for success and 99 for
 * error.
 */
package selverio.constants;

public interface ConstantsMentorMobile {
	
	// DADOS PARA SINCRONIZAÇÃO genérica
	public static final int SYNC_MAX_RESULTS = 20;
	
	public static final Short STATUS_ERROR = 99;
	public static final Short STATUS_OK = 1;

}
