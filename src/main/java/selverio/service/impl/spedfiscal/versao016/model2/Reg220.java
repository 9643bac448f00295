/*
 * Holds one unit code, conversion factor and barcode; all three start null, and fatorConversao is
 * a Double wrapper, so unboxing it before it is set throws NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao016.model2;

public class Reg220 {

    private String unidadeMedida;
    private Double fatorConversao;
    private String codigoBarras;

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

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }
}
