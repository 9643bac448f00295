/*
 * Boxed Short codes 1 to 9 selecting an NFSe layout, and String keys naming invoice fields such as
 * number, issue date, taker and issuer CNPJ, RPS number and series, and verification code.
 */
package selverio.constants;

public interface ConstantsNFSe {

	/**
	 * As boxed Short values these cannot be switch case labels; match them with equals or unbox
	 * first.
	 */
	public static final Short VERSAO_WEBISS = 1;
	public static final Short VERSAO_GINFES = 2;
	public static final Short VERSAO_BHISS = 3;
	public static final Short VERSAO_ISSNET = 4;
	public static final Short VERSAO_GOIANIA = 5;
	public static final Short VERSAO_FISSLEX = 6;
	public static final Short VERSAO_ENFS = 7;
	public static final Short VERSAO_NOTA_CARIOCA = 8;
	public static final Short VERSAO_ISS_DIGITAL = 9;
	
	/**
	 * Keys mix lowercase and camelCase text, so lookups must match the exact strings.
	 */
	public static final String NUMERO_NFSE = "numeroNFSe";
	public static final String DATA_EMISSAO_NFSE = "dataEmissaoNFSe";
	public static final String CNPJ_TOMADOR_NFSE = "cnpjtomadorNFSe";
	public static final String CNPJ_EMISSOR_NFSE = "cnpjemissorNFSe";
	public static final String NUMERO_RPS_NFSE = "numerorpsNFSe";
	public static final String SERIE_RPS_NFSE = "serierpsNFSe";
	public static final String CODIGO_VERIFICACAO_NFSE = "codigoVerificacaoNFSe";
}
