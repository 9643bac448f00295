/*
 * Two short codes choosing TIPO_PRECO_PROD_APURACAO (0) or TIPO_PRECO_PROD_CONTRATO (1) as a
 * product price source.
 */
package selverio.constants;

public interface ConstantsLeituraProdAtivos {

	public static final short TIPO_PRECO_PROD_APURACAO = 0;
	public static final short TIPO_PRECO_PROD_CONTRATO = 1;

}
