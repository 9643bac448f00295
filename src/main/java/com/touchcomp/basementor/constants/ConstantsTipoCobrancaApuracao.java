package com.touchcomp.basementor.constants;

/**
 * How the net value of a cooperative member's settlement is charged (client's financial data).
 */
public class ConstantsTipoCobrancaApuracao {

	/**
	 * Stored numbers on the client's financial data. Only 0 skips generating a title.
	 */
	public static final Short NAO_GERAR_TITULO = 0;
	public static final Short GERAR_TITULO_BOLETO = 1;
	public static final Short GERAR_TITULO_DEBITO_CONTA = 2;
	public static final Short GERAR_SOMENTE_TITULO = 3;
	public static final Short GERAR_ARQUIVO_X8 = 4;
	public static final Short GERAR_TITULO_CREDOR = 5;
}
