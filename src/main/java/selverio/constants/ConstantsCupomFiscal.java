package selverio.constants;

/**
 * TEF kinds of a fiscal cash register, as stored: 0 dedicated, 1 dial-up, 2 none.
 */
public interface ConstantsCupomFiscal {

	/**
	 * Two means no TEF, so a nonzero kind does not mean TEF is used.
	 */
	public static final short TIPO_TEF_NAO_UTILIZA = 2;
}
