/*
 * Maps an admission type to TIPO_ADMISSAO_RAIS with a generated identifier, a single-character
 * code and a required description of up to 260 characters. The code is declared unique twice, as a
 * named table constraint and on the column, so a schema built from this mapping rejects a second
 * row with the same code. getChavePrimaria exposes the same identifier under another name without
 * mapping another column. Equality and hashing use only the identifier, and the display string
 * joins code and description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_ADMISSAO_RAIS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_ADMISSAO_RAIS", columnNames = {"CODIGO"})})
@DinamycReportClass(name = "Tipo Admissao RAIS")
public class TipoAdmissaoRais implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;

    // Needed for reflective creation; fields start null even though codigo and descricao are
    // mapped as non-null, so both must be set before the row is written.
    public TipoAdmissaoRais() {

    }

    @Id
    @Column(name = "ID_TIPO_ADMISSAO_RAIS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ADMISSAO_RAIS")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Tipo Admissao RAIS")
    public Long getIdentificador() {
        return identificador;
    }

    // The nullable, length and unique settings describe the column; the setter performs no check,
    // so a null or longer value is caught only when it reaches the persistence layer.
    @Column(name = "codigo", length = 1, nullable = false, unique = true)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    @Column(name = "descricao", length = 260, nullable = false)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Equal only when the identifiers match, using EqualsBuilder, which also treats two null
    // identifiers as equal.
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TipoAdmissaoRais)) {
            return false;
        }
        TipoAdmissaoRais castOther = (TipoAdmissaoRais) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
        // Yields e.g. "A - Xyz" for code "A" and description "Xyz"; an unset field is printed as
        // null.
        return codigo + " - " + descricao;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // Marked transient so that, under property access, the provider does not treat this getter as
    // a mapped property; it returns the same value as getIdentificador.
    @Transient
    public Long getChavePrimaria() {
        return identificador;
    }

}
