package selverio.service.impl.spedfiscal.versao007.model;

import selverio.model.vo.UnidadeMedida;

/**
 * A unit of measure paired with the factor used to convert a quantity into it.
 */
public class ConversaoItemServico {

    private UnidadeMedida unidadeMedida;
    /**
     * A Double that may be null, so callers must check it before doing arithmetic.
     */
    private Double fatorConversao;

    /**
     * @return the unidadeMedida
     */
    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    /**
     * @param unidadeMedida the unidadeMedida to set
     */
    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    /**
     * @return the fatorConversao
     */
    public Double getFatorConversao() {
        return fatorConversao;
    }

    /**
     * @param fatorConversao the fatorConversao to set
     */
    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

}
