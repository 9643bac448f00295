/*
 * Maps the FINALIDADE_TED lookup table, with codigo up to 5 characters and descricao up to 250,
 * and labels each getter for the dynamic report annotations. Identity rests on the
 * sequence-generated identificador: equals and hashCode compare it once both sides have one, and
 * toString shows codigo-descricao when both texts are set.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Finalidade da TED: its code is written in the CNAB payment segment of a bordero item.
 */
@Entity
@Table(name = "FINALIDADE_TED")
@DinamycReportClass(name = "Finalidade da TED")
public class FinalidadeTed implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_FINALIDADE_TED", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FINALIDADE_TED")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 5)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 250)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Both texts are needed here; codigo 3 and descricao Exemplo give 3-Exemplo, with no
		// spaces around the dash.
		if (getCodigo() != null && getDescricao() != null) {
			return getCodigo() + "-" + getDescricao();
		}
		// The fallback is Object.toString, the class name plus the hex hashCode, and that hashCode
		// is derived from identificador.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FinalidadeTed)) {
			return false;
		}
		FinalidadeTed castOther = (FinalidadeTed) other;
		// Ids are compared only when both are set; if either is null, equality falls back to
		// object identity, so an unsaved copy never equals a saved one.
		if ((getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash depends only on identificador, so it changes when the id is assigned at
		// persist, and every unsaved instance shares one hash value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
