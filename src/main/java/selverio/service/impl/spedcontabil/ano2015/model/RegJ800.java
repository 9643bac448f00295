/*
 * Wraps one String, conteudoArquivo, which is read and written through a plain getter and setter.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

public class RegJ800 {

    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

}
