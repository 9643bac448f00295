package selverio.service.impl.spedfiscal.versao005.model2;

/**
 * Observation of a fiscal entry (register 0460), keyed by the observation id.
 */
public class Reg460 {

    private Long idObservacao;
    /**
     * Stored as given; nothing here trims or limits the text, and it stays null until set.
     */
    private String descricao;

    public Long getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(Long idObservacao) {
        this.idObservacao = idObservacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
