/*
 * Maps one row of ITEM_LEITURA_ARQUIVO_PONTO: one day's punches for a Colaborador, tied lazily to
 * the LeituraArquivoPonto it belongs to, with entry, exit and total held as decimal hours. Mapping
 * annotations on the getters give property access, so Hibernate fills and reads the fields through
 * these accessors. There is no version column, so updates run without an optimistic-lock check.
 * equals and hashCode rest only on the sequence-generated id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import java.util.Date;

import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Item Leitura Arquivo Ponto.
 */
@Entity
@Table(name = "ITEM_LEITURA_ARQUIVO_PONTO")
@QueryClassFinder(name = "Item Leitura Arquivo Ponto")
@DinamycReportClass(name = "Item Leitura Arquivo Ponto")
public class ItemLeituraArquivoPonto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private LeituraArquivoPonto leituraArquivoPonto;
	private Colaborador colaborador;
	private Date dataPonto;
	private Double horaEntrada;
	private Double horaSaida;
	/**
	 * totalHoras starts at 0 rather than null, so a row saved without setting it stores 0.
	 * horaEntrada and horaSaida have no default and stay null until set.
	 */
	private Double totalHoras = 0d;

	@Id
	@Column(name = "ID_ITEM_LEITURA_ARQUIVO_PONTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_LEITURA_ARQUIVO_PONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With no targetEntity, the associated type comes from the getter's return type. Being lazy,
	 * the getter may hand back a proxy that needs an open session before its state can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LEITURA_ARQUIVO_PONTO")
	@DinamycReportMethods(name = "Leitura Arquivo Ponto")
	public LeituraArquivoPonto getLeituraArquivoPonto() {
		return leituraArquivoPonto;
	}

	public void setLeituraArquivoPonto(LeituraArquivoPonto leituraArquivoPonto) {
		this.leituraArquivoPonto = leituraArquivoPonto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date. Any time of day carried in the Date is
	 * dropped when the row is stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PONTO")
	@DinamycReportMethods(name = "Data Ponto")
	public Date getDataPonto() {
		return dataPonto;
	}

	public void setDataPonto(Date dataPonto) {
		this.dataPonto = dataPonto;
	}

	/**
	 * First punch of the day, in hours (8.5 is 08:30).
	 */
	@Column(name = "HORA_ENTRADA")
	@DinamycReportMethods(name = "Hora Entrada")
	public Double getHoraEntrada() {
		return horaEntrada;
	}

	public void setHoraEntrada(Double horaEntrada) {
		this.horaEntrada = horaEntrada;
	}

	/**
	 * Last punch of the day, in hours.
	 */
	@Column(name = "HORA_SAIDA")
	@DinamycReportMethods(name = "Hora Saida")
	public Double getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(Double horaSaida) {
		this.horaSaida = horaSaida;
	}

	/**
	 * The total is stored exactly as given and nothing here derives it from horaEntrada and
	 * horaSaida. For entry 8.5 and exit 17.25, the caller must set 8.75 itself.
	 */
	@Column(name = "TOTAL_HORAS")
	@DinamycReportMethods(name = "Total Horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Leitura Arquivo Ponto: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemLeituraArquivoPonto)) {
			return false;
		}
		ItemLeituraArquivoPonto castOther = (ItemLeituraArquivoPonto) other;
		// If either side has no id, the objects are compared by reference, so two unsaved
		// instances with identical punches are still unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance shares the hash of a null id. The value changes when the id is
		// assigned at persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
