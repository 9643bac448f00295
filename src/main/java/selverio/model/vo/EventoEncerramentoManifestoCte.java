/*
 * Maps one row of EVT_ENC_MANIFESTO, the closing event of a ManifestoCteEletronico, with its
 * reason and event time. The unique constraint on the manifest column allows at most one such
 * event per manifest. The search annotations let callers filter by the reason and by the
 * manifest's number and emission date through the association. Columns are reached through the
 * annotated getters, and equality and hashing use only the generated identificador.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVT_ENC_MANIFESTO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_EVT_ENC_MANIFESTO", columnNames = { "ID_MANIFESTO_CTE_ELETRONICO" }))
@QueryClassFinder(name = "Evento Encerramento Manifesto")
@DinamycReportClass(name = "Evento Encerramento Manifesto")
public class EventoEncerramentoManifestoCte implements Serializable {

	private Long identificador;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private ManifestoCteEletronico manifestoCteEletronico;
	// Text limited to 500 characters by the column mapping; it is also the value toString returns.
	private String motivoEncerramento;
	private Date dataEvento;

	// Filled from the GEN_EVT_ENC_MANIFESTO sequence when persisted, so new instances hold null
	// until then.
	@Id
	@Column(name = "ID_EVT_ENC_MANIFESTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVT_ENC_MANIFESTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Evento de Cancelamento de Cte Eletronico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version: each update writes a new timestamp, and an update based on an older
	// one fails rather than overwrite a concurrent change.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_EVT_ENC_MANIFESTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Mapped as many-to-one but made unique by the table constraint. The two nested search fields
	// follow this association, so a filter on the manifest number or emission date joins to the
	// manifest table.
	@JoinColumn(name = "id_manifesto_cte_eletronico")
	@ManyToOne(targetEntity = ManifestoCteEletronico.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "manifestoCteEletronico.numero", name = "Numero Manifesto CTe"),
			@QueryFieldFinder(field = "manifestoCteEletronico.dataEmissao", name = "Data Emissao Manifesto CTe") })
	@DinamycReportMethods(name = "Manifesto CTe Eletronico")
	@ForeignKey(name="FK_EVT_ENC_MANIFESTO_MANIF")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}

	@Column(name = "motivo_encerramento", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoEncerramento", name = "Motivo Encerramento") })
	@DinamycReportMethods(name = "Motivo Encerramento")
	public String getMotivoEncerramento() {
		return motivoEncerramento;
	}

	public void setMotivoEncerramento(String motivoEncerramento) {
		this.motivoEncerramento = motivoEncerramento;
	}

	// Returns the reason as stored, which is null until one is set.
	@Override
	public String toString() {
		return motivoEncerramento;
	}

	// Compares only the identificadores with EqualsBuilder, so two instances that both lack an id
	// compare equal, while an unsaved instance never equals a saved one.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EventoEncerramentoManifestoCte)) {
			return false;
		}
		EventoEncerramentoManifestoCte castOther = (EventoEncerramentoManifestoCte) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Built from the identificador alone, which keeps it consistent with equals, but the value
	// changes when persisting assigns the id.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Stored as a full timestamp, so the time of day is kept, unlike dataCadastro, which is mapped
	// as a date only.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATA_EVENTO")
	@DinamycReportMethods(name = "Data Evento")
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

}
