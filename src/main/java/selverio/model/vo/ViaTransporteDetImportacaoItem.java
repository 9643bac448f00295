/*
 * Maps a small lookup table of transport modes for import item details, each with a required
 * unique code and a required unique description. The identifier is assigned by the caller.
 * Equality uses the identifier when both sides have one and falls back to reference identity
 * otherwise, and toString prefers the description.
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
@Table(name = "VIA_TRANSP_DET_IMPORT_ITEM")
@QueryClassFinder(name = "Via Transporte Det. Importacao Item")
@DinamycReportClass(name = "Via Transporte Det. Importacao Item")
public class ViaTransporteDetImportacaoItem implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	/**
	 * No generator is declared, so identificador must be set before persisting.
	 */
	@Id
	@Column(name = "id_VIA_TRANSP_DET_IMPORT_ITEM", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * The code is required, unique and at most 10 characters, while the description below is
	 * required, unique and at most 50 characters.
	 */
	@Column(name = "Codigo", length = 10, unique = true, nullable = false)
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "Descricao", length = 50, unique = true, nullable = false)
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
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

	/**
	 * When descricao is null this falls back to Object's class-name-and-hash text.
	 */
	@Override
	public String toString() {
		return ((getDescricao() != null) ? getDescricao() : super.toString());
	}

	/**
	 * If either side has no identifier, super.equals applies Object's reference equality, so two
	 * unsaved instances are equal only when they are the same object. Otherwise the identifiers
	 * are compared.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ViaTransporteDetImportacaoItem))
			return false;

		if (((this.getIdentificador() == null)
				|| (((ViaTransporteDetImportacaoItem) other).getIdentificador() == null))) {
			return super.equals(other);
		}

		ViaTransporteDetImportacaoItem castOther = (ViaTransporteDetImportacaoItem) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, so every instance without an identifier gets the same hash,
	 * which still agrees with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
