/*
 * Wraps a single content string, null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

public class RegJ800 {

	private String conteudoArquivo;

	public String getConteudoArquivo() {
		return conteudoArquivo;
	}

	public void setConteudoArquivo(String conteudoArquivo) {
		this.conteudoArquivo = conteudoArquivo;
	}
	
	
	
}
