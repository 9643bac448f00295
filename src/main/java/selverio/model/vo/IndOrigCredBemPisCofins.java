/*
 * Maps one row of table ind_orig_cred_bem_piscofins to a JPA entity with an id, a short numeric
 * codigo and a descricao. The mapping annotations sit on the getters, so the provider uses
 * property access. Identity rests on identificador alone: equals and hashCode both read it, so
 * changing codigo or descricao does not move an instance within a hash set.
 */
package selverio.model.vo;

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
@Table(name = "ind_orig_cred_bem_piscofins")
@DinamycReportClass(name="Ind. Orig. Cred. Bem Pis/Cofins")
public class IndOrigCredBemPisCofins implements Serializable {

	/**
	 * No generator is declared, so the caller must set this before persisting.
	 */
	private Long identificador;
	private Short codigo = 0;
	private String descricao;

	public IndOrigCredBemPisCofins() {
	}

	@Id
	@Column(name = "id_ind_orig_cred_bem_piscofins")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo")
	@DinamycReportMethods(name="Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndOrigCredBemPisCofins)) {
			return false;
		}
		IndOrigCredBemPisCofins castOther = (IndOrigCredBemPisCofins) other;

		if (castOther == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// A fresh instance prints as "0-null", because codigo starts at 0 and descricao at null.
		return this.getCodigo() + "-" + this.getDescricao();
	}

	@DinamycReportMethods(name="Descricao")
	@Column(name = "DESCRICAO", length=250)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
