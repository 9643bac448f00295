/*
 * Holds a unit of measure's numeric id, code and description as plain properties, with no
 * validation and every field null until set.
 */
package selverio.service.impl.spedfiscal.versao008.model2;

public class Reg190 {

    /**
     * Only the id is numeric; the code and description are kept as text exactly as given.
     */
    private Long   idUnidMedida;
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
