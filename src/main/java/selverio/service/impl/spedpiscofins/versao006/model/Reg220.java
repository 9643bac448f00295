package selverio.service.impl.spedpiscofins.versao006.model;

/**
 * Pairs a unit code with a Double conversion factor; as elements of Reg200's list these objects
 * have no equals override, so they compare by identity.
 */
public class Reg220 {

    private String unidadeMedida;
    private Double fatorConversao;

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String codigoUnidadeMedida) {
        this.unidadeMedida = codigoUnidadeMedida;
    }

    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

}
