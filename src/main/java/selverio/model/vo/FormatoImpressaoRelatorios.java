/*
 * Maps each row of formato_impressao_relatorios to a JPA entity: a sequence-generated id, a
 * description, a factoryClass string and an integer index. Equality rests on the id alone, and the
 * description serves as the display text.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "formato_impressao_relatorios")
@QueryClassFinder(name = "Formato Impressao Relatorios")
@DinamycReportClass(name = "Formato Impressao Relatorios")
public class FormatoImpressaoRelatorios implements Serializable {

    private Long identificador;
    private String descricao;
    private String factoryClass;
    /**
     * The Java property is named index but maps to the column indice, so JPQL queries must use
     * index while native SQL uses indice.
     */
    private Integer index = 0;

    public FormatoImpressaoRelatorios() {
    }

    /**
     * Null until persist, when the provider fills it from the GEN_formato_impressao_rel sequence.
     */
    @Id
    @Column(name = "ID_formato_impressao_rel", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_formato_impressao_rel")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "descricao", length = 500)
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Kept as a plain string of up to 500 characters; this class neither resolves it nor checks it
     * against any class.
     */
    @DinamycReportMethods(name = "Factory Class")
    @Column(name = "factory_class", length = 500)
    public String getFactoryClass() {
        return this.factoryClass;
    }

    public void setFactoryClass(String factoryClass) {
        this.factoryClass = factoryClass;
    }

    /**
     * Equal when the ids match, read through getters so proxies compare correctly; two unsaved
     * instances with null ids are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FormatoImpressaoRelatorios)) {
            return false;
        }
        FormatoImpressaoRelatorios castOther = (FormatoImpressaoRelatorios) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the id; the value changes once persist assigns it, so an unsaved instance should
     * not be put into a hash set before it is saved.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Returns the description unchanged, which is null for an instance whose description was never
     * set.
     */
    @Override
    public String toString() {
        return this.descricao;
    }

    @DinamycReportMethods(name = "Indice")
    @Column(name = "indice")
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
