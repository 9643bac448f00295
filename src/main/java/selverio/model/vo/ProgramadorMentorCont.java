/*
 * Maps a row of PROGRAMADOR holding a description, an e-mail and a short type code, keyed by an
 * identifier from the GEN_PROGRAMADOR sequence, with the description used as the display text.
 */
package selverio.model.vo;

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
@Table(name = "PROGRAMADOR")
@DinamycReportClass(name = "Programador Mentor Cont.")
public class ProgramadorMentorCont {

	private Long identificador;
	private String descricao;
	private String email;
	/**
	 * Defaults to 0 because the TIPO column is declared not null, so an instance saved without
	 * calling setTipo still inserts.
	 */
	private Short Tipo = 0;

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Id
	@Column(name = "ID_PROGRAMADOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROGRAMADOR")
	@DinamycReportMethods(name = "Id. Programador Mentor Cont.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * HashCodeBuilder.hashCode returns the same value as toHashCode, so this hashes only the
	 * identifier, matching equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(identificador).hashCode();
	}

	/**
	 * Returns the description as it is, which is null until one is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Instances are equal when their identifiers are equal, whatever their description, e-mail or
	 * type.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProgramadorMentorCont))
			return false;
		ProgramadorMentorCont castOther = (ProgramadorMentorCont) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Column(name = "EMAIL", length = 100)
	@DinamycReportMethods(name = "E-mail")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "TIPO", nullable = false)
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return Tipo;
	}
	
	public void setTipo(Short Tipo) {
		this.Tipo = Tipo;
	}
	
}
