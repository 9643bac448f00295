/*
 * Maps rows of SITUACAO_PEDIDOS: a sequence-generated identifier, a lazily loaded Empresa and
 * ModeloEmail, a required registration date, a version timestamp, a description unique across the
 * table and a set of Short flags. The Grupo list is stored in the join table
 * SIT_PEDIDOS_GRUPOS_USUARIOS, which this side owns. grupoDeSituacoes is the inverse side of
 * GrupoDeSituacoesGrupo.situacaoPedidos and is written from those rows. Every Short field except
 * the last two starts at 0. Equality and hashing go by the identifier, and toString returns the
 * description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
@Table(name = "SITUACAO_PEDIDOS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_PEDIDOS", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Situacao Pedidos")
public class SituacaoPedidos implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private List<Grupo> grupoUsuarios = new ArrayList<Grupo>();
	// These Short fields default to 0, so new instances store 0 rather than null in their columns.
	private Short email = 0;
	private ModeloEmail modeloEmail;
	private Short inserirObservacao = 0;
	private Short enviarXML = 0;	
	private Short enviarDANFE = 0;
	private Short enviarSomenteNfAprovada = 0;
	private Short cancelarTitulos = 0;
	private Short nrOrdem = 0;
	private List<GrupoDeSituacoesGrupo> grupoDeSituacoes = new ArrayList<GrupoDeSituacoesGrupo>();
	private Short bloqueioPedidoPorSituacao = 0;
	private Short bloqueioExpedicaoPorSituacao = 0;
	
	@Id
	@Column(name = "ID_SITUACAO_PEDIDOS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_PEDIDOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Situacao Pedidos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	// With lazy fetch, getEmpresa may return an uninitialised proxy that loads the Empresa on
	// first access. That access needs the persistence context to still be open.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SITUACAO_PEDIDOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	// The column is declared not null, so a new instance needs setDataCadastro before it is saved.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// This is the optimistic-lock version, set by the provider on each update. An update from an
	// instance carrying an older timestamp is rejected.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	// This side owns SIT_PEDIDOS_GRUPOS_USUARIOS: the provider writes one row per Grupo in this
	// list, keyed by ID_SITUACAO_PEDIDOS and ID_GRUPO. No cascade is declared, so each Grupo must
	// already be persistent.
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SIT_PEDIDOS_GRUPOS_USUARIOS", joinColumns = { @JoinColumn(name = "ID_SITUACAO_PEDIDOS") }, inverseJoinColumns = { @JoinColumn(name = "ID_GRUPO") })
	@DinamycReportMethods(name = "Grupo Usuarios")
	@ForeignKey(name = "FK_SIT_PED_GR_US_sit_ped", inverseName = "FK_SIT_PED_GR_US_grupo")
	public List<Grupo> getGrupoUsuarios() {
		return grupoUsuarios;
	}

	public void setGrupoUsuarios(List<Grupo> grupoUsuarios) {
		this.grupoUsuarios = grupoUsuarios;
	}	
	
	@Override
	public String toString() {
		return this.descricao;
	}
	
	@Override
	public boolean equals(final Object other) {
		// The instanceof test also handles null, which returns false before the identity check
		// runs.
		if (!(other instanceof SituacaoPedidos))
			return false;
		if (this == other)
			return true;
		SituacaoPedidos castOther = (SituacaoPedidos) other;
		// A null identifier on the argument otherwise gives false, so unsaved instances are
		// equal only to themselves.
		if (castOther.getIdentificador() == null)
			return false;
		// Reached only when the argument has an identifier. For example, 9 and 9 give true, while
		// a null identifier on this instance against 9 gives false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	@Override
	public int hashCode() {
		// The hash uses only the identifier, so it changes when an unsaved instance is first
		// saved. Keep the identifier fixed while the instance sits in a hash-based set or map.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "EMAIL")
	@DinamycReportMethods(name = "E-mail")
	public Short getEmail() {
		return email;
	}

	public void setEmail(Short email) {
		this.email = email;
	}

	// Fetched lazily like empresa. The join column has no not-null setting, so this may return
	// null.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloEmail.class)
	@JoinColumn(name = "ID_MODELO_EMAIL")
	@DinamycReportMethods(name = "Modelo E-mail")
	@ForeignKey(name = "FK_SITUACAO_PEDIDOS_MOD_EMA")
	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}

	@Column(name = "INSERIR_OBSERVACAO")
	@DinamycReportMethods(name = "Inserir Observacao")
	public Short getInserirObservacao() {
		return inserirObservacao;
	}

	public void setInserirObservacao(Short inserirObservacao) {
		this.inserirObservacao = inserirObservacao;
	}

	@Column(name = "ENVIAR_DANFE")
	@DinamycReportMethods(name = "Enviar DANFE")
	public Short getEnviarDANFE() {
		return enviarDANFE;
	}

	public void setEnviarDANFE(Short enviarDANFE) {
		this.enviarDANFE = enviarDANFE;
	}

	@Column(name = "ENVIAR_XML")
	@DinamycReportMethods(name = "Enviar XML")
	public Short getEnviarXML() {
		return enviarXML;
	}

	public void setEnviarXML(Short enviarXML) {
		this.enviarXML = enviarXML;
	}
	
	@Column(name = "ENVIAR_SOMENTE_NF_APROV")
	@DinamycReportMethods(name = "Enviar Somente N.F. Aprovada")
	public Short getEnviarSomenteNfAprovada() {
		return enviarSomenteNfAprovada;
	}

	public void setEnviarSomenteNfAprovada(Short enviarSomenteNfAprovada) {
		this.enviarSomenteNfAprovada = enviarSomenteNfAprovada;
	}

	// Changing this flag on an already-saved situation is written on update, like the other
	// flags.
	@Column(name ="CANCELAR_TITULOS")
	@DinamycReportMethods(name = "Cancelar Titulos")
	public Short getCancelarTitulos() {
		return cancelarTitulos;
	}

	public void setCancelarTitulos(Short cancelarTitulos) {
		this.cancelarTitulos = cancelarTitulos;
	}

	@Column(name = "nr_ordem")
	@DinamycReportMethods(name = "Nr. Ordem")
	public Short getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(Short nrOrdem) {
		this.nrOrdem = nrOrdem;
	}

	// mappedBy makes GrupoDeSituacoesGrupo.situacaoPedidos the owner, and no cascade is declared.
	// Link rows are therefore saved on their own, and changing this list alone writes nothing.
	@OneToMany(mappedBy = "situacaoPedidos")
	public List<GrupoDeSituacoesGrupo> getGrupoDeSituacoes() {
		return grupoDeSituacoes;
	}

	public void setGrupoDeSituacoes(List<GrupoDeSituacoesGrupo> grupoDeSituacoes) {
		this.grupoDeSituacoes = grupoDeSituacoes;
	}

	@Column(name ="BLOQUEIO_PEDIDO_SITUACAO")
	@DinamycReportMethods(name = "Bloqueio Pedido Expedicao")
	public Short getBloqueioPedidoPorSituacao() {
		return bloqueioPedidoPorSituacao;
	}

	public void setBloqueioPedidoPorSituacao(Short bloqueioPedidoPorSituacao) {
		this.bloqueioPedidoPorSituacao = bloqueioPedidoPorSituacao;
	}
	
	@Column(name ="BLOQUEIO_EXPEDICAO_SITUACAO")
	@DinamycReportMethods(name = "Bloqueio Pedido Expedicao")
	public Short getBloqueioExpedicaoPorSituacao() {
		return bloqueioExpedicaoPorSituacao;
	}

	public void setBloqueioExpedicaoPorSituacao(Short bloqueioExpedicaoPorSituacao) {
		this.bloqueioExpedicaoPorSituacao = bloqueioExpedicaoPorSituacao;
	}

	// These two fields are declared without an initializer, so unlike the other Short fields they
	// start null and are stored as null until set. Readers must allow for null.
	private Short gerarFinanceiroNFCe;
	private Short naoGerarTitulosPedido;

	@Column(name = "GERAR_FINANCEIRO_NF_CE")
	@DinamycReportMethods(name = "Gerar Financeiro NFCe")
	public Short getGerarFinanceiroNFCe() {
		return gerarFinanceiroNFCe;
	}

	public void setGerarFinanceiroNFCe(Short gerarFinanceiroNFCe) {
		this.gerarFinanceiroNFCe = gerarFinanceiroNFCe;
	}

	@Column(name = "NAO_GERAR_TITULOS_PEDIDO")
	@DinamycReportMethods(name = "Nao Gerar Titulos Pedido")
	public Short getNaoGerarTitulosPedido() {
		return naoGerarTitulosPedido;
	}

	public void setNaoGerarTitulosPedido(Short naoGerarTitulosPedido) {
		this.naoGerarTitulosPedido = naoGerarTitulosPedido;
	}
}
