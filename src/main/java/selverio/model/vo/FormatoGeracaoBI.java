/*
 * Maps each row of formato_geracao_bi to a JPA entity, with the annotations on the getters. Each
 * row holds a description, an integer indice and four Short fields (three liberar flags and tipo),
 * all defaulting to 0. Equality and hashing use only the identificador, and toString returns the
 * description.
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
@Table(name = "formato_geracao_bi")
@QueryClassFinder(name = "Formato Geracao BI")
@DinamycReportClass(name = "Formato Geracao BI")
public class FormatoGeracaoBI implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Each defaults to 0, so a new instance writes zeros rather than nulls unless a setter is
     * passed null.
     */
    private Integer indice = 0;
    private Short liberarDesktop = 0;
    private Short liberarMobile = 0;
    private Short liberarWeb = 0;
    private Short tipo = 0;

    public FormatoGeracaoBI() {
    }

    @Id
    @Column(name = "ID_formato_geracao_bi", nullable = false)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Limited to 200 characters in the mapped column; longer text is not trimmed here.
     */
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "descricao", length = 200)
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Equality uses the id alone: two instances with the same id but different descriptions are
     * equal, and two instances whose ids are both still null are equal too.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FormatoGeracaoBI)) {
            return false;
        }
        FormatoGeracaoBI castOther = (FormatoGeracaoBI) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the id, to match equals; a null id gives the builder's default 17 × 37 = 629.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Returns the description unchanged, which is null if it was never set.
     */
    @Override
    public String toString() {
        return this.descricao;
    }

    @DinamycReportMethods(name = "Indice")
    @Column(name = "indice")
    public Integer getIndice() {
        return indice;
    }

    public void setIndice(Integer indice) {
        this.indice = indice;
    }

    @DinamycReportMethods(name = "Liberar Desktop")
    @Column(name = "liberar_desktop")
    public Short getLiberarDesktop() {
        return liberarDesktop;
    }

    public void setLiberarDesktop(Short liberarDesktop) {
        this.liberarDesktop = liberarDesktop;
    }

    @DinamycReportMethods(name = "Liberar Mobile")
    @Column(name = "liberar_mobile")
    public Short getLiberarMobile() {
        return liberarMobile;
    }

    public void setLiberarMobile(Short liberarMobile) {
        this.liberarMobile = liberarMobile;
    }

    @DinamycReportMethods(name = "Liberar Web")
    @Column(name = "liberar_web")
    public Short getLiberarWeb() {
        return liberarWeb;
    }

    public void setLiberarWeb(Short liberarWeb) {
        this.liberarWeb = liberarWeb;
    }

    @DinamycReportMethods(name = "Tipo")
    @Column(name = "tipo")
    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }
}
