package com.touchcomp.basementor.constants;

/**
 * eSocial constants: ids of the event types (rows of the eSocial event type table, looked up by
 * id), leave directions, rubric codes and spreadsheet columns read by the payroll imports.
 */
public class ConstantsESocial {

	/** Event type ids. */
	public static final Long REGISTRO_1200 = 26L;
	/**
	 * These are row ids, not event codes, and they do not follow code order; 2200, for example, is
	 * 14. A new event needs the id of its row.
	 */
	public static final Long REGISTRO_1210 = 27L;
	public static final Long REGISTRO_1250 = 28L;
	public static final Long REGISTRO_1280 = 30L;
	public static final Long REGISTRO_1295 = 31L;
	public static final Long REGISTRO_1298 = 32L;
	public static final Long REGISTRO_2200 = 14L;
	public static final Long REGISTRO_2205 = 16L;
	public static final Long REGISTRO_2206 = 19L;
	public static final Long REGISTRO_2210 = 33L;
	public static final Long REGISTRO_2220 = 34L;
	public static final Long REGISTRO_2230 = 17L;
	public static final Long REGISTRO_2240 = 35L;
	public static final Long REGISTRO_2250 = 18L;
	public static final Long REGISTRO_2260 = 23L;
	public static final Long REGISTRO_2298 = 22L;
	public static final Long REGISTRO_2299 = 21L;
	public static final Long REGISTRO_2300 = 15L;
	public static final Long REGISTRO_2306 = 20L;
	public static final Long REGISTRO_2399 = 24L;
	public static final Long REGISTRO_3000 = 25L;

	/** Rectification choice of a leave: the leave's start (any other value is its return). */
	public static final Long RETIFICAR_AFASTAMENTO_SAIDA = 0L;

	/** Leave direction stored on the pre-event: start (saída) or return (retorno). */
	public static final Short AF_SAIDA = 0;
	public static final Short AF_RETORNO = 1;

	/** Vacation suspension: start or end. */
	public static final Short SUSPENSAO_FERIAS_INICIO = 0;
	public static final Short SUSPENSAO_FERIAS_FIM = 1;

	/** Environment of production (tpAmb 1). */
	public static final Short EVENTO_PRODUCAO = 1;

	/** Processing status returned by eSocial: success, and rejection 401. */
	public static final Long STATUS_SUCESSO = 201L;
	public static final Long STATUS_REJEITAO_401 = 401L;

	/** Rubric nature codes (eSocial table 03): alimony and service provision. */
	public static final String CODIGO_PENSAO_ALIMENTICIA = "9213";
	public static final String CODIGO_PRESTACAO_SERVICO = "3501";

	/** Code of the payroll event for net holiday pay. */
	public static final Long LIQUIDO_FERIAS = 1017L;

	/** Columns of the worker's credit (e-Consignado) spreadsheet. */
	public static final int ESOC_CODIGO_BANCO_ECONSIGNADO = 0;
	public static final int ESOC_NUMERO_CONTRATO_ECONSIGNADO = 1;
	public static final int ESOC_REGISTRO_COLABORADOR_ECONSIGNADO = 2;
	public static final int ESOC_DATA_COMPETENCIA = 3;
	public static final int ESOC_TOTAL_PARCELA_ECONSIGNADO = 4;
	public static final int ESOC_VALOR_PARCELA_ECONSIGNADO = 5;
	public static final int ESOC_DATA_INICIO_CONTRATO = 6;
}
