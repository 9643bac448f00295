/*
 * Maps SOLICITACAO_SERVICO through property access on the annotated getters. The links to company,
 * service type, asset location, asset, user and previous-request record are all lazy, so their
 * data must be read inside an open session or fetched first. The search annotations expose scalar
 * fields as well as dotted paths into the service type, location and asset. The version timestamp
 * guards against concurrent edits. The previous-request record follows this request through full
 * cascading.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Persistent service request for a company, asset location and asset. Status and priority start at
 * 0 for new instances; equality is by identifier (by instance while unsaved) and hash by identifier.
 */
@Entity
@Table(name = "SOLICITACAO_SERVICO")
@QueryClassFinder (name = "Solicitacao Servico")
@DinamycReportClass(name = "Solicitacao Servico")
public class SolicitacaoServico implements Serializable {

	// Null until persisted. While it is null, equals compares instances rather than ids.
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// Boxed Short, so setStatus(null) stores a null in STATUS despite the 0 default.
	private Short status = 0;
	private Short prioridade = 0;
	private String descricao;
	// A Timestamp keeps both date and time, unlike dataCadastro, which is mapped as a date only.
	private Timestamp dataHoraParada;
	private TipoServico tipoServico;
	private LocalizacaoAtivo localizacaoAtivo;
	private Equipamento ativo;
	private Usuario usuario;
	private SolicitacaoAnterior solicitacaoAnterior;

	@Id
	@Column(name = "ID_SOLICITACAO_SERVICO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SOLICITACAO_SERVICO")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field="identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// DATE drops the time of day when the value is stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version. The provider sets a new timestamp on each update and checks it
	// against the row, so saving a stale copy fails. Overwriting it by hand changes the value that
	// is checked.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Lazy and uncascaded. The company must already exist when the request is saved, and it is
	// loaded only when first read.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "STATUS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "Status") })
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
	
	@Column(name = "PRIORIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "prioridade", name = "Prioridade") })
	@DinamycReportMethods(name = "Prioridade")
	public Short getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Short prioridade) {
		this.prioridade = prioridade;
	}
	
	// The length of 500 applies to the column only. Nothing in this class checks the length of the
	// description.
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "DATA_HORA_PARADA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataHoraParada", name = "Data Hora Parada") })
	@DinamycReportMethods(name = "Data Hora Parada")
	public Timestamp getDataHoraParada() {
		return dataHoraParada;
	}

	public void setDataHoraParada(Timestamp dataHoraParada) {
		this.dataHoraParada = dataHoraParada;
	}
	
	// The finder entries are property paths into TipoServico, so they must match its identificador
	// and nome properties.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_SERVICO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field="tipoServico.identificador", name="Id. Tipo de Servico"),
			@QueryFieldFinder(field="tipoServico.nome", name = "Tipo de Servico")})
	@DinamycReportMethods(name = "Tipo de Servico")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_TIP_SER")
	public TipoServico getTipoServico() {
		return tipoServico;
	}

	public void setTipoServico(TipoServico tipoServico) {
		this.tipoServico = tipoServico;
	}
	
	// The paths point into LocalizacaoAtivo the same way, through its identificador and nome.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOCALIZACAO_ATIVO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field="localizacaoAtivo.identificador", name = "Id. Localizacao Ativo"),
			@QueryFieldFinder(field="localizacaoAtivo.nome", name = "Localizacao Ativo")})
	@DinamycReportMethods(name = "Localizacao Ativo")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_LOC")
	public LocalizacaoAtivo getLocalizacaoAtivo() {
		return localizacaoAtivo;
	}

	public void setLocalizacaoAtivo(LocalizacaoAtivo localizacaoAtivo) {
		this.localizacaoAtivo = localizacaoAtivo;
	}
	
	// The property is named ativo, so query paths start with ativo. even though the type is
	// Equipamento. Three paths are exposed: id, name and code.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field="ativo.identificador", name = "Id. Ativo"),
			@QueryFieldFinder(field="ativo.nome", name = "Ativo"),
			@QueryFieldFinder(field="ativo.codigo", name = "Cód. Ativo")})
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_EQUI")
	public Equipamento getAtivo() {
		return ativo;
	}

	public void setAtivo(Equipamento ativo) {
		this.ativo = ativo;
	}
	
	// Lazy and uncascaded like empresa. The user must already be persisted.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	// CascadeType.ALL carries save, update, merge and delete of this request to the linked
	// SolicitacaoAnterior, so deleting the request removes that record as well.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SOLICITACAO_ANTERIOR")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Solicitacao Anterior")
	@ForeignKey(name = "FK_SOLICITACAO_SERVICO_SOL")
	public SolicitacaoAnterior getSolicitacaoAnterior() {
		return solicitacaoAnterior;
	}

	public void setSolicitacaoAnterior(SolicitacaoAnterior solicitacaoAnterior) {
		this.solicitacaoAnterior = solicitacaoAnterior;
	}

	// Returns the description as is, including null when none is set.
	public String toString() {
		return descricao;
	}	
	
	// Compares identifiers; while either id is null (unsaved), a request is equal only to the same
	// instance, so several new requests can be kept in a set.
	public boolean equals(Object other) {
		if (!(other instanceof SolicitacaoServico)) {
			return false;
		}
		SolicitacaoServico castOther = (SolicitacaoServico) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == other;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hash of the id only. All unsaved requests share the hash of a null id, which stays
	// consistent with equals because equal instances have the same id. The value changes when the
	// id is first set.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
