/*
 * Pairs a unit code string with its conversion factor, like ConversaoItemServico but with the unit
 * as a String; both start null and the factor is not checked for zero or sign.
 */
package selverio.service.impl.spedfiscal.versao011.model2;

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
