/*
 * Mutable pair linking a unit code to a conversion factor. Both are nullable wrappers, stored and
 * returned unchanged, and no code here applies the factor to a quantity.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

/**
 * FATORES DE CONVERSÃO DE UNIDADE
 *
 */
public class Reg220 {

    private String unidadeMedida;
    private Double fatorConversao;

    public Reg220() {

    }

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
