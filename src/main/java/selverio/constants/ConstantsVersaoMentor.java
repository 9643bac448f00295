/*
 * Short codes for application kinds and application identifiers, in three groups that reuse
 * numbers.
 */
package selverio.constants;

public interface ConstantsVersaoMentor {
	
	/**
	 * The TIPO_APP codes are declared out of numeric order, and their values, 0 to 5, are what
	 * matter.
	 */
	public final static short TIPO_APP_BANCO = 0;
	public final static short TIPO_APP_LOCAL = 3;
	public final static short TIPO_APP_WEB = 2;
	public final static short TIPO_APP_REMOTO = 1;
	public final static short TIPO_APP_LOCAL_BD = 4;
	public final static short TIPO_APP_MOBILE = 5;

	public final static short APP_MENTOR = 7;
	public final static short APP_TOUCH_MOBILE = 11;
	public final static short APP_TOUCH_WEB_SERVICES = 8;
	public final static short APP_MENTOR_WEB_TASKS = 5;
	
	public final static short APP_MENTOR_BD = 1;
	/**
	 * APP_LOG_BD and APP_MENTOR_WEB_TASKS both equal 5, so these ids are unique only within their
	 * own group.
	 */
	public final static short APP_LOG_BD = 5;
	public final static short APP_VERSAO_BD = 2;
	public final static short APP_NFE_BD = 3;
	public final static short APP_ENDERECO_BD = 6;
	public final static short APP_CUPOM_FISCAL = 4;
	public final static short APP_ATUALIZADOR_BD = 9;

}
