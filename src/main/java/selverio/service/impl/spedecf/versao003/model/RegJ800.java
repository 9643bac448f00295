/*
 * Holds one String of file content, which is null until setConteudoArquivo is called.
 */
package selverio.service.impl.spedecf.versao003.model;

/**
 * BLOCO J - REGISTRO J800: OUTRAS INFORMAÇÕES
 */
public class RegJ800 {
    private String conteudoArquivo;

    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }
}
