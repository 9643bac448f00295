/*
 * Holds idUnidMedida with its code and description, and decides equality by that id.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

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

    /**
     * When both ids are set, equality compares them only; if either is null it falls back to
     * identity, so two units without an id are equal only when they are the same object. hashCode
     * uses the id alone, which keeps equal objects on equal hashes.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof Reg190) == false) {
            return false;
        }
        if (this.getIdUnidMedida() == null || ((Reg190) other).getIdUnidMedida() == null) {
            return super.equals(other);
        } else {
            Reg190 castOther = (Reg190) other;
            return new EqualsBuilder().append(this.getIdUnidMedida(), castOther.getIdUnidMedida()).isEquals();
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdUnidMedida()).toHashCode();
    }

}
