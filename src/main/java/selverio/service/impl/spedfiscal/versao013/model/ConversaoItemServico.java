/*
 * Pairs a unit of measure with a conversion factor as a plain mutable holder; both fields start
 * null and change only through the setters.
 */
package selverio.service.impl.spedfiscal.versao013.model;

import selverio.model.vo.UnidadeMedida;

public class ConversaoItemServico {
    private UnidadeMedida unidadeMedida;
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
