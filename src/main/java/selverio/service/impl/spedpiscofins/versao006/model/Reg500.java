/*
 * Holds an account record made of idPlanoContas, an inclusion date, marca, codigo, descricao and
 * codNaturezaContaSped, and decides equality by idPlanoContas.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reg500 {

    private Long idPlanoContas;
    /**
     * The setter keeps the given Date object, so changing that Date afterwards changes this record
     * too.
     */
    private Date dataInclusao;
    private Integer marca;
    private String codigo;
    private String descricao;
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
     * Only idPlanoContas is compared when both are set, so codigo and descricao play no part; a
     * null id on either side falls back to identity.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof Reg500) == false) {
            return false;
        }
        if (this.getIdPlanoContas() == null || ((Reg500) other).getIdPlanoContas() == null) {
            return super.equals(other);
        } else {
            Reg500 castOther = (Reg500) other;
            return new EqualsBuilder().append(this.getIdPlanoContas(), castOther.getIdPlanoContas()).isEquals();
        }
    }

    /**
     * Built from the id alone so that it agrees with equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdPlanoContas()).toHashCode();
    }

    public String getCodNaturezaContaSped() {
        return codNaturezaContaSped;
    }

    public void setCodNaturezaContaSped(String codNaturezaContaSped) {
        this.codNaturezaContaSped = codNaturezaContaSped;
    }

}
