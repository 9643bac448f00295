/*
 * Short codes for RPS models: entry/exit direction, per-tax settings, a municipal registration
 * filter, plus int RPS states for normal (1) and cancelled (2).
 */
package selverio.constants;

public interface ConstantsModeloRPS {

	public static final short ENTRADA = 0;
	public static final short SAIDA = 1;
	/**
	 * The PIS, COFINS, social contribution, other taxes, IRRF, INSS and ISS codes carry the same
	 * numbers as ConstantsModeloFiscal, so a value keeps its meaning across both models.
	 */
	public static final short TIPO_SEM_PIS_NORMAL = 0;
	public static final short TIPO_PIS_ST = 1;
	public static final short TIPO_PIS_NAO_CALCULAR = 2;
	public static final short TIPO_SEM_COFINS_NORMAL = 0;
	public static final short TIPO_COFINS_ST = 1;
	public static final short TIPO_COFINS_NAO_CALCULAR = 2;
	/**
	 * Municipal registration filter: 0 registered, 1 not registered, 2 all.
	 */
	public static final short INSC_MUNICIPAL_INSCRITO = 0;
	public static final short INSC_MUNICIPAL_NAO_INSCRITO = 1;
	public static final short INSC_MUNICIPAL_TODOS = 2;
	public static final short TIPO_CONT_SOC_CALCULAR = 1;
	public static final short TIPO_CONT_SOC_NAO_CALCULAR = 0;
	public static final short TIPO_CONT_SOC_HABILITAR = 2;
	public static final short TIPO_OUTROS_CALCULAR = 1;
	public static final short TIPO_OUTROS_NAO_CALCULAR = 0;
	public static final short TIPO_OUTROS_HABILITAR = 2;
	public static final short TIPO_IRRF_CALCULAR = 1;
	public static final short TIPO_IRRF_NAO_CALCULAR = 0;
	public static final short TIPO_IRRF_HABILITAR = 2;
	public static final short TIPO_INSS_RETIDO = 1;
	public static final short TIPO_INSS_NAO_RETIDO = 3;
	public static final short TIPO_INSS_NAO_CALCULAR = 0;
	public static final short TIPO_INSS_HABILITAR = 2;
	public static final short TIPO_ISS_RETIDO = 1;
	public static final short TIPO_ISS_NORMAL = 0;
	public static final short TIPO_ISS_NAO_CALCULAR = 2;
	public static final short TIPO_ISS_HABILITAR_CAMPOS = 3;
	/**
	 * Only the RPS model has ISS code 4, which shows rate and base without calculating.
	 */
	public static final short TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC = 4;
	
	public static final int RPS_NORMAL = 1;
	public static final int RPS_CANCELADO = 2;

}
