package selverio.service.impl.spedcontabil.comum.model;

/**
 * Holds one J800 record: an attached file (name, document type code and its content as text).
 */
public class RegJ800 {

	private String codigoTipoDocumento;
	private String nomeArquivo;
	/**
	 * The whole attached file is held in memory as one string.
	 */
	private String conteudoArquivo;

	public String getCodigoTipoDocumento() {
		return codigoTipoDocumento;
	}

	public void setCodigoTipoDocumento(String codigoTipoDocumento) {
		this.codigoTipoDocumento = codigoTipoDocumento;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public String getConteudoArquivo() {
		return conteudoArquivo;
	}

	public void setConteudoArquivo(String conteudoArquivo) {
		this.conteudoArquivo = conteudoArquivo;
	}
}
