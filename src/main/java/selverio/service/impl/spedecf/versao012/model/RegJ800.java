/*
 * Holds one string, conteudoArquivo, which stays null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao012.model;

public class RegJ800 {

	private String conteudoArquivo;

	public String getConteudoArquivo() {
		return conteudoArquivo;
	}

	public void setConteudoArquivo(String conteudoArquivo) {
		this.conteudoArquivo = conteudoArquivo;
	}

}
