/*
 * Pairs a unit of measure with its conversion factor, listed under a product through
 * Reg200.fatoresConversaoUnid; equality is Object identity.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

public class Reg220 {

    private String unidadeMedida;
    private Double fatorConversao;

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }
}
