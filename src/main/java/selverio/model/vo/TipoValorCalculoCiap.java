/*
 * Maps table TIPO_VALOR_CALC_CIAP to an entity with a non-null identifier set by the caller, as no
 * generator is declared, and a required description of up to 100 characters. Saved instances
 * compare by identifier, while unsaved ones fall back to object identity.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_VALOR_CALC_CIAP")
@DinamycReportClass(name = "Tipo Valor Calculo Ciap")
public class TipoValorCalculoCiap implements Serializable {

    private Long identificador;

    private String descricao;

    public TipoValorCalculoCiap() {
        super();
    }

    @Id
    @Column(name = "ID_TIPO_VALOR_CALC_CIAP", nullable = false)
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 100, nullable = false)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when no description is set.
        return this.getDescricao() != null ? this.getDescricao() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if ((!(other instanceof TipoValorCalculoCiap))) {
            return false;
        } else if (this.getIdentificador() != null && ((TipoValorCalculoCiap) other).getIdentificador() != null) {
            TipoValorCalculoCiap castOther = (TipoValorCalculoCiap) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Every null identifier hashes to the same value, which still keeps equal objects on equal
        // hashes because identity-equal objects share their identifier.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
