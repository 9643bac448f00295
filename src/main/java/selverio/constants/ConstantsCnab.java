package selverio.constants;

/**
 * Payment kinds of an employee: cash is 0; payment through the bank (the CNAB file) has its own
 * code in EnumConstCnabPagamento.
 */
public interface ConstantsCnab {

	/**
	 * Stored on the employee. Bank payments take their code from EnumConstCnabPagamento.
	 */
	public static final short PAGAMENTO_DINHEIRO = 0;
}
