/*
 * Maps the base table EVENTO_NFE for NFe events with JOINED inheritance. Any subclass entity keeps
 * its own columns in a separate table that shares this id, while the common status, reason, event
 * time, protocol number, access key and note number live here. Events can be grouped under a
 * LoteEventosNFe. Columns are reached through the annotated getters, and equality uses the
 * generated identificador when both sides have one.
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
@Table(name="EVENTO_NFE")
@Inheritance(strategy=InheritanceType.JOINED)
@DinamycReportClass(name="Evento NFe")
public class EventoNFe implements Serializable{

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * New events start with status 0; a loaded row replaces it through the setter, with null if
	 * the column is NULL.
	 */
	private Short status = 0;
	private String motivo;
	private Date dataEvento;	
	private LoteEventosNFe loteEventosNFe;
	private String nrProtocolo;
	private String chave;
	private String numeroNota;
	
	/**
	 * The id comes from the GEN_EVENTO_NFE sequence when persisted; under JOINED inheritance, the
	 * same value also keys the row of any subclass table.
	 */
	@Id
	@Column(name = "ID_EVENTO_NFE" , nullable = false, unique = true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO )
	@SequenceGenerator(name="sequence" ,sequenceName = "GEN_EVENTO_NFE")
	@QueryFieldsFinder(fields={@QueryFieldFinder(name="Identificador", field="identificador")})
	@DinamycReportMethods(name = "Identificador Evento NFe")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Stored as a date only, while dataEvento keeps the full timestamp.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO" , nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields={@QueryFieldFinder(name="Data Cadastro", field="dataCadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic-lock version: every update writes a fresh timestamp, and an update made with an
	 * outdated one fails instead of overwriting a concurrent change.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO" )
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}
	
	public void setStatus(Short status) {
		this.status = status;
	}
	
	/**
	 * Reason text of up to 1000 characters, which can also be searched.
	 */
	@Column(name = "MOTIVO" , length = 1000)
	@DinamycReportMethods(name = "Motivo")
	@QueryFieldsFinder(fields={@QueryFieldFinder(name="Motivo", field="motivo")})
	public String getMotivo() {
		return motivo;
	}
	
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	/**
	 * Required column; persisting an event without a dataEvento is rejected by the NOT NULL
	 * constraint.
	 */
	@Temporal(TemporalType.TIMESTAMP)	
	@Column(name = "DATA_EVENTO" , nullable = false)
	@DinamycReportMethods(name = "Data Evento")
	public Date getDataEvento() {
		return dataEvento;
	}
	
	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}
	
	/**
	 * Delegates to Object.toString, so the output is the class name plus the hex form of the
	 * id-based hashCode.
	 */
	@Override
	public String toString() {
		return super.toString();		
	}
	
	/**
	 * Uses the identificadores only when both are set; if either is null, only the same instance
	 * is equal. The instanceof check lets a subclass instance match an EventoNFe with the same id.
	 */
	@Override
	public boolean equals(Object other) {		
		if ( !(other instanceof EventoNFe) ) return false;
		if (this.getIdentificador() != null && ((EventoNFe)other).getIdentificador() != null) {
			EventoNFe castOther = (EventoNFe) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
	
	/**
	 * Based only on the identificador, so all unsaved events share one hash, and the hash changes
	 * once the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	/**
	 * Optional, lazily loaded batch this event belongs to; the id_lote_eventos_nfe column may be
	 * null.
	 */
	@ManyToOne(targetEntity = LoteEventosNFe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_eventos_nfe")
	@DinamycReportMethods(name = "Lote Eventos NFe")
	@ForeignKey(name="FK_EVENTO_NFE_LOTE")
	public LoteEventosNFe getLoteEventosNFe() {
		return loteEventosNFe;
	}
	
	public void setLoteEventosNFe(LoteEventosNFe loteEventosNFe) {
		this.loteEventosNFe = loteEventosNFe;
	}

	/**
	 * Protocol number column, limited to 15 characters.
	 */
	@Column(name = "nr_protocolo", length = 15)
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}
	
	/**
	 * The column holds at most 44 characters, and numero_nota below holds at most 9.
	 */
	@Column(name = "chave", length=44)
	@DinamycReportMethods(name = "Chave de Acesso")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "numero_nota", length=9)
	@DinamycReportMethods(name = "Numero Nota")
	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}
	
}
