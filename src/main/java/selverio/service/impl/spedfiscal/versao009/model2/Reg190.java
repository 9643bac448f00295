/*
 * Holds a unit of measure as a Long id plus its code and description, all of which are null until
 * set through the setters.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

public class Reg190 {

    /**
     * The id is separate from the code, and nothing here links or checks the two.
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
