/*
 * Holds idNatOperacao and its description, and decides equality by that id.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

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
     * Compares idNatOperacao only when both are set and uses identity otherwise; hashCode uses the
     * same id, so in a HashSet two records with one id but different descriptions collapse to the
     * first.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof Reg400) == false) {
            return false;
        }
        if (this.getIdNatOperacao() == null || ((Reg400) other).getIdNatOperacao() == null) {
            return super.equals(other);
        } else {
            Reg400 castOther = (Reg400) other;
            return new EqualsBuilder().append(this.getIdNatOperacao(), castOther.getIdNatOperacao()).isEquals();
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdNatOperacao()).toHashCode();
    }

}
