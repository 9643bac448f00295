package selverio.constants;

/**
 * Two ways to take recorded quantity out of stock against a formulation.
 */
public interface ConstantsFormulacao {
	
	public static final short BAIXAR_QTD_APONTADA_VS_FORMULACAO = 0;
	public static final short BAIXAR_QTD_APONTADA_REF_VS_FORMULACAO = 1;

}
