/*
 * Pairs a unit string with a conversion factor; unlike ConversaoItemServico, the unit here is a
 * plain string, and the factor starts null.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

public class Reg220 {
    private String unidadeMedida;
    private Double fatorConversao;

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(final String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(final Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }
}
