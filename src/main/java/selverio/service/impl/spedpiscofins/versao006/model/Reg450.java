package selverio.service.impl.spedpiscofins.versao006.model;

/**
 * Holds one complementary information (0450) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class Reg450 {

    /**
     * A Long wrapper, so it is null until set; descricao holds the free text.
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
