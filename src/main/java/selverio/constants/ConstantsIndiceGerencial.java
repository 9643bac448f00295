/*
 * Formula vocabulary for management indexes: int operation codes, a 0/1 formula type choosing line
 * or plan account, and String term keys.
 */
package selverio.constants;

public interface ConstantsIndiceGerencial {
	
	public static final int OPERACAO_IGUAL = 2;
	public static final int OPERACAO_SOMA = 0;
	public static final int OPERACAO_SUBTRACAO = 1;
	public static final int TIPO_FORMULA_LINHA = 0;
	public static final int TIPO_FORMULA_PLANO_CONTA = 1;
	/**
	 * These strings equal the keys of the same names in ConstantsIndiceEconomico; editing one file
	 * alone makes them differ.
	 */
	public static final String PLANO_CONTA = "plano.conta";
	public static final String LINHA = "linha";
	public static final String VARIAVEL = "var";
	public static final String VARIAVEL_FIXA = "var.fixa.saldo.conta";
	public static final String VALOR_LINHA_ACUMULUDA = "valor.linha.acumulada";
	public static final String VALOR_INICIAL_CONTA_VALORES = "valor.inicial.conta";
	
	
}
