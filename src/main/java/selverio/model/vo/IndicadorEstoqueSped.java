/*
 * Maps one row of INDICADOR_ESTOQUE_SPED, a numeric type with a description of up to 200
 * characters, as a JPA entity with its mapping on the getters. The type starts at 0 on new
 * instances, so an unset value is saved as 0 rather than null. The id, null until persist, drives
 * equals, hashCode and toString.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Indicador Estoque Sped.
 */
@Entity
@Table(name = "INDICADOR_ESTOQUE_SPED")
@QueryClassFinder(name = "Indicador Estoque Sped")
@DinamycReportClass(name = "Indicador Estoque Sped")
public class IndicadorEstoqueSped implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Provider-assigned on persist; the only value equality looks at.
	 */
	private Long identificador;
	/**
	 * Starts at 0, so an instance saved without calling setTipo stores 0; the setter still accepts
	 * null, which is then stored as null.
	 */
	private Short tipo = 0;
	private String descricao;

	@Id
	@Column(name = "ID_INDICADOR_ESTOQUE_SPED", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICADOR_ESTOQUE_SPED")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TIPO")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	/**
	 * Up to 200 characters; only the database enforces the limit, when the entity is flushed.
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Shows the id, not tipo or descricao: id 4 gives "Indicador Estoque Sped: 4"; unsaved
		// instances print as Object.toString.
		return identificador == null ? super.toString() : "Indicador Estoque Sped: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorEstoqueSped)) {
			return false;
		}
		IndicadorEstoqueSped castOther = (IndicadorEstoqueSped) other;
		// Getter access lets a lazy proxy, which instanceof accepts as this class, contribute its
		// real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the id alone, so every unsaved instance shares it and an instance's
		// hash shifts once its id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
