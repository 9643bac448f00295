/*
 * JPA entity for a coded, ordered description belonging to a UnidadeFederativa, with sequencia,
 * codigo and descricao columns, in table valores_declaratorios. ValoresDecAPIcms links to it and
 * shows its descricao in its own toString. Several getters carry QueryFieldsFinder entries that
 * pair a display name with a property path, including nested paths through the linked
 * UnidadeFederativa. Equality and hashing compare only the identificador, with no special case for
 * a missing id.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "valores_declaratorios")
@DinamycReportClass(name = "Valores Declaratorios")
public class ValoresDeclaratorios implements Serializable {

    private Long identificador;
    private UnidadeFederativa unidadeFederativa;
    private String sequencia;
    private String codigo;
    private String descricao;

    public ValoresDeclaratorios() {
    }

    /**
     * The id column is non-null and unique. Its value is generated at persist from sequence
     * GEN_valores_declaratorios.
     */
    @Id
    @Column(name = "ID_valores_declaratorios", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_valores_declaratorios")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "Identificador", field = "identificador")
    })
    @DinamycReportMethods(name = "Id. Valores Declaratorios")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is an eager many-to-one by default. The finder entries name the nested paths
     * unidadeFederativa.sigla and unidadeFederativa.descricao through this link.
     */
    @ManyToOne
    @JoinColumn(name = "id_unidade_federativa")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "UF", field = "unidadeFederativa.sigla"),
            @QueryFieldFinder(name = "Descrição UF", field = "unidadeFederativa.descricao")})
    @DinamycReportMethods(name = "Unidade Federativa")
    @ForeignKey(name = "FK_VALORES_DECLARATORIOS_UF")
    public UnidadeFederativa getUnidadeFederativa() {
        return unidadeFederativa;
    }

    public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        this.unidadeFederativa = unidadeFederativa;
    }

    /**
     * The value is kept as text of at most 4 characters, while CODIGO allows 8 and DESCRICAO 200.
     */
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "Sequência", field = "sequencia")
    })
    @DinamycReportMethods(name = "Sequencia")
    @Column(name = "SEQUENCIA", length = 4)
    public String getSequencia() {
        return sequencia;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "Código", field = "codigo")
    })
    @DinamycReportMethods(name = "Codigo")
    @Column(name = "CODIGO", length = 8)
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "Descrição", field = "descricao")
    })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 200)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // Returns descricao directly, which is also the text ValoresDecAPIcms.toString shows; it
        // is null when unset.
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValoresDeclaratorios))
            return false;
        ValoresDeclaratorios castOther = (ValoresDeclaratorios) other;
        // Unlike the other entities here, there is no null check. Two instances that both lack an
        // id compare equal, because the builder treats two nulls as equal. Example: two new
        // instances are equal, but id 4 against null is not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash is consistent with equals, since it uses the same single field: unsaved
        // instances all share one hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
