/*
 * Persists one dated summary row for a ColaboradorApuracaoPontoFolha as a Hibernate entity on
 * resumo_diario_pto_colaborador: start and end times, break start and end, total hours, an
 * integration status and an occurrence type. Times and totals are Double values, and all five
 * start at zero, either at their declaration or in the constructor, so a new summary can be saved
 * without filling them. Mapping is read from the getters, every association loads lazily, and
 * equality depends on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "resumo_diario_pto_colaborador")
@QueryClassFinder(name = "Resumo Diario Ponto Colaborador")
@DinamycReportClass(name = "Resumo Diario Ponto Colaborador")
public class ResumoDiarioApuracaoPontoColaborador implements Serializable {

	private Long identificador;
	private ColaboradorApuracaoPontoFolha colaboradorApuracaoPonto;
	private Date dataResumo;
	private Double horaInicio = 0d;
	private Double horaInicioIntervalo;
	private Double horaFinalIntervalo;
	private Double horaFinal = 0d;
	private Double totalHoras;
	
	
	private StatusIntegracaoPonto statusIntegracao;

	/**
	 * Zeroes the break times and the total here, while the start and end times are zeroed at
	 * declaration; together these give all five numeric fields a value before any setter runs,
	 * covering the non-null hora_inicio and total_horas columns.
	 */
	public ResumoDiarioApuracaoPontoColaborador() {
		super();
		this.horaFinalIntervalo = 0d;
		this.horaInicioIntervalo = 0d;
		this.totalHoras = 0d;
	}

	@Id
	@Column(name = "ID_RESUMO_APURACAO_PTO_COLAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RESUMO_APURACAO_PTO_COLAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") }) // We
																										// mark
																										// the
																										// ID
																										// as
																										// being
																										// searchable
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until persist, when it is drawn from the GEN_RESUMO_APURACAO_PTO_COLAB sequence.
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may return a proxy whose data loads from id_colaborador_pto_folha on first
	 * access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ColaboradorApuracaoPontoFolha.class)
	@JoinColumn(name = "id_colaborador_pto_folha")
	@DinamycReportMethods(name = "Colaborador Apuracao Ponto Folha")
	@ForeignKey(name = "FK_RESUMO_DIARIO_PTO_COLABORADO")
	public ColaboradorApuracaoPontoFolha getColaboradorApuracaoPonto() {
		return colaboradorApuracaoPonto;
	}

	public void setColaboradorApuracaoPonto(ColaboradorApuracaoPontoFolha colaboradorApuracaoPonto) {
		this.colaboradorApuracaoPonto = colaboradorApuracaoPonto;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date given is not
	 * stored and is gone after reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_resumo")
	@DinamycReportMethods(name = "Data de Resumo")
	public Date getDataResumo() {
		return dataResumo;
	}

	public void setDataResumo(Date dataResumo) {
		this.dataResumo = dataResumo;
	}

	/**
	 * Non-null column; the zero default holds only as long as callers never pass null to the
	 * setter.
	 */
	@Column(name = "hora_inicio", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Hora Inicio")
	public Double getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(Double horaInicio) {
		this.horaInicio = horaInicio;
	}

	/**
	 * Unlike hora_inicio this column accepts null, though new objects still start at zero.
	 */
	@Column(name = "hora_final", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Hora Final")
	public Double getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Double horaFinal) {
		this.horaFinal = horaFinal;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ResumoDiarioApuracaoPontoColaborador)) {
			return false;
		}
		ResumoDiarioApuracaoPontoColaborador castOther = (ResumoDiarioApuracaoPontoColaborador) other;
		// Identifier-only comparison: two rows with the same id are equal even if their times
		// differ, and two unsaved summaries with null ids are equal too.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone so it agrees with equals; it changes when a new object
		// is assigned its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "hora_inicio_intervalo" , scale=15, precision=2)
	@DinamycReportMethods(name = "Hora Inicio Intervalo")
	public Double getHoraInicioIntervalo() {
		return horaInicioIntervalo;
	}

	public void setHoraInicioIntervalo(Double horaInicioIntervalo) {
		this.horaInicioIntervalo = horaInicioIntervalo;
	}

	@Column(name = "hora_final_intervalo", scale=15, precision=2)
	@DinamycReportMethods(name = "Hora Final Intervalo")
	public Double getHoraFinalIntervalo() {
		return horaFinalIntervalo;
	}

	public void setHoraFinalIntervalo(Double horaFinalIntervalo) {
		this.horaFinalIntervalo = horaFinalIntervalo;
	}

	/**
	 * Non-null column; the value is stored as given and nothing in this class derives it from the
	 * start, end or break times.
	 */
	@Column(name = "total_horas", scale=15, precision=2, nullable =false)
	@DinamycReportMethods(name = "Total de Horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}

	/**
	 * Lazy link through id_status_integracao; a null status leaves that column empty.
	 */
	@ManyToOne(fetch =FetchType.LAZY, targetEntity=StatusIntegracaoPonto.class)
	@DinamycReportMethods(name="Status Integração")
	@JoinColumn(name ="id_status_integracao")
	@ForeignKey(name = "FK_RESUMO_DIARIO_PTO_STATUS")
	public StatusIntegracaoPonto getStatusIntegracao() {
		return statusIntegracao;
	}

	public void setStatusIntegracao(StatusIntegracaoPonto statusIntegracao) {
		this.statusIntegracao = statusIntegracao;
	}

	


	

	private TipoOcorrenciaPonto tipoOcorrenciaPonto;

	/**
	 * No targetEntity is given, so JPA takes the mapped type from the getter's return type,
	 * TipoOcorrenciaPonto.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OCORRENCIA_PONTO")
	@ForeignKey(name = "FK_RES_DIA_PTO_COL_TIPO_OCO_PON")
	@DinamycReportMethods(name = "Tipo Ocorrencia Ponto")
	public TipoOcorrenciaPonto getTipoOcorrenciaPonto() {
		return tipoOcorrenciaPonto;
	}

	public void setTipoOcorrenciaPonto(TipoOcorrenciaPonto tipoOcorrenciaPonto) {
		this.tipoOcorrenciaPonto = tipoOcorrenciaPonto;
	}
}
