/*
 * Holds an id, code and description for one record; the no-argument constructor leaves all three
 * null until the setters fill them, and nothing here validates or formats the values.
 */
package selverio.service.impl.spedfiscal.versao016.model2;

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
