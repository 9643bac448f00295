/*
 * Maps one row of CBO_SUB_GRUPO with the same shape as the other CBO tables: a sequence-generated
 * key, a code that is unique across the table and a description of up to 150 characters. State is
 * mapped through the annotated getters, so the plain setters are what the provider calls when
 * loading. Equality and hash depend only on identificador, and toString yields the description.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "CBO_SUB_GRUPO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CBO_SUB_GRUPO", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Sub Grupo CBO")
public class CboSubGrupo implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	// Values come from the sequence GEN_CBO_SUB_GRUPO; the field stays null until the instance is
	// persisted.
	@Id
	@Column(name = "ID_CBO_SUB_GRUPO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CBO_SUB_GRUPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// Codes here are up to three characters and must be unique, backed by both unique = true and
	// the UNQ1_CBO_SUB_GRUPO constraint.
	@Column(name = "codigo", length = 3, unique = true, nullable = false)
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", length = 150, nullable = false)
	@DinamycReportMethods(name = "Descrição")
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

	// The instanceof test rejects null and unrelated types before the cast, and the other side is
	// read through getIdentificador so a lazy Hibernate proxy, being a subclass, answers with its
	// key.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CboSubGrupo))
			return false;
		CboSubGrupo castOther = (CboSubGrupo) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Gives the bare description, null when it was never set.
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Marked @Transient so the provider does not map it as a separate property; it returns the
	// same value as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

}
