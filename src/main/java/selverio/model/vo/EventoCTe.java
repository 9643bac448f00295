/*
 * Maps a base CTe event row in EVENTO_CTE that holds a status, a reason, an event time, a protocol
 * number, an access key and numeroNota, grouped under a LoteEventosCTe. JOINED inheritance means
 * subclass entities keep their own columns in separate tables joined to this one by primary key,
 * so loading a subclass reads both tables. The status starts at zero, a timestamp version guards
 * updates, and equality follows the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVENTO_CTE")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Evento CTe")
public class EventoCTe implements Serializable{

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short status;
	private String motivo;
	private Date dataEvento;
	private LoteEventosCTe loteEventosCTe;
	private String nrProtocolo;
	private String chave;
	private String numeroNota;
	
	
	/**
	 * Only the status gets a default here; dataCadastro and dataEvento are not-null columns that
	 * the caller must set before insert.
	 */
	public EventoCTe() {
		super();
		status = 0;
	}

	@Id
	@Column(name = "ID_EVENTO_CTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Evento CTe")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The version column is nullable here, but the provider still writes and checks it on each
	 * update for optimistic locking.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return this.status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
	
	@Column(name = "MOTIVO", length = 1000)
	@DinamycReportMethods(name = "Motivo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Mapped as TIMESTAMP, so unlike DATA_CADASTRO the time of day is kept.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_EVENTO", nullable = false)
	@DinamycReportMethods(name = "Data Evento")
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	/**
	 * Lazy many-to-one: the batch is fetched only on first access, and its foreign key is
	 * ID_LOTE_EVENTOS_CTE.
	 */
	@ManyToOne(targetEntity = LoteEventosCTe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_EVENTOS_CTE")
	@DinamycReportMethods(name = "Lote Eventos CTe")
	@ForeignKey(name = "FK_EVENTO_CTE_LOTE_EVENTOS_CTE")
	public LoteEventosCTe getLoteEventosCTe() {
		return loteEventosCTe;
	}

	public void setLoteEventosCTe(LoteEventosCTe loteEventosCTe) {
		this.loteEventosCTe = loteEventosCTe;
	}

	@Column(name = "NR_PROTOCOLO", length = 15)
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	/**
	 * The declared lengths (44 for the key, 15 for the protocol, 9 for the note number) shape the
	 * schema only; the entity itself does not trim or check values.
	 */
	@Column(name = "CHAVE", length = 44)
	@DinamycReportMethods(name = "Chave de Acesso")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "NUMERO_NOTA", length = 9)
	@DinamycReportMethods(name = "Numero Nota")
	public String getNumeroNota() {
		return numeroNota;
	}

	

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	@Override
	public String toString() {

		// Delegates to Object.toString, so the output is the class name followed by the id-based
		// hash.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {

		// instanceof also accepts subclass instances and Hibernate proxies, so a subclass row and
		// a base instance with the same id compare equal.
		if (!(other instanceof EventoCTe))
			return false;

		// If either id is null this falls back to Object.equals, so unsaved events equal only
		// themselves; reading the id through the getter lets a lazy proxy answer with its real id.
		if (this.getIdentificador() == null || ((EventoCTe) other).getIdentificador() == null)
			return super.equals(other);

		EventoCTe castOther = (EventoCTe) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	@Override
	public int hashCode() {

		// Only the id feeds the hash, so, for example, every event not yet persisted hashes the
		// same, which stays consistent because such events equal only themselves.
		return new HashCodeBuilder()
				.append(this.getIdentificador())
				.toHashCode();
	}

}
