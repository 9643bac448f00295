package selverio.constants;

/**
 * Boxed Short codes for inspection reports: vehicle service classes 0 to 4, LFV and LIV results,
 * and CIPP body types 0 to 8.
 */
public interface ConstantsLaudo {

	public static final Short URBANO = 0;
	public static final Short SEMI_URBANO = 1;
	public static final Short CONVENCIONAL = 2;
	public static final Short SEMI_LEITO = 3;
	public static final Short LEITO = 4;
	/**
	 * LFV results run 0 to 3 and LIV results 0 to 2, so both share 0 to 2 and only the field
	 * holding the code tells them apart.
	 */
	public static final Short LAUDO_LFV_APROVADO = 0;
	public static final Short LAUDO_LFV_REPROVADO = 1;
	public static final Short LAUDO_LFV_DESISTENCIA = 2;
	public static final Short LAUDO_LFV_0UTROS = 3;
	public static final Short LAUDO_LIV_APROVADO = 0;
	public static final Short LAUDO_LIV_REPROVADO = 1;
	public static final Short LAUDO_LIV_OUTROS = 2;
	/**
	 * Being boxed Short, not primitive, none of these codes can serve as a switch case label;
	 * compare with equals or unbox first.
	 */
	public static final Short CIPP_TANQUE_CARGA = 0;
	public static final Short CIPP_TANQUE_COMBOIO = 1;
	public static final Short CIPP_CACAMBA_VASCULANTE = 2;
	public static final Short CIPP_CACAMBA_INTER = 3;
	public static final Short CIPP_CARROCERIA_ABERTA = 4;
	public static final Short CIPP_CARROCERIA_FECHADA = 5;
	public static final Short CIPP_CONTENTOR = 6;
	public static final Short CIPP_TANQUE_ROD = 7;
	public static final Short CIPP_TANQUE_SILO = 8;

}
