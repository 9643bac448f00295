/*
 * Mutable holder for one unit-conversion entry: unit code, conversion factor and barcode, all null
 * until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2;

public class Reg220 {
    // Código da unidade de medida
    private String unidadeMedida;
    // Fator de conversão
    private Double fatorConversao;
    // Código de barras do produto ou serviço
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

    /**
     * Takes a boxed Double, so the factor may stay null, unlike the quantities in Reg210, which
     * start at 0.0.
     */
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
