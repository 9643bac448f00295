/*
 * Maps a row of periodo_hor_trab: an identifier, a start and an end value held as Double, and the
 * DiaHorarioTrabalho it belongs to. Equality is by identifier once both sides have one, and by
 * object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
@Table(name = "periodo_hor_trab")
@DinamycReportClass(name = "Periodo Horas Trabalho")
public class PeriodoHorTrab implements Serializable {

	public PeriodoHorTrab() {
	}

	private Long identificador;
	/**
	 * Both hour values default to 0 rather than null, so a new instance always has a value for
	 * hora_final, whose column is declared not null.
	 */
	private Double horaInicial = 0d;
	private Double horaFinal = 0d;
	private DiaHorarioTrabalho diaHorarioTrabalho;

	@Id
	@Column(name = "ID_periodo_hor_trab", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_periodo_hor_trab")
	@DinamycReportMethods(name = "Id. Periodo Horas Trabalho")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "hora_inicial", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Hora Inicial")
	public Double getHoraInicial() {
		return horaInicial;
	}

	public void setHoraInicial(Double horaInicial) {
		this.horaInicial = horaInicial;
	}

	@Column(name = "hora_final", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Hora Final")
	public Double getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Double horaFinal) {
		this.horaFinal = horaFinal;
	}

	/**
	 * No fetch type is given, so JPA's eager default loads the DiaHorarioTrabalho with this row;
	 * this side holds the id_dia_horario_trabalho foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_dia_horario_trabalho")
	@DinamycReportMethods(name = "Dia Horario Trabalho")
	@ForeignKey(name = "FK_PERIODO_HOR_TRAB_DIA_HOR_TRA")
	public DiaHorarioTrabalho getDiaHorarioTrabalho() {
		return diaHorarioTrabalho;
	}

	public void setDiaHorarioTrabalho(DiaHorarioTrabalho diaHorarioTrabalho) {
		this.diaHorarioTrabalho = diaHorarioTrabalho;
	}

	/**
	 * Two instances that both have identifiers compare by those identifiers; if either is still
	 * unsaved, only the very same object is equal. Null fails the instanceof test and returns
	 * false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PeriodoHorTrab)) {
			return false;
		}
		PeriodoHorTrab castOther = (PeriodoHorTrab) other;
		if (castOther == null) {
			return false;
		}

		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Hashes only the identifier. With HashCodeBuilder's defaults, an unsaved instance gives 17*37
	 * = 629 and identifier 5 gives 629+5 = 634, so the hash changes when the identifier is
	 * assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
