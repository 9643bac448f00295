/*
 * Mutable holder for one unit of measure, carrying a numeric id beside the code and the
 * description; every field starts null.
 */
package selverio.service.impl.spedfiscal.versao018.model2;

/**
 * No constructor is declared, so instances start empty and are filled through setters.
 */
public class Reg190 {

    private Long idUnidMedida;
    // Código da unidade de medida
    private String codUnidMedida;
    // Descrição da unidade de medida
    private String descUnidMedida;

    public String getCodUnidMedida() {
        return codUnidMedida;
    }

    public void setCodUnidMedida(String codUnidMedida) {
        this.codUnidMedida = codUnidMedida;
    }

    public String getDescUnidMedida() {
        return descUnidMedida;
    }

    public void setDescUnidMedida(String descUnidMedida) {
        this.descUnidMedida = descUnidMedida;
    }

    public Long getIdUnidMedida() {
        return idUnidMedida;
    }

    public void setIdUnidMedida(Long idUnidMedida) {
        this.idUnidMedida = idUnidMedida;
    }
}
