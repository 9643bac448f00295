package selverio.service.impl.spedfiscal.versao004.model2;

/**
 * Complementary information of a document (register 0450), keyed by the observation id.
 */
public class Reg450 {

    /**
     * Boxed, so an entry built without an id holds null. Lookups by id must allow for it.
     */
    private Long idObservacao;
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
