/*
 * Token names and short calculation choices for the transport productivity bonus model. Tokens
 * name document totals, counts, distance, volume, a driver percentage and an NFe quantity; the
 * shorts choose how several models combine and whether a formula runs per document or over all of
 * them.
 */
package selverio.constants;

public interface ConstantsModCalcPremioProdTransp {

	/**
	 * Token texts mix camelCase, underscore and dotted forms, so lookups must use these exact
	 * strings.
	 */
	public static final String TOKEN_VALOR_TOTAL_RPS = "valorTotalRps";
	public static final String TOKEN_VALOR_LIQUIDO_RPS = "valorLiquidoRps";
	public static final String TOKEN_VALOR_PRE_RPS = "valorPreRps";
	public static final String TOKEN_VALOR_CTE = "valorCte";
	public static final String TOKEN_NR_RPS = "nrRps";
	public static final String TOKEN_NR_PRE_RPS = "nrPreRps";
	public static final String TOKEN_NR_CTES = "nrCtes";
	public static final String TOKEN_DISTANCIA = "distancia";
	public static final String TOKEN_VOLUME = "volume";
	/**
	 * Model choice 1 takes the highest value and 2 the lowest, while formula choice uses 0 and 1.
	 */
	public static final short TIPO_CALC_MOD_TODAS_MAIOR_VALOR = 1;
	public static final short TIPO_CALC_MOD_TODAS_MENOR_VALOR = 2;
	public static final short TIPO_CALC_FORM_CALC_DOC_DOC = 0;
	public static final short TIPO_CALC_FORM_TODOS_DOC = 1;
	public static final String TOKEN_PERC_PROD_MOTORISTA = "percentual_prod_motorista";
	public static final String TOKEN_QTDE_TOTAL_NFE = "qtde.total.nfe";

}
