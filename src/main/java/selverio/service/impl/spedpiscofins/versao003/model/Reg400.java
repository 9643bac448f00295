/*
 * Holds an operation nature by id and description, with equality and hash based on the id alone.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reg400 {

    private Long idNatOperacao;
    private String descricaoNatOperacao;

    public Long getIdNatOperacao() {
        return idNatOperacao;
    }

    public void setIdNatOperacao(Long idNatOperacao) {
        this.idNatOperacao = idNatOperacao;
    }

    public String getDescricaoNatOperacao() {
        return descricaoNatOperacao;
    }

    public void setDescricaoNatOperacao(String descricaoNatOperacao) {
        this.descricaoNatOperacao = descricaoNatOperacao;
    }

    /**
     * Ids are compared only when both are non-null; the description never takes part, and a null
     * id falls back to Object identity.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Reg400)) {
            return false;
        }
        if ((this.getIdNatOperacao() != null) && (((Reg400) other).getIdNatOperacao() != null)) {
            Reg400 castOther = (Reg400) other;
            return new EqualsBuilder().append(this.getIdNatOperacao(), castOther.getIdNatOperacao()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Hash of the id only, consistent with equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdNatOperacao()).toHashCode();
    }
}
