/*
 * Maps one event record for a manifest to table LOTE_EVT_MANIFESTO_CTE. It holds the event's type
 * and sequence number, emission date and time, reason, protocol number, status and sent flag. It
 * also holds a lazy link to a cancellation event record and one to a closing event record.
 * Annotations sit on the getters, so the provider uses property access. dataAtualizacao is the
 * optimistic-lock version, and equals and hashCode rely only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "LOTE_EVT_MANIFESTO_CTE")
@QueryClassFinder(name = "Lote Evento Manifesto Cte")
@DinamycReportClass(name = "Lote Evento Manifesto Cte")
public class LoteEventoManifestoCte implements Serializable {

	private Long identificador;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	private Date dataEmissao;
	private Date horaEmissao;
	/**
	 * Defaults to 0. The finder label documents 0 as cancellation and 1 as closing, which lines up
	 * with the eventoCancelamento and eventoEncerramento links below.
	 */
	private Short tipoEvento = 0;
	private Integer nSeqEvento = 0;
	private EventoCancelamentoManifestoCte eventoCancelamento;
	private EventoEncerramentoManifestoCte eventoEncerramento;
	private String motivo;
	private String nrProtocolo;
	private Integer status=0;
	/**
	 * Defaults to 0. The finder label documents 0 as not sent and 1 as sent.
	 */
	private Integer enviadoReceita = 0;
	

	@Id
	@Column(name = "ID_LOTE_EVT_MANIFESTO_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_EVT_MANIFESTO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote de Eventos Manifesto Cte")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	/**
	 * TemporalType.TIME stores only the time of day, so the full emission moment needs both this
	 * value and dataEmissao, which keeps only the date.
	 */
	@Column(name = "HORA_EMISSAO")
	@Temporal(TemporalType.TIME)
	@DinamycReportMethods(name = "Hora Saída")
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}
	
	@Column(name = "tipo_evento")
	@DinamycReportMethods(name = "Tipo de Evento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoEvento", name = "0-Cancelamento 1-Encerramento") })
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@Column(name = "NR_SEQ_EVENTO")
	@DinamycReportMethods(name = "Numero Sequencial Evento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nSeqEvento", name = "0-Cancelamento 1-Encerramento") })
	public Integer getnSeqEvento() {
		return nSeqEvento;
	}

	public void setnSeqEvento(Integer nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}
	
	
	/**
	 * Loaded lazily, so the getter may return an uninitialized Hibernate proxy, and reading its
	 * fields after the session is closed raises LazyInitializationException. The same holds for
	 * eventoEncerramento below.
	 */
	@ManyToOne(targetEntity = EventoCancelamentoManifestoCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_evt_canc_manifesto_cte")
	@DinamycReportMethods(name = "Evento Cancelamento Manifesto Cte")
	@ForeignKey(name="FK_LOTE_EVT_MANIFESTO_CTE_EVT_C")
	public EventoCancelamentoManifestoCte getEventoCancelamento() {
		return eventoCancelamento;
	}

	public void setEventoCancelamento(EventoCancelamentoManifestoCte eventoCancelamento) {
		this.eventoCancelamento = eventoCancelamento;
	}
	
	@ManyToOne(targetEntity = EventoEncerramentoManifestoCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_evt_enc_manifesto_cte")
	@DinamycReportMethods(name = "Evento Encerramento Manifesto Cte")
	@ForeignKey(name="FK_LOTE_EVT_MANIFESTO_CTE_EVT_E")
	public EventoEncerramentoManifestoCte getEventoEncerramento() {
		return eventoEncerramento;
	}

	public void setEventoEncerramento(EventoEncerramentoManifestoCte eventoEncerramento) {
		this.eventoEncerramento = eventoEncerramento;
	}
				
	@Column(name = "MOTIVO", length = 500)
	@DinamycReportMethods(name = "Motivo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	@Column(name = "NUMERO_PROTOCOLO", length = 500)
	@DinamycReportMethods(name = "nrProtocolo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrProtocolo", name = "Numero Protocolo") })
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}
	
	
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "status")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "Status") })
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name = "ENVIADO_RECEITA")
	@DinamycReportMethods(name = "enviadoReceita")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "enviadoReceita", name = "Enviado a Receita(0-Nao Enviado / 1-Enviado)") })
	public Integer getEnviadoReceita() {
		return enviadoReceita;
	}

	public void setEnviadoReceita(Integer enviadoReceita) {
		this.enviadoReceita = enviadoReceita;
	}

	/**
	 * Compares only identificador, read through the getter and checked with instanceof so that a
	 * Hibernate proxy of this class still matches. Two unsaved instances both have a null id,
	 * which EqualsBuilder treats as equal, so they compare equal. An unsaved instance never equals
	 * a saved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteEventoManifestoCte)) {
			return false;
		}
		LoteEventoManifestoCte castOther = (LoteEventoManifestoCte) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador to stay consistent with equals. The value changes when the id is
	 * assigned on persist, so an instance put in a hash set before saving is not found in it
	 * afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
