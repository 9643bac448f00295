/*
 * Formula vocabulary for economic indexes: String keys naming plan-account, line and variable
 * terms, int operation codes, and short codes choosing which account value is read. Key texts mix
 * dotted and single-word forms, so lookups must use these exact strings.
 */
package selverio.constants;

public interface ConstantsIndiceEconomico {

	public static final String PLANO_CONTA = "plano.conta";
	public static final String PLANO_CONTA_SALDO_ANTERIOR = "saldo.anterior.pc";
	public static final String PLANO_CONTA_DEBITOS = "debitos.pc";
	public static final String PLANO_CONTA_CREDITOS = "creditos.pc";
	public static final String LINHA = "linha";
	public static final String VARIAVEL = "var";
	public static final String VARIAVEL_FIXA = "var.fixa.saldo.conta";
	public static final String VALOR_LINHA_ACUMULUDA = "valor.linha.acumulada";
	public static final String VALOR_INICIAL_CONTA_VALORES = "valor.inicial.conta";

	/**
	 * Operations are declared out of numeric order: SOMA 0, SUBTRACAO 1, IGUAL 2;
	 * ConstantsIndiceGerencial uses the same numbers.
	 */
	public static final int IGUAL = 2;
	public static final int SOMA = 0;
	public static final int SUBTRACAO = 1;

	/**
	 * Value kinds run 0 to 3: debits, credits, previous balance, current balance.
	 */
	public static final short TIPO_VALOR_DEBITOS = 0;
	public static final short TIPO_VALOR_CREDITOS = 1;
	public static final short TIPO_VALOR_SALDO_ANTERIOR = 2;
	public static final short TIPO_VALOR_SALDO_ATUAL = 3;

}
