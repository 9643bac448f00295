/*
 * Wraps a single string of file content, which stays null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao004.model;

public class RegJ800 {

    private String conteudoArquivo;

    public RegJ800() {
    }

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

}
