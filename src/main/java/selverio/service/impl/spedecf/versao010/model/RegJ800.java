/*
 * Carries one free-text block as a string, which stays null until setConteudoArquivo assigns it.
 */
package selverio.service.impl.spedecf.versao010.model;

public class RegJ800 {
	// Informações de interesse da empresa
	private String conteudoArquivo;

	public String getConteudoArquivo() {
		return conteudoArquivo;
	}

	public void setConteudoArquivo(String conteudoArquivo) {
		this.conteudoArquivo = conteudoArquivo;
	}
}
