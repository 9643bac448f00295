/*
 * Maps one row of LOCAL_TICKET_ATEND_PREVISO, which records a scheduled date and time, an
 * additional-information text, a reason and a receipt number. Each row points to one
 * LocalTicketAtendTouch through a lazy many-to-one, and several rows may share the same
 * LocalTicketAtendTouch. On persist the provider takes identificador from
 * GEN_LOCAL_TICKET_ATEND_PREVISO and maintains dataAtualizacao for optimistic locking. Equality
 * and hashing use only identificador, so an unsaved instance matches only itself.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Local Ticket Atend Previsoes.
 */
@Entity
@Table(name = "LOCAL_TICKET_ATEND_PREVISO")
@QueryClassFinder(name = "Local Ticket Atend Previsoes")
@DinamycReportClass(name = "Local Ticket Atend Previsoes")
public class LocalTicketAtendPrevisoes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null before persist; equals and hashCode switch from identity to id comparison once it is
	 * filled.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private LocalTicketAtendTouch localTicketAtendTouch;
	/**
	 * Declared with length 50 here, shorter than the 255 used for the column of the same name in
	 * LocalTicketAtSolReab; neither length is checked in Java.
	 */
	private String nrReciboMsg;
	/**
	 * Holds both the date and the time of day, since it is mapped with TemporalType.TIMESTAMP.
	 */
	private Date dataAgendamento;
	/**
	 * Column length 2000, which only sizes the generated column.
	 */
	private String infoAdicional;
	/**
	 * Column length 500; a longer value is not stopped by this class.
	 */
	private String motivo;

	@Id
	@Column(name = "ID_LOCAL_TICKET_ATEND_PREVISO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_TICKET_ATEND_PREVISO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy with no cascade: the LocalTicketAtendTouch must already be persistent when this row is
	 * flushed, and its fields can only be read while a session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTicketAtendTouch.class)
	@JoinColumn(name = "ID_LOCAL_TICKET_ATEND_TOUCH")
	@ForeignKey(name = "FK_LOC_TIC_ATE_PRE_LOC_TIC_ATE")
	@DinamycReportMethods(name = "Local Ticket Atend Touch")
	public LocalTicketAtendTouch getLocalTicketAtendTouch() {
		return localTicketAtendTouch;
	}

	public void setLocalTicketAtendTouch(LocalTicketAtendTouch localTicketAtendTouch) {
		this.localTicketAtendTouch = localTicketAtendTouch;
	}

	@Column(name = "NR_RECIBO_MSG", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrReciboMsg", name = "Nr Recibo Msg") })
	@DinamycReportMethods(name = "Nr Recibo Msg")
	public String getNrReciboMsg() {
		return nrReciboMsg;
	}

	public void setNrReciboMsg(String nrReciboMsg) {
		this.nrReciboMsg = nrReciboMsg;
	}

	/**
	 * TIMESTAMP keeps the time part; TemporalType.DATE would drop it on storage.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_AGENDAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAgendamento", name = "Data Agendamento") })
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	@Column(name = "INFO_ADICIONAL", length = 2000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "infoAdicional", name = "Info Adicional") })
	@DinamycReportMethods(name = "Info Adicional")
	public String getInfoAdicional() {
		return infoAdicional;
	}

	public void setInfoAdicional(String infoAdicional) {
		this.infoAdicional = infoAdicional;
	}

	@Column(name = "MOTIVO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@Override
	public String toString() {
		// Default Object text until saved; with id 42 it prints "Local Ticket Atend Previsoes:
		// 42".
		return identificador == null ? super.toString() : "Local Ticket Atend Previsoes: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalTicketAtendPrevisoes)) {
			return false;
		}
		LocalTicketAtendPrevisoes castOther = (LocalTicketAtendPrevisoes) other;
		// Both ids are read through getters so a lazy proxy still yields its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Falls back to identity, so two distinct unsaved instances are never equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id gives HashCodeBuilder's 17 × 37 = 629 for every unsaved instance, and the hash
		// changes at persist, so hash-based collections must not hold the instance across that
		// point.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
