/*
 * Holds one dated entry of worked time linked to an ItemIntegPtEletronico, with start and end
 * hours, absences, overtime and credits stored as doubles. The constructors default the numeric
 * fields to zero so that the NOT NULL columns have values even when a caller sets only the date or
 * the absences. Equality uses the generated identificador, and an unsaved instance is equal only
 * to itself.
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
@Table(name = "dia_hora_trabalho")
@QueryClassFinder(name = "Dia Hora Trabalho")
@DinamycReportClass(name = "Dia Hora Trabalho")
public class DiaHoraTrabalho  implements Serializable{
	
	/**
	 * Assigned from the GEN_DIA_HORA_TRABALHO sequence on save; equals and hashCode depend on it.
	 */
	private Long identificador;
	/**
	 * Mapped as TemporalType.DATE, so only the calendar day is stored and any time of day is
	 * dropped on save.
	 */
	private Date dataArquivo;
	/**
	 * Starts at 0.0 in every constructor.
	 */
	private Double horaInicial;	
	private Double horaFinal;
	private ItemIntegPtEletronico itemInteg;
	private Integer indice;
	private Integer diaSemana;
	private Double faltas;
	private Double extras;
	private Double creditos;
		
	/**
	 * This no-arg form, which Hibernate also uses to build loaded rows, is the only constructor
	 * that sets indice and diaSemana, both to 0.
	 */
	public DiaHoraTrabalho(){
		super();
		this.horaInicial = 0.0;
		this.horaFinal = 0.0;
		this.faltas = 0.0;
		this.extras = 0.0;
		this.creditos = 0.0;
		this.indice = 0;
		this.diaSemana = 0;
	}
	
	/**
	 * indice and diaSemana stay null with this constructor, while every hour and balance field
	 * starts at 0.0.
	 */
	public DiaHoraTrabalho(Date dataArquivo) {
		super();
		this.dataArquivo = dataArquivo;
		this.horaInicial = 0.0;
		this.horaFinal = 0.0;
		this.faltas = 0.0;
		this.extras = 0.0;
		this.creditos = 0.0;
	}
	/**
	 * The given faltas is stored as passed; if it is null, the NOT NULL faltas column rejects the
	 * row on flush.
	 */
	public DiaHoraTrabalho(Date dataArquivo, Double faltas){
		super();
		this.dataArquivo = dataArquivo;
		this.horaInicial = 0.0;
		this.horaFinal = 0.0;
		this.faltas = faltas;
		this.extras = 0.0;
		this.creditos = 0.0;		
	}
	
	@Id
	@Column(name = "ID_DIA_HORA_TRABALHO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DIA_HORA_TRABALHO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_arquivo")
	@DinamycReportMethods(name = "Data Arquivo")
	public Date getDataArquivo() {
		return dataArquivo;
	}

	public void setDataArquivo(Date dataArquivo) {
		this.dataArquivo = dataArquivo;
	}
	
	/**
	 * Loaded lazily through a proxy, and the join column accepts null, so a day can exist without
	 * an integration item.
	 */
	@ManyToOne (fetch=FetchType.LAZY, targetEntity=ItemIntegPtEletronico.class)
	@JoinColumn(name = "id_item_integ")	
	@ForeignKey(name = "FK_dia_hr_trab_item_int_p_ele")
	public ItemIntegPtEletronico getItemInteg() {
		return itemInteg;
	}

	public void setItemInteg(ItemIntegPtEletronico itemInteg) {
		this.itemInteg = itemInteg;
	}
	
	@Column(name = "indice")
	@DinamycReportMethods(name = "indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
	
	@Column(name = "hora_final", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Hora Final")
	public Double getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Double horaFinal) {
		this.horaFinal = horaFinal;
	}

	@Column(name = "hora_inicial", scale = 15, precision = 2)
	@DinamycReportMethods(name = " hora Inicial")
	public Double getHoraInicial() {
		return horaInicial;
	}
	
	public void setHoraInicial(Double horaInicial) {
		this.horaInicial = horaInicial;
	}
	
	@Column(name = "dia_semana")
	@DinamycReportMethods(name = " Dia Semana ")
	public Integer getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(Integer diaSemana) {
		this.diaSemana = diaSemana;
	}

	/**
	 * Null-identifier fallback: an unsaved instance equals only itself, so distinct new days
	 * stay distinct in a Set.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiaHoraTrabalho))
			return false;
		// Only this side's identifier is checked here; if this one is saved and the other is not,
		// EqualsBuilder compares a value with null and returns false.
		if (this.getIdentificador() == null)
			return this == other;
		DiaHoraTrabalho castOther = (DiaHoraTrabalho) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes alike, and the hash changes once Hibernate assigns the
		// identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Declared NOT NULL, which the 0.0 defaults in the constructors satisfy.
	 */
	@Column(name = "faltas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = " Faltas")
	public Double getFaltas() {
		return faltas;
	}

	public void setFaltas(Double faltas) {
		this.faltas = faltas;
	}

	@Column(name = "extras", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "extras")
	public Double getExtras() {
		return extras;
	}

	public void setExtras(Double extras) {
		this.extras = extras;
	}

	/**
	 * Like extras and faltas, it starts at 0.0 and is stored in a NOT NULL column.
	 */
	@Column(name = "creditos", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "creditos")
	public Double getCreditos() {
		return creditos;
	}

	public void setCreditos(Double creditos) {
		this.creditos = creditos;
	}

}
