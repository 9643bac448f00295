package selverio.constants;

/**
 *         Constantes nescessarios para geração da DAPI
 */
public class ConstantsGeracaoDAPI {

	/**
	 * Two-digit codes kept as Strings, so the leading zero in "00" survives. An int would turn it
	 * into 0.
	 */
	public static final String TRIBUTADA_INTEGRAL = "00";
	public static final String TRIBUTADA_ST = "10";
	public static final String REDUCAO_BASE_CALCULO = "20";
	public static final String ISENTA_OU_NT = "30";
	public static final String ISENTA = "40";
	public static final String NT = "41";
	public static final String SUSPENSAO = "50";
	public static final String DIFERIMENTO = "51";
	
	/**
	 * The "60" to "90" codes continue the same set.
	 */
	public static final String ST = "60";
	public static final String REDUCAO_BASE_ST = "70";
	
	public static final String OUTRAS = "90";
			
	

}
