/*
 * Short codes for mural message kinds: 1 for user messages, and 5 to 7 for NFe, NFSe and CTe
 * certificate notices.
 */
package selverio.constants;

public interface ConstantsMensagemMural {

	//Menu Mensagem
	public static final short MENSAGEM_USUARIO = 1;
	
	// Notificacao Certificado
	public static final short MENSAGEM_CERTIFICADO_NFE = 5;
	public static final short MENSAGEM_CERTIFICADO_NFSE = 6;
	public static final short MENSAGEM_CERTIFICADO_CTE = 7;
	
}
