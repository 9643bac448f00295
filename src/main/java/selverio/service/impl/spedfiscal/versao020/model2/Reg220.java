package selverio.service.impl.spedfiscal.versao020.model2;

/**
 * Holds a unit string, a Double conversion factor and a barcode string. Every field starts null
 * and is set only through its setter.
 */
public class Reg220 {

    private String unidadeMedida;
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
