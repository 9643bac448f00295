/*
 * Entity in ESOC_EVENTO for one event inside an EsocLoteEventos batch, carrying the receipt
 * number, a numeric status, a manual-receipt flag and the event's sequence within the batch. The
 * EsocPreEvento it belongs to owns the one-to-one link through its esocEvento field. A timestamp
 * version column guards concurrent updates, and equals and hashCode depend only on the generated
 * id.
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
import javax.persistence.OneToOne;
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
 * Esoc Evento.
 */
@Entity
@Table(name = "ESOC_EVENTO")
@QueryClassFinder(name = "Esoc Evento")
@DinamycReportClass(name = "Esoc Evento")
public class EsocEvento implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private String nrRecibo;
	/**
	 * Stored as Long but settable from either Long or Short through the two setStatus overloads.
	 */
	private Long status;
	/**
	 * Defaults to 0 so a new event is persisted with a value instead of null.
	 */
	private Short informarReciboManual = 0;
	private EsocLoteEventos esocLoteEventos;
	/**
	 * Defaults to 0 so the column is filled even before a position in the batch is assigned.
	 */
	private Integer nrSeqEvtLote = 0;
	private EsocPreEvento preEvento;

	@Id
	@Column(name = "ID_ESOC_EVENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_EVENTO")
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
	 * Receipt text of up to 255 characters; it stays null until the provider or a user fills it
	 * in.
	 */
	@Column(name = "NR_RECIBO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrRecibo", name = "Nr Recibo") })
	@DinamycReportMethods(name = "Nr Recibo")
	public String getNrRecibo() {
		return nrRecibo;
	}

	public void setNrRecibo(String nrRecibo) {
		this.nrRecibo = nrRecibo;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Long getStatus() {
		return status;
	}

	/**
	 * A bare null argument does not compile, because both the Long and Short overloads accept it;
	 * cast it to one of them.
	 */
	public void setStatus(Long status) {
		this.status = status;
	}

	/**
	 * The eSocial status constants are Short; they are stored as the same Long status.
	 */
	public void setStatus(Short status) {
		// Widens the Short without change, e.g. Short 3 becomes 3L; a null Short stores null.
		this.status = status == null ? null : status.longValue();
	}

	@Column(name = "INFORMAR_RECIBO_MANUAL")
	@DinamycReportMethods(name = "Informar Recibo Manual")
	public Short getInformarReciboManual() {
		return informarReciboManual;
	}

	public void setInformarReciboManual(Short informarReciboManual) {
		this.informarReciboManual = informarReciboManual;
	}

	/**
	 * ID_ESOC_LOTE_EVENTOS holds the batch link, loaded on first use; several events can share one
	 * batch.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocLoteEventos.class)
	@JoinColumn(name = "ID_ESOC_LOTE_EVENTOS")
	@ForeignKey(name = "FK_ESOC_EVENTO_ESOC_LOTE_EVENT")
	@DinamycReportMethods(name = "Esoc Lote Eventos")
	public EsocLoteEventos getEsocLoteEventos() {
		return esocLoteEventos;
	}

	public void setEsocLoteEventos(EsocLoteEventos esocLoteEventos) {
		this.esocLoteEventos = esocLoteEventos;
	}

	/**
	 * Position of this event within its batch, kept as an Integer so it can also be null when set
	 * so.
	 */
	@Column(name = "NR_SEQ_EVT_LOTE")
	@DinamycReportMethods(name = "Nr Seq Evt Lote")
	public Integer getNrSeqEvtLote() {
		return nrSeqEvtLote;
	}

	public void setNrSeqEvtLote(Integer nrSeqEvtLote) {
		this.nrSeqEvtLote = nrSeqEvtLote;
	}

	/**
	 * mappedBy "esocEvento" puts the foreign key on EsocPreEvento; setting this field alone does
	 * not store the link, the pre-event's esocEvento must point here.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "esocEvento")
	@DinamycReportMethods(name = "Pre Evento")
	public EsocPreEvento getPreEvento() {
		return preEvento;
	}

	public void setPreEvento(EsocPreEvento preEvento) {
		this.preEvento = preEvento;
	}

	@Override
	public String toString() {
		// For id 15 this prints "Esoc Evento: 15"; without an id it prints Object's default form.
		return identificador == null ? super.toString() : "Esoc Evento: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocEvento)) {
			return false;
		}
		EsocEvento castOther = (EsocEvento) other;
		// Both ids are tested so a saved and an unsaved event compare unequal from either side.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Computed as 17*37 + id hash: id 15 gives 644, and every event without an id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
