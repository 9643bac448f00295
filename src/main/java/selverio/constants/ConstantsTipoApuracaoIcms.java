/*
 * Boxed Short codes 0 to 3 for the kinds of ICMS apuração, from TIPO_APURACAO_ICMS_NORMAL to
 * TIPO_APURACAO_ICMS_DIFAL.
 */
package selverio.constants;

public class ConstantsTipoApuracaoIcms {
	
	public static final Short TIPO_APURACAO_ICMS_NORMAL = 0;
	public static final Short TIPO_APURACAO_ICMS_ST = 1;
	public static final Short TIPO_APURACAO_FRETE_ICMS_ST = 2; 
	public static final Short TIPO_APURACAO_ICMS_DIFAL = 3; 
	
}
