/*
 * Maps the motivo_desoneracao_icms table, where each row holds a code and a description that are
 * both required and each unique on its own column. The id has no generator, so the caller must
 * assign it before the row is persisted. Equality and hash use the id, with object identity
 * deciding whenever either side lacks one.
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
@Table(name = "motivo_desoneracao_icms")
@QueryClassFinder(name = "Motivo Desoneração Icms")
@DinamycReportClass(name = "Motivo Desoneração Icms")
public class MotivoDesoneracaoIcms implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;

    @Id
    @Column(name = "id_motivo_desoneracao_icms", nullable = false)
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * unique = true on this column alone means two rows may not share a code even when their
     * descriptions differ.
     */
    @Column(name = "codigo", unique = true, nullable = false)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Código")})
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    @Column(name = "descricao", unique = true, nullable = false)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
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

    @Override
    public String toString() {
        // Joins code and description with " - ", so code "01" and description "X" give "01 - X"; a
        // null part prints as "null" rather than throwing.
        return this.getCodigo() + " - " + this.getDescricao();
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof MotivoDesoneracaoIcms) == false) {
            return false;
        }
        // Ids are compared only when both are present; otherwise Object.equals decides, so an
        // instance with id 5 never equals a different instance whose id is null, and an instance
        // without an id equals only itself.
        if (this.getIdentificador() != null && ((MotivoDesoneracaoIcms) other).getIdentificador() != null) {
            MotivoDesoneracaoIcms castOther = (MotivoDesoneracaoIcms) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id yields the builder's fixed result for null, which stays consistent with equals
        // because unequal objects may share a hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
