/*
 * Wraps a single String of file content, null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao005.model;

public class RegJ800 {

    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

}
