/*
 * Pairs a unit-of-measure string with a Double conversion factor. Both start null, and nothing
 * checks one against the other.
 */
package selverio.service.impl.spedfiscal.versao015.model2;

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
