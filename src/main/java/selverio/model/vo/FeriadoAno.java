/*
 * Maps one year of a Feriado to a row of FERIADO_ANO through JPA, with the key taken from the
 * GEN_FERIADO_ANO sequence and a lazy, required link to its Feriado. Annotations on the class and
 * getters give labels to the dynamic report tooling. Two entries compare by generated identifier
 * once both have one, and by year otherwise, while the hash is built from the year.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FERIADO_ANO")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Feriado Ano")
public class FeriadoAno implements Serializable {

	private Long identificador;
	private Feriado feriado;
	/**
	 * Starts at 0 so toString and the year fallback in equals have a value before setAno is
	 * called.
	 */
	private Integer ano = 0;

	/**
	 * Mapping annotations sit on getters, so the persistence provider reads and writes state
	 * through these accessors.
	 */
	@Id
	@Column(name = "ID_FERIADO_ANO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FERIADO_ANO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Feriado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FERIADO", nullable = false)
	@DinamycReportMethods(name = "Feriado")
	@ForeignKey(name = "FK_FERIADO_ANO_1")
	public Feriado getFeriado() {
		return feriado;
	}

	public void setFeriado(Feriado feriado) {
		this.feriado = feriado;
	}

	@Column(name = "ANO")
	@DinamycReportMethods(name = "Ano")
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@Override
	public String toString() {
		return ano.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeriadoAno))
			return false;
		// Identifiers decide only when both are set: ids 5 and 6 are unequal even if both hold
		// year 2024.
		if ((this.getIdentificador() != null) && (((FeriadoAno) other).getIdentificador() != null)) {
			FeriadoAno castOther = (FeriadoAno) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Reached when either side is unsaved, so an unsaved 2024 entry equals a saved one with id
		// 5 and year 2024.
		return (this.getAno().intValue() == ((FeriadoAno) other).getAno().intValue());
	}

	@Override
	public int hashCode() {
		// Built from the year, so saved and unsaved entries that compare equal share a hash.
		return new HashCodeBuilder().append(this.getAno()).toHashCode();
	}

}
