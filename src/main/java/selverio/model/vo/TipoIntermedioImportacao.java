/*
 * Maps tipo_intermedio_importacao rows to a JPA entity holding an id, a required unique
 * description and a two-character code. The id has no generator, so the caller must set it before
 * persisting. Equality and hashing use the id alone, and toString joins code and description.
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
@Table(name = "tipo_intermedio_importacao")
@QueryClassFinder(name = "Tipo Intermedio Importacao")
@DinamycReportClass(name = "Tipo Intermedio Importacao")
public class TipoIntermedioImportacao implements Serializable {

    private Long identificador;

    private String descricao;

    private String codigo;

    @Id
    @Column(name = "ID_tipo_intermedio_importacao")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador"), })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * nullable=false with unique=true means every row needs a description of at most 150
     * characters, distinct from all others.
     */
    @Column(name = "DESCRICAO", nullable = false, unique = true, length = 150)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * For example, codigo "01" and descricao "Importacao" give "01 - Importacao"; a null part
     * prints as "null".
     */
    @Override
    public String toString() {
        return getCodigo() + " - " + getDescricao();
    }

    /**
     * Matches by id only, so two instances whose ids are both null compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TipoIntermedioImportacao))
            return false;
        TipoIntermedioImportacao castOther = (TipoIntermedioImportacao) other;
        if (castOther == null)
            return false;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * codigo holds at most 2 characters, may be null and carries no uniqueness rule.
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
