/*
 * Maps tipo_dependente as a JPA entity with a sequence-generated id, a code of up to 10 characters
 * and a description of up to 200. Property access follows from @Id on the getter. Equality and
 * hashing depend only on identificador, and toString returns the description.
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
@Table(name = "tipo_dependente")
@QueryClassFinder(name = "Tipo de Dependente")
@DinamycReportClass(name = "Tipo de Dependente")
public class TipoDependente implements Serializable{
	private Long identificador;
	private String codigo;
	private String descricao;
	
	/**
	 * Null until persisted, when the id is drawn from GEN_TIPO_DEPENDENTE; nullable and unique
	 * mirror the primary key constraint.
	 */
	@Id
	@Column(name = "ID_TIPO_DEPENDENTE", nullable = false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_DEPENDENTE")	
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "codigo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "codigo")})
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * The escapes in these labels stand for accented letters in the resulting strings.
	 */
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descri\u00e7\u00e3o")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descri\u00e7\u00e3o")})
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof TipoDependente))
			return false;
		TipoDependente castOther = (TipoDependente) other;

		// With no null check, two unsaved instances compare equal, since EqualsBuilder treats two
		// nulls as equal; id 5 against id 6 is unequal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Uses only identificador, so equal objects share a hash, and the value changes when the
		// id is assigned on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		return descricao;
	}
}
