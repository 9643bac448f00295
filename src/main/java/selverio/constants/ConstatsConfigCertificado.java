/*
 * Short codes for where the certificate comes from and whether its chain is imported.
 */
package selverio.constants;

public interface ConstatsConfigCertificado {

	public static final short OPCAO_ARQUIVO = 0;
	public static final short OPCAO_TOKEN = 1;
	public static final short OPCAO_WINDOWS = 2;
	/**
	 * OPCAO_SEM_CERTIFICADO is 5, so 3 and 4 are unused.
	 */
	public static final short OPCAO_SEM_CERTIFICADO = 5;

	public static final short TIPO_CONF_CADEIA_IMP_CADEIA_CERTIFICADOS = 1;
	public static final short TIPO_CONF_CADEIA_NAO_IMP_CADEIA_CERTIFICADOS = 0;
}
