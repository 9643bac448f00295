/*
 * Maps one day's entry of a work schedule to info_horario_trabalho: the weekday, start and end
 * times, break start and end, a day-off flag and total hours. It belongs to a HorarioTrabalho and
 * may point to an EsocCadastroHorario, and it also carries eSocial settings (whether to inform a
 * code, the code itself, whether to send) plus the pre-events that reference it. The two-argument
 * constructor prepares a blank day for a given weekday, while the no-arg one is left for JPA.
 * Equality follows the generated identifier when both sides have one.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name="info_horario_trabalho")
@DinamycReportClass(name="Informacao Horario Trabalho")
public class InfoHorarioTrabalho implements Serializable, InterfaceVOEsocial {

	/**
	 * Generated from GEN_INFO_HORARIO_TRABALHO on persist, so it is null for entries built by
	 * either constructor.
	 */
	private Long identificador;
	private HorarioTrabalho horarioTrabalho;
	private EsocCadastroHorario esocCadastroHorario;
	private Date horarioInicial;
	private Date inicioIntervalo;
	private Date finalIntervalo;
	private Date horarioFinal;
	/**
	 * Stored as a short flag; both constructors give it a value, 0 in the no-arg case and the
	 * caller's value in the other.
	 */
	private Short folga;
	private Double totalHoras;
	private DiaSemana diaSemana;
	/**
	 * Starts as an empty list so callers can add to it at once; it is the inverse side of
	 * EsocPreEvento.infoHorario, so only that side's link is written to the database.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	/**
	 * Both eSocial flags default to 0 for new instances.
	 */
	private Short informarCodigoEsocial = 0;
	private String codigoEsocial;
	private Short enviarEsocial = 0;

	/**
	 * Used by JPA and by callers. It defaults folga to 0 and totalHoras to 0.0 but leaves the
	 * times and diaSemana null until they are set.
	 */
	public InfoHorarioTrabalho(){
		this.folga = ((short)0);
		this.totalHoras = 0.0;
	}

	/**
	 * Sets the weekday and day-off flag, fills all four time fields with DateUtil.dataSemHora
	 * applied to the current date, and zeroes the total hours.
	 */
	public InfoHorarioTrabalho(DiaSemana diaSemana, Short folga){
		this.folga = folga;
		this.diaSemana = diaSemana;
		this.horarioInicial = DateUtil.dataSemHora(new Date());
		this.horarioFinal = DateUtil.dataSemHora(new Date());
		this.inicioIntervalo = DateUtil.dataSemHora(new Date());
		this.finalIntervalo = DateUtil.dataSemHora(new Date());
		this.totalHoras = 0.0;
	}

	@Id
	@Column(name = "ID_INFO_HORARIO_TRABALHO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INFO_HORARIO_TRABALHO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=HorarioTrabalho.class)
	@JoinColumn(name = "id_horario_trabalho")
	@DinamycReportMethods(name = "Horario Trabalho")
	@ForeignKey(name = "fk_info_horario_horario_trab")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroHorario.class)
	@JoinColumn(name = "id_esoc_cadastro_horario")
	@DinamycReportMethods(name = "Esoc Cadastro Horario")
	@ForeignKey(name = "fk_info_horario_esoc_cad_hor")
	public EsocCadastroHorario getEsocCadastroHorario() {
		return esocCadastroHorario;
	}

	public void setEsocCadastroHorario(EsocCadastroHorario esocCadastroHorario) {
		this.esocCadastroHorario = esocCadastroHorario;
	}

	/**
	 * The four time columns use TemporalType.TIME, so only the time of day is kept and any date
	 * part is lost once the row is reloaded.
	 */
	@Temporal(TemporalType.TIME)
	@Column(name="horario_inicial")
	@DinamycReportMethods(name = "Horario Inicial")
	public Date getHorarioInicial() {
		return horarioInicial;
	}

	public void setHorarioInicial(Date horarioInicial) {
		this.horarioInicial = horarioInicial;
	}

	@Temporal(TemporalType.TIME)
	@Column(name="inicio_intervalo")
	@DinamycReportMethods(name = "Inicio Intervalo")
	public Date getInicioIntervalo() {
		return inicioIntervalo;
	}

	public void setInicioIntervalo(Date inicioIntervalo) {
		this.inicioIntervalo = inicioIntervalo;
	}

	@Temporal(TemporalType.TIME)
	@Column(name="final_intervalo")
	@DinamycReportMethods(name = "Final do Intervalo")
	public Date getFinalIntervalo() {
		return finalIntervalo;
	}

	public void setFinalIntervalo(Date finalIntervalo) {
		this.finalIntervalo = finalIntervalo;
	}

	@Temporal(TemporalType.TIME)
	@Column(name="horario_final")
	@DinamycReportMethods(name = "Horario Final")
	public Date getHorarioFinal() {
		return horarioFinal;
	}

	public void setHorarioFinal(Date horarioFinal) {
		this.horarioFinal = horarioFinal;
	}

	@Column(name = "folga")
	public Short getFolga() {
		return folga;
	}

	public void setFolga(Short folga) {
		this.folga = folga;
	}

	/**
	 * Total hours is a free value: nothing in this class derives it from the four times.
	 */
	@Column(name="total_horas", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Total Horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}

	/**
	 * Lazy like the other associations, which matters for toString below.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=DiaSemana.class)
	@JoinColumn(name = "id_dia_semana")
	@DinamycReportMethods(name = "Dia Semanal")
	@ForeignKey(name = "fk_horario_dia_semana")
	public DiaSemana getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(DiaSemana diaSemana) {
		this.diaSemana = diaSemana;
	}

	/**
	 * Falls back to the default Object description when diaSemana is null, which is the case
	 * after the no-arg constructor. Being lazy, it may also need an open session.
	 */
	public String toString(){
		if (this.diaSemana == null)
			return super.toString();
		return this.diaSemana.getDescricao();
	}

	/**
	 * Two persisted entries with ids 12 and 12 are equal; if either id is null the check drops to
	 * reference identity.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof InfoHorarioTrabalho)) 
			return false;
		InfoHorarioTrabalho castOther = (InfoHorarioTrabalho) other;        
		if (castOther == null)
			return false;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null){
			return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
		}else{
			return super.equals(other);
		}
	}

	/**
	 * Lazily loaded collection of the pre-events that point back to this entry.
	 */
	@OneToMany(mappedBy = "infoHorario", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@Column(name = "INFORMAR_CODIGO_ESOCIAL")
	@DinamycReportMethods(name = "Informar Codigo Esocial")
	public Short getInformarCodigoEsocial() {
		return informarCodigoEsocial;
	}

	public void setInformarCodigoEsocial(Short informarCodigoEsocial) {
		this.informarCodigoEsocial = informarCodigoEsocial;
	}

	/**
	 * Also registered as a search field named Codigo Esocial for the query finder.
	 */
	@Column(name = "CODIGO_ESOCIAL", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoEsocial", name = "Codigo Esocial") })
	@DinamycReportMethods(name = "Codigo Esocial")
	public String getCodigoEsocial() {
		return codigoEsocial;
	}

	public void setCodigoEsocial(String codigoEsocial) {
		this.codigoEsocial = codigoEsocial;
	}

	@Column(name = "ENVIAR_ESOCIAL")
	@DinamycReportMethods(name = "Enviar Esocial")
	public Short getEnviarEsocial() {
		return enviarEsocial;
	}

	public void setEnviarEsocial(Short enviarEsocial) {
		this.enviarEsocial = enviarEsocial;
	}

}
