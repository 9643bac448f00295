/*
 * Plain mutable holder for one unit-of-measure record: a numeric id plus a code and description,
 * each set and read through paired accessors with no validation, so every field stays null until
 * its setter runs.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

/**
 * UNIDADE DE MEDIDA
 *
 */
public class Reg190 {

    private Long idUnidMedida;

    private String codUnidMedida;
    private String descUnidMedida;

    public Reg190() {

    }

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
