/*
 * Maps an admission type to TIPO_ADMISSAO_CAGED as a generated identifier, a code of up to two
 * characters and a description of up to fifty, and renders it for display as the code and
 * description joined. Equality and hashing use only the identifier, so two rows with the same code
 * but different identifiers are not equal.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_ADMISSAO_CAGED")
@DinamycReportClass(name = "Tipo Admissao Caged")
public class TipoAdmissaoCaged implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;

    /**
     * Kept so the persistence provider can instantiate the entity reflectively; every field starts
     * null.
     */
    public TipoAdmissaoCaged() {
    	
    }
    
    @Id
    @Column(name = "ID_TIPO_ADMISSAO_CAGED", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ADMISSAO_CAGED")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The length of 2 applies to the column definition only; the setter does not check the length
     * of what it stores.
     */
    @Column(name = "codigo", length = 2)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @DinamycReportMethods(name = "descricao")
    @Column(name = "descricao", length = 50)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Compares identifiers through EqualsBuilder, so two unsaved instances with null identifiers
     * are equal, while any object of another type, or null, is not.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TipoAdmissaoCaged)) {
            return false;
        }
        TipoAdmissaoCaged castOther = (TipoAdmissaoCaged) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Joins both fields around " - ", e.g. code "10" and description "Abc" give "10 - Abc"; a
     * field that is unset appears as the text null.
     */
    @Override
    public String toString() {
    	return codigo + " - " + descricao;
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
