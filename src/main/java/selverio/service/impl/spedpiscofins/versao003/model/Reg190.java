/*
 * Holds a unit of measure by id, code and description, with equality and hash based on the id
 * alone.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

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
     * When both ids are non-null, only the ids are compared, so code and description are ignored;
     * if either id is null it falls back to Object identity.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Reg190)) {
            return false;
        }
        if ((this.getIdUnidMedida() != null) && (((Reg190) other).getIdUnidMedida() != null)) {
            Reg190 castOther = (Reg190) other;
            return new EqualsBuilder().append(this.getIdUnidMedida(), castOther.getIdUnidMedida()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Hashes the id only, matching equals; every object with a null id gets the same hash value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdUnidMedida()).toHashCode();
    }
}
