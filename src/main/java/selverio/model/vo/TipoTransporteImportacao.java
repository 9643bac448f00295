/*
 * Maps table tipo_transp_importacao to an entity with an identifier, a unique non-null description
 * of up to 150 characters and an optional two-character code. The identifier has no generator, so
 * it must be set before the entity is persisted. Equality and hashing rest on the identifier
 * alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "tipo_transp_importacao")
@QueryClassFinder(name = "Tipo Transporte Importacao")
@DinamycReportClass(name = "Tipo Transporte Importacao")
public class TipoTransporteImportacao implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;

    /**
     * Identifier and description carry QueryFieldFinder labels as well as report labels; the code
     * carries only a report label.
     */
    @Id
    @Column(name = "ID_tipo_transp_importacao")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DESCRICAO", nullable = false, unique = true, length = 150)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descricao")
    })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // Example: code "01" and description "Aereo" give "01 - Aereo"; a null part prints as
        // "null".
        return this.getCodigo() + " - " + this.getDescricao();
    }

    @Override
    public boolean equals(Object other) {
        if ((!(other instanceof TipoTransporteImportacao))) {
            return false;
        }
        TipoTransporteImportacao castOther = (TipoTransporteImportacao) other;
        if (castOther == null) {
            return false;
        }
        // Two instances with null identifiers compare equal, since EqualsBuilder treats a null
        // pair as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Nullable and up to two characters; unlike the description it has no unique constraint.
     */
    @Column(name = "codigo", length = 2)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
