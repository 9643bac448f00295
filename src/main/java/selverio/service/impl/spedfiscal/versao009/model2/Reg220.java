/*
 * Holds a unit of measure and its conversion factor. Unlike the quantities in Reg210,
 * fatorConversao has no default and stays null until it is set.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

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
