/*
 * Pairs a unit of measure code with a conversion factor. Both are null until set, and nothing
 * stops a zero or negative factor from being stored.
 */
package selverio.service.impl.spedfiscal.versao004.model2;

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
