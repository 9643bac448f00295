/*
 * Holds a unit of measure as an id, a code and a description, all null until set. Since equals is
 * not overridden, two entries with the same code are still distinct objects in any collection.
 */
package selverio.service.impl.spedfiscal.versao004.model2;

public class Reg190 {

    private Long idUnidMedida;
    private String codUnidMedida;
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
