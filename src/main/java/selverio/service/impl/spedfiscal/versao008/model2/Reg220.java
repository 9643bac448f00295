/*
 * Pairs a unit code held as text with a conversion factor; Reg200 keeps a list of these, and both
 * fields stay null until set.
 */
package selverio.service.impl.spedfiscal.versao008.model2;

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
