/*
 * Maps one row of LOCAL_TICKET_AT_SOL_REAB, holding the free-text fields descMotivo and
 * nrReciboMsg and pointing to one LocalTicketAtendTouch through ID_LOCAL_TICKET_ATEND_TOUCH.
 * Because the relation is many-to-one, several rows may reference the same LocalTicketAtendTouch.
 * The provider assigns identificador from GEN_LOCAL_TICKET_AT_SOL_REAB on persist and maintains
 * dataAtualizacao as the optimistic-lock version. equals and hashCode rely solely on
 * identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
 * Local Ticket At Sol Reab.
 */
@Entity
@Table(name = "LOCAL_TICKET_AT_SOL_REAB")
@QueryClassFinder(name = "Local Ticket At Sol Reab")
@DinamycReportClass(name = "Local Ticket At Sol Reab")
public class LocalTicketAtSolReab implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist; identity semantics in equals and hashCode change once it is set.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The column is declared with length 2000; that only sizes the generated column, and nothing
	 * in this class shortens or checks the text.
	 */
	private String descMotivo;
	/**
	 * Many of these rows can reference one LocalTicketAtendTouch.
	 */
	private LocalTicketAtendTouch localTicketAtendTouch;
	/**
	 * Declared with length 255; as with descMotivo, the length is not checked in Java.
	 */
	private String nrReciboMsg;

	@Id
	@Column(name = "ID_LOCAL_TICKET_AT_SOL_REAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_TICKET_AT_SOL_REAB")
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

	@Column(name = "DESC_MOTIVO", length = 2000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descMotivo", name = "Desc Motivo") })
	@DinamycReportMethods(name = "Desc Motivo")
	public String getDescMotivo() {
		return descMotivo;
	}

	public void setDescMotivo(String descMotivo) {
		this.descMotivo = descMotivo;
	}

	/**
	 * Lazy and declared without cascade, so a new LocalTicketAtendTouch has to be persisted on its
	 * own before this row is flushed, and its fields are only readable while a session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTicketAtendTouch.class)
	@JoinColumn(name = "ID_LOCAL_TICKET_ATEND_TOUCH")
	@ForeignKey(name = "FK_LOC_TIC_AT_SOL_REA_LOC_TIC")
	@DinamycReportMethods(name = "Local Ticket Atend Touch")
	public LocalTicketAtendTouch getLocalTicketAtendTouch() {
		return localTicketAtendTouch;
	}

	public void setLocalTicketAtendTouch(LocalTicketAtendTouch localTicketAtendTouch) {
		this.localTicketAtendTouch = localTicketAtendTouch;
	}

	@Column(name = "NR_RECIBO_MSG", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrReciboMsg", name = "Nr Recibo Msg") })
	@DinamycReportMethods(name = "Nr Recibo Msg")
	public String getNrReciboMsg() {
		return nrReciboMsg;
	}

	public void setNrReciboMsg(String nrReciboMsg) {
		this.nrReciboMsg = nrReciboMsg;
	}

	@Override
	public String toString() {
		// Object's default text while unsaved; with id 42 it prints "Local Ticket At Sol Reab:
		// 42".
		return identificador == null ? super.toString() : "Local Ticket At Sol Reab: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalTicketAtSolReab)) {
			return false;
		}
		LocalTicketAtSolReab castOther = (LocalTicketAtSolReab) other;
		// Ids are read through getters so a lazy proxy of the other object answers correctly.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Identity only: an unsaved instance equals nothing but itself.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to HashCodeBuilder's 17 × 37 = 629, and the hash changes
		// when the id is assigned, so it must not be kept in a hash set or used as a map key
		// across its first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
