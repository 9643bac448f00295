/*
 * Holds one text value, conteudoArquivo, which stays null until set.
 */
package selverio.service.impl.spedecf.versao008.model;

public class RegJ800 {

    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }
}
