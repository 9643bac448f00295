/*
 * Maps one planned working day to a table row, with its worked-hours total, the plan it belongs to
 * through a foreign key, and its list of time slots. All mapping annotations sit on the getters,
 * so the persistence layer reads and writes state through the getter/setter pairs rather than the
 * fields. The slot list is the inverse side of the link that each slot owns, and saving or
 * deleting a day cascades to its slots. The dynamic-report annotations give each property the
 * label that report builders display.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "dia_planej_tempo_trab_pcp")
@DinamycReportClass(name = "Dia Planej. Tempo Trab. PCP")
public class DiaPlanejTempoTrabalhoPCP implements Serializable {

	private Long identificador;
	private Date dia;
	/**
	 * Starts at zero rather than null, because the mapped column is declared not-null and a
	 * freshly built day must still be savable.
	 */
	private Double numeroHorasTrab = (double) 0;

	private PlanejTempoTrabalhoPCP planejTempoTrabalhoPCP;

	/**
	 * Starts as an empty list so callers can add slots to a new day straight away without a null
	 * check.
	 */
	private List<DiaPlanejTempoTrabalhoPCPHor> diaPlanejHorarios = new ArrayList<DiaPlanejTempoTrabalhoPCPHor>();

	public DiaPlanejTempoTrabalhoPCP() {

	}

	@Id
	@Column(name = "ID_dia_planej_tempo_trab_pcp", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_dia_planej_tempo_trab_pcp", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DIA")
	@Temporal(javax.persistence.TemporalType.DATE)
	@DinamycReportMethods(name = "Dia")
	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	/**
	 * Maps to a not-null numeric column, so setting null here makes the insert or update fail at
	 * flush.
	 */
	@Column(name = "numero_horas_trab", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Núm. Horas Trab.")
	public Double getNumeroHorasTrab() {
		return numeroHorasTrab;
	}

	public void setNumeroHorasTrab(Double numeroHorasTrab) {
		this.numeroHorasTrab = numeroHorasTrab;
	}

	/**
	 * The plan link is the owning side, so the join column id_planej_tempo_trab is written from
	 * this reference.
	 */
	@ManyToOne
	@JoinColumn(name = "id_planej_tempo_trab")
	@DinamycReportMethods(name = "Planej. Tempo Trab. PCP")
	@ForeignKey(name = "FK_dia_pl_tempo_tr_pcp_plan_tr")
	public PlanejTempoTrabalhoPCP getPlanejTempoTrabalhoPCP() {
		return planejTempoTrabalhoPCP;
	}

	public void setPlanejTempoTrabalhoPCP(PlanejTempoTrabalhoPCP planejTempoTrabalhoPCP) {
		this.planejTempoTrabalhoPCP = planejTempoTrabalhoPCP;
	}

	/**
	 * Identity is the generated id: an unsaved day (null id) equals only itself, and an
	 * entity changes hash once saved.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof DiaPlanejTempoTrabalhoPCP))
			return false;
		DiaPlanejTempoTrabalhoPCP castOther = (DiaPlanejTempoTrabalhoPCP) other;
		if (castOther == null)
			return false;
		// Only this side's id is checked for null; when this id is set and the other's is null,
		// the builder compares a value against null and yields false.
		if (getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Delegates to the project's date formatter, so the text shown for a day depends only on
		// its date, not on its id or hours.
		return DateUtil.dateToStr(dia);
	}

	/**
	 * Inverse side: the foreign key is written only from each slot's own day reference, so a slot
	 * added here must also get setDiaPlanejTempoTrabPCP(this). With delete-orphan, taking a slot
	 * out of this list deletes its row at flush.
	 */
	@OneToMany(mappedBy = "diaPlanejTempoTrabPCP")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Horarios planejados para o dia")
	public List<DiaPlanejTempoTrabalhoPCPHor> getDiaPlanejHorarios() {
		return diaPlanejHorarios;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded, so changing the
	 * existing list in place is safer than swapping in a new one on a managed entity.
	 */
	public void setDiaPlanejHorarios(List<DiaPlanejTempoTrabalhoPCPHor> diaPlanejHorarios) {
		this.diaPlanejHorarios = diaPlanejHorarios;
	}

}
