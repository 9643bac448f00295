/*
 * Maps one row of CBO_SUB_GRUPO_PRINCIPAL as a JPA entity holding a generated key, a two-character
 * unique code and a description. Annotations on the getters select property access, so mapping
 * passes through each getter and setter pair. Two instances count as equal only by identificador,
 * and the text form is the description.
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
@Table(name = "CBO_SUB_GRUPO_PRINCIPAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CBO_SUB_GRUPO_PRINCIPAL", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Sub Grupo CBO Principal")
public class CboSubGrupoPrincipal implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;
	
	// The generator named here pulls keys from GEN_CBO_SUB_GRUPO_PRINCIPAL, filling identificador
	// when the entity is persisted.
	@Id
	@Column(name = "ID_CBO_SUB_GRUPO_PRINCIPAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CBO_SUB_GRUPO_PRINCIPAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// A code of at most two characters, required and unique; inserting a second row with the same
	// code fails in the database.
	@Column(name = "CODIGO", length = 2, unique = true, nullable = false)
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

	// Equality looks only at identificador, so two objects loaded in different sessions for the
	// same row compare equal.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CboSubGrupoPrincipal))
			return false;
		CboSubGrupoPrincipal castOther = (CboSubGrupoPrincipal) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		return descricao;
	}

	// Built from identificador alone, matching equals so equal instances share a hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Excluded from persistence by @Transient; it mirrors identificador under another name.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	
}
