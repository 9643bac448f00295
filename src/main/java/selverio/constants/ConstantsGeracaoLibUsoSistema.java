/*
 * Status codes and XML tag names for the system-use release exchange.
 */
package selverio.constants;

public interface ConstantsGeracaoLibUsoSistema {

	/**
	 * BLOQUEADO, MAX_CONECTIONS and ERRO_INTERNO are distinct values (1, 100 and 99). Code reading
	 * the status must tell them apart.
	 */
	public static final short LIBERADO = 0;
	public static final short BLOQUEADO = 1;
	public static final short MAX_CONECTIONS = 100;
	public static final short ERRO_INTERNO = 99;

	/**
	 * Tag names for the CNPJ input, the "mentor" root and the status and message return fields.
	 */
	public static final String TAG_INP_CNPJ = "cnpj";
	public static final String TAG_ROOT_MENTOR = "mentor";
	public static final String TAG_RET_STATUS = "status";
	public static final String TAG_RET_MENSSAGE = "message";
	public static final String TAG_RET_SHOW_MESSAGE = "show.message";

}
