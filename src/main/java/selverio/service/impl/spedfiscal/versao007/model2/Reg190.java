/*
 * Holds idUnidMedida, a code and a description as mutable fields with no constructor logic, so all
 * three stay null until they are set.
 */
package selverio.service.impl.spedfiscal.versao007.model2;

public class Reg190 {

    /**
     * This is a boxed Long, so null marks an entry that has no id.
     */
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
