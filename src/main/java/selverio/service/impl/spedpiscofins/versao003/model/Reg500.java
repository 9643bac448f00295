/*
 * Holds one chart of accounts entry: id, inclusion date, marca, code, description and
 * codNaturezaContaSped. All fields are plain values with accessors and no validation. Equality and
 * hash rest on idPlanoContas alone, so entries with the same id are treated as one in sets and
 * maps.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reg500 {

    /**
     * Sole key for equals and hashCode; two entries with equal ids but different codes are still
     * equal.
     */
    private Long idPlanoContas;
    /**
     * The Date reference is stored and returned as is, so changing it outside changes this entry.
     */
    private Date dataInclusao;
    private Integer marca;
    private String codigo;
    private String descricao;
    /**
     * Not part of equals or hashCode.
     */
    private String codNaturezaContaSped;

    public Long getIdPlanoContas() {
        return idPlanoContas;
    }

    public void setIdPlanoContas(Long idPlanoContas) {
        this.idPlanoContas = idPlanoContas;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Integer getMarca() {
        return marca;
    }

    public void setMarca(Integer marca) {
        this.marca = marca;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * With both ids non-null, only they decide; otherwise this falls back to Object identity, so
     * two entries without ids are equal only if they are the same object.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Reg500)) {
            return false;
        }
        if ((this.getIdPlanoContas() != null) && (((Reg500) other).getIdPlanoContas() != null)) {
            Reg500 castOther = (Reg500) other;
            return new EqualsBuilder().append(this.getIdPlanoContas(), castOther.getIdPlanoContas()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Hash of idPlanoContas alone, matching equals; all entries with a null id share one hash
     * value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdPlanoContas()).toHashCode();
    }

    /**
     * @return the codNaturezaContaSped
     */
    public String getCodNaturezaContaSped() {
        return codNaturezaContaSped;
    }

    /**
     * @param codNaturezaContaSped the codNaturezaContaSped to set
     */
    public void setCodNaturezaContaSped(String codNaturezaContaSped) {
        this.codNaturezaContaSped = codNaturezaContaSped;
    }
}
