package selverio.service.impl.spedecf.versao002.model;

/**
 * Registro J800: OUTRAS INFORMAÇÕES - ARQUIVOS
 *
 */
public class RegJ800 {

    /**
     * Conteúdo do arquivo informado no registro.
     */
    private String conteudoArquivo;

    /**
     * @return the conteudoArquivo
     */
    public String getConteudoArquivo() {
	return conteudoArquivo;
    }

    /**
     * @param conteudoArquivo
     *            the conteudoArquivo to set
     */
    public void setConteudoArquivo(String conteudoArquivo) {
	this.conteudoArquivo = conteudoArquivo;
    }

}
