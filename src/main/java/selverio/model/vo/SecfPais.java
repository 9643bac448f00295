/*
 * Maps one row of secf_pais as a JPA entity with property access, holding a code and a
 * description, and is the type behind the pais associations of the other entities here. Its
 * identifier has no generator, so the caller must set it before persisting.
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

@Table(name = "secf_pais")
@Entity
@DinamycReportClass(name = "Sped ECF - Pais")
@QueryClassFinder(name = "Sped ECF - Pais")
public class SecfPais implements Serializable {
	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "id_secf_pais")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The lengths on this and the description column only size the columns when the schema is
	 * generated; nothing on the Java side truncates or rejects longer strings.
	 */
	@Column(name = "codigo", length = 4)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "C\u00f3digo") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Falls back to Object's form, class name plus hex hashCode, when no description is set,
		// so a row with identificador 5 and no description prints ending in "@27a".
		return (getDescricao() != null) ? getDescricao() : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SecfPais)) {
			return false;
		}
		// Without identifiers on both sides, only the very same instance counts as equal; once
		// both are set, equal identifiers mean equal rows.
		if (getIdentificador() == null || ((SecfPais) other).getIdentificador() == null) {
			return super.equals(other);
		}
		final SecfPais castOther = (SecfPais) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
