/*
 * Pairs a UnidadeMedida with a Double conversion factor. It is a plain mutable holder, and both
 * fields stay null until set.
 */
package selverio.service.impl.spedfiscal.versao006.model;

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
