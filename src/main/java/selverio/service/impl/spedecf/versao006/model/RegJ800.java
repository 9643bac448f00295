/*
 * Holds a single file-content string, which is null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao006.model;

public class RegJ800 {

    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

}
