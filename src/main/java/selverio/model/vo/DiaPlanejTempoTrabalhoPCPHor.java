/*
 * Maps one time slot inside a planned day: its start and end timestamps, an hours figure, a
 * numeric kind code and a free-text note. Each slot holds the foreign key to its day, so this type
 * is the owning side of the day-to-slot link that the day's slot list mirrors. Equality and
 * hashing use only the generated id, so two slots count as equal only after both have been saved.
 * As in the day entity, mapping annotations sit on the getters, so access goes through the
 * property methods.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "dia_pl_tempo_trab_pc_hor")
@DinamycReportClass(name = "Dia Planej. Tempo Trab. PCP Horas")
public class DiaPlanejTempoTrabalhoPCPHor implements Serializable {

	private Long identificador;	
	/**
	 * Owning side of the link: the value here is what fills the id_dia_planej_tempo_trab_pcp
	 * column, so a slot with a null day is saved with no parent.
	 */
	private DiaPlanejTempoTrabalhoPCP diaPlanejTempoTrabPCP;
	/**
	 * Start and end are mapped as full timestamps, unlike the parent day, which keeps only a date.
	 */
	private Date dataInicio;
	private Date dataTermino;
	/**
	 * Defaults to zero because its column is not-null; the class does not derive it from start and
	 * end, so callers keep the two consistent.
	 */
	private Double numHoras = (double) 0;
	/**
	 * Defaults to zero; what each code value means is decided by the code that reads it.
	 */
	private Short tipoTempo = 0;
	private String observacao;

	
	public DiaPlanejTempoTrabalhoPCPHor() {
		
	}

	@Id
	@Column(name = "id_dia_pl_tempo_trab_pc_hor", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_dia_pl_tempo_trab_pc_hor", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_dia_planej_tempo_trab_pcp")
	@DinamycReportMethods(name = "Dia Planej. Trabalho PCP")
	@ForeignKey(name = "FK_dia_plan_tempo_tr_dia_pl")
	public DiaPlanejTempoTrabalhoPCP getDiaPlanejTempoTrabPCP() {
		return diaPlanejTempoTrabPCP;
	}
	
	public void setDiaPlanejTempoTrabPCP(DiaPlanejTempoTrabalhoPCP diaPlanejTempoTrabPCP) {
		this.diaPlanejTempoTrabPCP = diaPlanejTempoTrabPCP;
	}
	
	@Column(name = "data_inicio")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}
	
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}
	
	@Column(name = "data_termino")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Termino")
	public Date getDataTermino() {
		return dataTermino;
	}
	
	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}
	
	@Column(name = "tipo_tempo")
	@DinamycReportMethods(name = "Tipo Tempo")
	public Short getTipoTempo() {
		return tipoTempo;
	}
	
	public void setTipoTempo(Short tipoTempo) {
		this.tipoTempo = tipoTempo;
	}
	
	/**
	 * Equality by id alone; an unsaved slot (null id) equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof DiaPlanejTempoTrabalhoPCPHor))
			return false;
		DiaPlanejTempoTrabalhoPCPHor castOther = (DiaPlanejTempoTrabalhoPCPHor) other;
		if (castOther == null)
			return false;
		// Both ids must be set; two unsaved slots are equal only when they are the same object,
		// which the first check handles.
		if (getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved slots all hash to the same value, and a slot's hash changes once it gets an id,
		// so it should not sit in a hash-based set while it is being saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the note as is, so a slot without one prints as null.
		return observacao;
	}
	
	/**
	 * Column holds up to 200 characters; longer notes are rejected at flush or cut by the
	 * database.
	 */
	@Column(name = "observacao", length = 200)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "num_horas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Numero de horas")
	public Double getNumHoras() {
		return numHoras;
	}

	public void setNumHoras(Double numHoras) {
		this.numHoras = numHoras;
	}

}
