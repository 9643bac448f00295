/*
 * Maps the relacao_dependencia_pensao lookup table of codes and names with a sequence-generated
 * id. Equality and hashing use only that id, and toString returns the name, so the entity shows as
 * its nome wherever it is turned into text.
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
@Table(name = "relacao_dependencia_pensao")
@QueryClassFinder(name = "Relação Dependencia Pensão")
@DinamycReportClass(name = "Relação Dependencia Pensão")
public class RelacaoDependenciaPensao implements Serializable {

    private Long identificador;
    private String codigo;
    private String nome;

    @Id
    @Column(name = "ID_RELACAO_DEPEND_PENSAO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RELACAO_DEPEND_PENSAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Codes are limited to 10 characters and names to 100 by the column lengths; neither setter
     * checks them.
     */
    @Column(name = "codigo", length = 10)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
	return codigo;
    }

    public void setCodigo(String codigo) {
	this.codigo = codigo;
    }

    @Column(name = "nome", length = 100)
    @DinamycReportMethods(name = "Nome")
    public String getNome() {
	return nome;
    }

    public void setNome(String nome) {
	this.nome = nome;
    }

    /**
     * Compares identifiers only, so two unsaved rows with null ids are equal even when their codes
     * and names differ, and a null argument returns false.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof RelacaoDependenciaPensao)) {
	    return false;
	}
	RelacaoDependenciaPensao castOther = (RelacaoDependenciaPensao) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * The hash follows the id alone, so it changes once the id is assigned on persist.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Returns nome unchanged, so an instance with no name yields null rather than text.
     */
    @Override
    public String toString() {
	return nome;
    }
}
