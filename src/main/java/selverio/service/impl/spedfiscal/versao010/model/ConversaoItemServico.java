/*
 * Pairs a UnidadeMedida with a conversion factor. ItemServicoSped keeps a list of these for each
 * product, and both fields start null.
 */
package selverio.service.impl.spedfiscal.versao010.model;

import selverio.model.vo.UnidadeMedida;

public class ConversaoItemServico {

    private UnidadeMedida unidadeMedida;
    private Double fatorConversao;

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

}
