/*
 * Maps table TIPO_VARIAVEL_COD_AUX_PROD to an entity with an identifier set by the caller, as no
 * generator is declared, and an optional description of up to 100 characters. equals compares
 * identifiers once both sides have one and otherwise falls back to object identity, while hashCode
 * uses the identifier alone.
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
@Table(name = "TIPO_VARIAVEL_COD_AUX_PROD")
@DinamycReportClass(name = "Tipo Variavel Codigo Auxiliar Produto")
public class TipoVariavelCodAuxProduto implements Serializable {

    private Long identificador;
    private String descricao; // DESCRICAO

    public TipoVariavelCodAuxProduto() {
        super();
    }

    @Id
    @Column(name = "ID_TIPO_VARIAVEL_COD_AUX_PROD")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

	@Column(name = "DESCRICAO", length = 100)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Example: identifier 5 and description "Peso" give "5 - Peso".
     */
    @Override
    public String toString() {
        // A null identifier, for example on an unsaved instance, or a null description prints
        // as "null".
        return String.valueOf(this.getIdentificador()) + " - " + this.getDescricao();
    }

    @Override
    public boolean equals(Object other) {
        if ((!(other instanceof TipoVariavelCodAuxProduto))) {
            return false;
        } else if (this.getIdentificador() != null && ((TipoVariavelCodAuxProduto) other).getIdentificador() != null) {
            TipoVariavelCodAuxProduto castOther = (TipoVariavelCodAuxProduto) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Null identifiers all hash alike, which stays consistent with the identity fallback in
        // equals.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
