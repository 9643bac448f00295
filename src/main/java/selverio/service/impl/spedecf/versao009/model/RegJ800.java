/*
 * Holds one block of text content. It is null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao009.model;

public class RegJ800 {

    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }
}
