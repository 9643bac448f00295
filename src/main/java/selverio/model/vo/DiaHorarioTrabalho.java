/*
 * Represents one dated day within a HorarioTrabalho, with a running total of hours and the list of
 * PeriodoHorTrab periods that belong to it. The periods are owned by this day: Hibernate cascades
 * all operations to them and deletes any period removed from the list. The foreign key lives on
 * the PeriodoHorTrab side, so each period must point back to its day for the link to be stored.
 * Equality follows the generated identificador, with a fallback to reference identity for unsaved
 * days.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "dia_horario_trabalho")
@DinamycReportClass(name = "Dia/Horário Trabalho")
public class DiaHorarioTrabalho implements Serializable {

	private Long identificador;
	private Date dataHorTrab;
	private HorarioTrabalho horarioTrabalho;
	private Double totalHorasDia;
	private List<PeriodoHorTrab> periodosTrabalho;

	/**
	 * Starts with a zero total and an empty, mutable list, so callers can add periods straight
	 * away without a null check.
	 */
	public DiaHorarioTrabalho() {
		super();
		this.totalHorasDia = 0D;
		this.periodosTrabalho = new ArrayList<PeriodoHorTrab>();
	}

	@Id
	@Column(name = "ID_dia_HORARIO_TRABALHO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_dia_HORARIO_TRABALHO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is kept, because of TemporalType.DATE.
	 */
	@Column(name = "data_horario")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data/Horário")
	public Date getDataHorTrab() {
		return dataHorTrab;
	}

	public void setDataHorTrab(Date data) {
		this.dataHorTrab = data;
	}

	/**
	 * No fetch type is given, so JPA's default eager loading for many-to-one applies and the
	 * schedule is loaded with the day.
	 */
	@ManyToOne
	@JoinColumn(name = "id_horario_trabalho")
	@DinamycReportMethods(name = "Horário Trabalho")
	@ForeignKey(name = "FK_dia_hor_trab_hor_trabalho")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	/**
	 * mappedBy means the PeriodoHorTrab.diaHorarioTrabalho property writes the foreign key, so
	 * adding a period to this list without setting that property does not link it in the database;
	 * DELETE_ORPHAN deletes periods removed from the list.
	 */
	@OneToMany(mappedBy = "diaHorarioTrabalho")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Períodos de Trabalho")
	public List<PeriodoHorTrab> getPeriodosTrabalho() {
		return periodosTrabalho;
	}

	/**
	 * On a loaded entity, replacing the list swaps out the collection Hibernate tracks for orphan
	 * removal, and Hibernate raises an error on flush in that case; changing the contents of the
	 * existing list avoids this.
	 */
	public void setPeriodosTrabalho(List<PeriodoHorTrab> periodosTrabalho) {
		this.periodosTrabalho = periodosTrabalho;
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof DiaHorarioTrabalho))
			return false;
		DiaHorarioTrabalho castOther = (DiaHorarioTrabalho) other;

		if (castOther == null)
			return false;

		// If either identifier is null, Object.equals decides, so an unsaved day is equal only to
		// itself.
		if ((castOther.getIdentificador() == null) || (this.getIdentificador() == null))
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes only from the identifier, so all unsaved days share one value, and it
		// changes when the day is saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * NOT NULL column; the constructor's 0 satisfies it until a total is set.
	 */
	@Column(name = "total_horas_dia", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Total de Horas Dia")
	public Double getTotalHorasDia() {
		return totalHorasDia;
	}

	public void setTotalHorasDia(Double totalHorasDia) {
		this.totalHorasDia = totalHorasDia;
	}

}
