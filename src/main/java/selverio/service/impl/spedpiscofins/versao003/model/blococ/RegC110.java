package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one note observation (C110) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC110 {

    private String descricao;
    /**
     * idObservacao is a boxed Long and may be null. descricao and texto are stored separately, and
     * neither is length-checked here.
     */
    private Long idObservacao;
    private String texto;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(Long idObservacao) {
        this.idObservacao = idObservacao;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
