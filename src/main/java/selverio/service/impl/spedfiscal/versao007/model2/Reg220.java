/*
 * Pairs a unit code string with a Double fatorConversao. Both stay null until they are set, and no
 * code here checks the factor for zero or for its sign.
 */
package selverio.service.impl.spedfiscal.versao007.model2;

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
