/*
 * Maps a lookup row with a mandatory description of up to 100 characters and a mandatory code of
 * up to two characters, keyed by a sequence-generated id. Equality and hashing use only that id.
 * Its text form is the description.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "DIA_REVISAO")
@DinamycReportClass(name = "Dia Revisão")
public class DiaRevisao implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	public DiaRevisao() {
	}

	@Id
	@Column(name = "ID_DIA_REVISAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DIA_REVISAO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "DESCRICAO", nullable = false, length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		// There is no null-id guard, so two unsaved instances both with null ids compare equal
		// here, since the builder treats two nulls as equal.
		if (!(other instanceof DiaRevisao)) {
			return false;
		} else {
			DiaRevisao castOther = (DiaRevisao) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Marked transient, so the persistence layer does not map this second accessor; it simply
	 * exposes the same id under another name.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * The code is required and limited to two characters at the column level.
	 */
	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
