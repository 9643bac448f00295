/*
 * Maps a fiscal process type in tipo_processo_fiscal with an identificador, a numeric code
 * defaulting to 0, and a description used as its display text. The identificador has no generator,
 * so the caller must assign it before the entity is persisted.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@Table(name = "tipo_processo_fiscal")
@Entity
@DinamycReportClass(name = "Tipo Processo Fiscal")
public class TipoProcessoFiscal implements Serializable {

	private Long identificador;
	private Short codigo = 0;
	private String descricao;

	/** default constructor */
	public TipoProcessoFiscal() {
	}

	@Id
	@Column(name = "ID_tipo_processo_fiscal")
	@DinamycReportMethods(name = "Id. Tipo Processo Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO")
	@DinamycReportMethods(name = "Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String toString() {
		return descricao;
	}

	/**
	 * Compares by identificador; an instance whose id is null is equal only to itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TipoProcessoFiscal)) {
			return false;
		}
		TipoProcessoFiscal castOther = (TipoProcessoFiscal) other;
		if (castOther == null) {
			return false;
		}
		if (getIdentificador() == null) {
			return this == castOther;
		}
		// Once this id is set, another instance with the same id is equal, and one whose id is
		// still null is not.
		return getIdentificador().equals(castOther.getIdentificador());
	}

	public int hashCode() {
		// Every instance without an id hashes to 629. This stays consistent with equals, since
		// such instances are equal only to themselves.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
