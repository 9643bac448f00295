/*
 * Maps the hora_extra_hor_trab table to a JPA entity that ties a HorarioTrabalho and a
 * TipoCalculoEvento to a number of hours, one Short column per weekday plus feriado, a percentage,
 * and a start and end hour for counting. Every numeric field starts at zero, so a new instance
 * already satisfies the NOT NULL columns for the counting hours. Property access follows from @Id
 * on the getter, and equals and hashCode depend only on the generated key. Unlike its neighbours,
 * it has no version column and no toString override.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "hora_extra_hor_trab")
@DinamycReportClass(name = "Hora Extra Hora Trab.")
public class HoraExtraHorTrab implements Serializable {

	// Atributos
	private Long identificador;
	private HorarioTrabalho horarioTrabalho;
	private Double numeroHoras = 0.0;
	/**
	 * domingo through sabado and feriado are Short columns with no NOT NULL constraint; they start
	 * at 0, so a new instance stores 0 rather than NULL unless a setter supplies null.
	 */
	private Short domingo = 0;
	private Short segunda = 0;
	private Short terca = 0;
	private Short quarta = 0;
	private Short quinta = 0;
	private Short sexta = 0;
	private Short sabado = 0;
	private Short feriado = 0;
	/**
	 * Mapped with precision 4 while the other decimals here use 2, so it is declared for more
	 * decimal places than the hour columns.
	 */
	private Double percentualHoraExtra = 0.0;
	/**
	 * Unlike horarioTrabalho, it is loaded lazily, so reading it outside an open session may fail.
	 */
	private TipoCalculoEvento tipoCalculo;
	/**
	 * Together with horaFinalContagem, this is NOT NULL in the mapping; the 0.0 default lets a new
	 * instance persist without either being set.
	 */
	private Double horaInicioContagem = 0.0;
	private Double horaFinalContagem = 0.0;

	// Construtores
	public HoraExtraHorTrab() {
		super();
	}

	@Id
	@Column(name = "ID_hora_extra_hor_trab", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_hora_extra_hor_trab")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column id_horario_trabalho may be null, since nullable is not restricted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_horario_trabalho")
	@DinamycReportMethods(name = "Horario Trabalho")
	@ForeignKey(name = "FK_HORA_EXTRA_HOR_TRAB_HOR_TRAB")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	@Column(name = "numero_horas", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Núm. Horas")
	public Double getNumeroHoras() {
		return numeroHoras;
	}

	public void setNumeroHoras(Double numeroHoras) {
		this.numeroHoras = numeroHoras;
	}

	@DinamycReportMethods(name = "Domingo")
	@Column(name = "DOMINGO")
	public Short getDomingo() {
		return domingo;
	}

	public void setDomingo(Short domingo) {
		this.domingo = domingo;
	}

	@DinamycReportMethods(name = "Segunda")
	@Column(name = "SEGUNDA")
	public Short getSegunda() {
		return segunda;
	}

	public void setSegunda(Short segunda) {
		this.segunda = segunda;
	}

	@DinamycReportMethods(name = "Terca")
	@Column(name = "TERCA")
	public Short getTerca() {
		return terca;
	}

	public void setTerca(Short terca) {
		this.terca = terca;
	}

	@DinamycReportMethods(name = "Quarta")
	@Column(name = "QUARTA")
	public Short getQuarta() {
		return quarta;
	}

	public void setQuarta(Short quarta) {
		this.quarta = quarta;
	}

	@DinamycReportMethods(name = "Quinta")
	@Column(name = "QUINTA")
	public Short getQuinta() {
		return quinta;
	}

	public void setQuinta(Short quinta) {
		this.quinta = quinta;
	}

	@DinamycReportMethods(name = "Sexta")
	@Column(name = "SEXTA")
	public Short getSexta() {
		return sexta;
	}

	public void setSexta(Short sexta) {
		this.sexta = sexta;
	}

	@DinamycReportMethods(name = "Sabado")
	@Column(name = "SABADO")
	public Short getSabado() {
		return sabado;
	}

	public void setSabado(Short sabado) {
		this.sabado = sabado;
	}

	@DinamycReportMethods(name = "Feriado")
	@Column(name = "FERIADO")
	public Short getFeriado() {
		return feriado;
	}

	public void setFeriado(Short feriado) {
		this.feriado = feriado;
	}

	@Column(name = "percentual_hora_extra", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Hora Extra")
	public Double getPercentualHoraExtra() {
		return percentualHoraExtra;
	}

	public void setPercentualHoraExtra(Double percentualHoraExtra) {
		this.percentualHoraExtra = percentualHoraExtra;
	}

	/**
	 * instanceof already returns false for null, so a null argument never reaches the key
	 * comparison.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof HoraExtraHorTrab))
			return false;
		HoraExtraHorTrab castOther = (HoraExtraHorTrab) other;
		if (castOther == null) {
			return false;
		}
		// Equality uses only identificador; two unsaved rows with null keys compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * A null identificador hashes to 17 * 37 = 629; the value changes after the first save assigns
	 * a key.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The report label has a leading space, which appears as part of the displayed name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@DinamycReportMethods(name = " Tipo Calculo Evento")
	@ForeignKey(name = "FK_HORA_EXTRA_HOR_TRAB_EVENTO")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	@Column(name = "hora_inicio_contagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Hora Inicial para Contagem")
	public Double getHoraInicioContagem() {
		return horaInicioContagem;
	}

	public void setHoraInicioContagem(Double horaInicioContagem) {
		this.horaInicioContagem = horaInicioContagem;
	}

	@Column(name = "hora_final_contagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Hora Final de Contagem")
	public Double getHoraFinalContagem() {
		return horaFinalContagem;
	}

	public void setHoraFinalContagem(Double horaFinalContagem) {
		this.horaFinalContagem = horaFinalContagem;
	}

}
