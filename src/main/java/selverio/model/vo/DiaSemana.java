/*
 * Maps a weekday row: a sequence-generated id, a numeric day value and a description used as its
 * text form. Equality and hashing use the id once it is set and fall back to object identity
 * otherwise. Two unsaved instances therefore stay distinct even in a set, unlike lookups that
 * compare null ids as equal.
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

@Entity
@Table(name = "dia_semana")
@DinamycReportClass(name = "Dia da Semana")
public class DiaSemana implements Serializable {

	private Long identificador;
	/**
	 * Plain numeric column; the class puts no range on it.
	 */
	private Short dia;
	private String descricao;

	public DiaSemana() {

	}

	@Id
	@Column(name = "ID_DIA_SEMANA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DIA_SEMANA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "dia")
	@DinamycReportMethods(name = "Dia")
	public Short getDia() {
		return dia;
	}

	public void setDia(Short dia) {
		this.dia = dia;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiaSemana))
			return false;
		DiaSemana castOther = (DiaSemana) other;
		if (castOther == null)
			return false;
		else {
			// hashCode follows the same rule, so objects equal by id hash alike in
			// hash-based collections.
			if (castOther.getIdentificador() != null && this.getIdentificador() != null)
				return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
			else
				return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Uses the id's hash once saved and the identity hash before, so an instance's hash
		// changes when it first gets an id.
		if (this.getIdentificador() != null)
			return this.getIdentificador().hashCode();
		return super.hashCode();
	}

}
