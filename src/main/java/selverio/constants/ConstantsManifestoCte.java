/*
 * Short codes for CTe manifests: print layout, status values, weight unit, issuer kind,
 * environment and certificate option.
 */
package selverio.constants;

public interface ConstantsManifestoCte {

	/**
	 * Most pairs start at 1, while the certificate options at the end use 0, 1 and 5, so option
	 * values are not contiguous.
	 */
	public static final short FORMATO_RETRATO = 1;
	public static final short FORMATO_PAISAGEM = 2;
	/**
	 * Status values 100, 101, 132 and ARQUIVO_PROCESSAMENTO 105 all fit in a short, whose range
	 * ends at 32767.
	 */
	public static final short MANIFESTO_CTE_APROVADO = 100;
	public static final short MANIFESTO_CTE_CANCELAMENTO_HOMOLOGADO = 101;
	public static final short MANIFESTO_CTE_ENCERRAMENTO_HOMOLOGADO = 132;
	public static final short ARQUIVO_PROCESSAMENTO = 105;
	public static final short TIPO_MEDIDA_KG = 1;
	public static final short TIPO_MEDIDA_TON = 2;
	public static final short TIPO_EMITENTE_PRESTADOR_SERVICO = 1;
	public static final short TIPO_EMITENTE_NAO_PRESTADOR_SERVICO = 2;
	public static final short IDENT_AMBIENTE_PRODUCAO = 1;
	public static final short IDENT_AMBIENTE_HOMOLOGACAO = 2;
	public static final short OPCAO_ARQUIVO = 0;
	public static final short OPCAO_TOKEN = 1;
	public static final short OPCAO_SEM_CERTIFICADO = 5;

}
