/*
 * Holds one unit conversion for a product as the unit's text code and a Double factor, both null
 * until set. Reg200 keeps a list of these.
 */
package selverio.service.impl.spedfiscal.versao014.model2;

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
