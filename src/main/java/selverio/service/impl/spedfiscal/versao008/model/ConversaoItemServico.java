/*
 * Pairs one unit of measure with its conversion factor; ItemServicoSped keeps a list of these for
 * each product.
 */
package selverio.service.impl.spedfiscal.versao008.model;

import selverio.model.vo.UnidadeMedida;

public class ConversaoItemServico {

    private UnidadeMedida unidadeMedida;
    /**
     * Stays null until set; no default factor is assumed.
     */
    private Double fatorConversao;

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(final UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(final Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }
}
