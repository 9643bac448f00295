/*
 * Holds one alternate unit for a product, with its conversion factor and barcode.
 */
package selverio.service.impl.spedfiscal.versao017.model2;

public class Reg220 {

    private String unidadeMedida;
    /**
     * A boxed Double that is null until it is set.
     */
    private Double fatorConversao;
    private String codigoBarras;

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

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

}
