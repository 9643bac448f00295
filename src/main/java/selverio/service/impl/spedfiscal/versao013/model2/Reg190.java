/*
 * Plain mutable holder for a unit of measure with a numeric id, a code and a description, all null
 * until set.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

public class Reg190 {

    /**
     * Nothing here ties this id to the code string, so callers must keep the two in step.
     */
    private Long idUnidMedida;
    private String codUnidMedida;
    private String descUnidMedida;

    public String getCodUnidMedida() {
        return codUnidMedida;
    }

    public void setCodUnidMedida(final String codUnidMedida) {
        this.codUnidMedida = codUnidMedida;
    }

    public String getDescUnidMedida() {
        return descUnidMedida;
    }

    public void setDescUnidMedida(final String descUnidMedida) {
        this.descUnidMedida = descUnidMedida;
    }

    public Long getIdUnidMedida() {
        return idUnidMedida;
    }

    public void setIdUnidMedida(final Long idUnidMedida) {
        this.idUnidMedida = idUnidMedida;
    }
}
