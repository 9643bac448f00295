/*
 * Maps one row of rel_pessoa_contato to a JPA/Hibernate entity, with plain getters and setters
 * that the persistence layer reads and writes, because the identifier mapping sits on a getter.
 * Scalar columns hold text, dates, zero-defaulted Short flags and Double time totals. Many-to-one
 * links point at user, company, client and version rows, while the one-to-many lists are owned by
 * the child side through its relPessoaContato property. Equality and hashing rest only on the
 * generated identifier. The @Version timestamp makes a stale concurrent update fail rather than
 * silently overwrite the row.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The mapping annotations sit on getters rather than fields, so Hibernate uses property access. It
 * calls these setters when loading and these getters when flushing, so any logic added to an
 * accessor also runs during persistence.
 */
@Entity
@Table(name = "rel_pessoa_contato")
@QueryClassFinder(name = "Relacionamento Pessoa Contato")
@DinamycReportClass(name = "Relacionamento Pessoa Contato")
public class RelPessoaContato implements Serializable {

	/**
	 * Null until the entity is first saved; the sequence generator declared on getIdentificador
	 * then assigns it.
	 */
	private Long identificador;
	private Long nrProtocolo;
	private Usuario usuario;
	private Usuario usuarioResponsavel;
	private String assunto;
	private String solucao;
	private Short enviadoEmailCadastro;
	private Short prioridade;
	private ClienteContSistemas clienteContSistemas;
	private UsuarioClienteContSistemas usuarioCliContSistemas;
	/**
	 * Hibernate sets and increments this value itself on each update of the versioned entity;
	 * writing it by hand on a loaded instance changes the version that is checked at flush.
	 */
	private java.sql.Timestamp dataAtualizacao;
	private java.util.Date dataCadastro;
	private Date dataRelacionamento;
	private Empresa empresa;
	private ClassificacaoMarketing classificacaoMarketing;
	/**
	 * Starts as an empty list so callers can add children before the first save without a null
	 * check; on load Hibernate replaces it through the setter with its own collection.
	 */
	private List<RelPessoaContatoLog> agendamentos;
	private String emails;
	private Short finalizado;
	private Date dataFinalizacao;
	private Date dataPrevFinalizacao;
	private TipoBDVersao tipoBdVersao;
	private List<PontRelClientesContato> pontRelClientesContato;
	private VersaoMentor versaoAtual;
	private VersaoMentor versaoSerDisponibilizada;
	private ProcedenciaSolicitacaoContato procedenciaSolicitacaoContato;
	private Nodo nodo;
	/**
	 * Initialized at declaration, unlike the two lists set in the constructor; the effect is the
	 * same, because field initializers run before the constructor body.
	 */
	private List<TreinamentoContSistemas> treinamentoContSistemas = new ArrayList<TreinamentoContSistemas>();
	private List<ReembolsoContSistemas> reembolsoContSistemas = new ArrayList<ReembolsoContSistemas>();
	private ItemOutrosServicosApuracaoVinc itemOutrosServicoApuracaoVinc;
	private String descricaoTecnica;
	private Double tempoDispendiadoTotal;
	private Double tempoParado;
	private Double tempoProdutivo;
	private Double tempoOutros;
	private VendaServicosTouch vendaServicosTouch;
	private ArquivamentoDoc arquivamentoDoc;
	private TicketAtendTouch ticketAtendTouch;
	private RelPessoaContatoNota notaAtendimento;
	private Usuario usuarioFinalizacao;
	private PerguntasRespostas perguntaRespostasUtilizado;

	/**
	 * Gives each new instance non-null lists, zero time totals and zero Short flags, so a fresh
	 * record can be saved without the caller filling them.
	 */
	public RelPessoaContato() {
		this.pontRelClientesContato = new ArrayList<PontRelClientesContato>();
		this.agendamentos = new ArrayList<RelPessoaContatoLog>();
		// tempo_dispendiado_total, tempo_produtivo and tempo_outros are mapped nullable = false,
		// so starting them at 0 keeps an insert of a new record within that constraint.
		tempoDispendiadoTotal = 0d;
		tempoOutros = 0d;
		tempoParado = 0d;
		tempoProdutivo = 0d;
		// The int constant 0 fits in a short, so Java narrows and boxes it to Short here; each
		// flag therefore starts at zero, not null.
		enviadoEmailCadastro = 0;
		prioridade = 0;
		finalizado = 0;
	}

	/**
	 * GenerationType.AUTO with the named generator draws values from the GEN_rel_pessoa_contato
	 * sequence when the entity is first persisted.
	 */
	@Id
	@Column(name = "id_rel_pessoa_contato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_rel_pessoa_contato")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Relacionamento Pessoa Contato")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: the getter may return an uninitialized proxy, so following
	 * usuario.pessoa.nome, the path listed for the query finder, needs an open session or a fetch
	 * join.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuário Cadastro") })
	@DinamycReportMethods(name = "Usuario")
	@JoinColumn(name = "id_usuario")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "assunto", name = "Assunto") })
	@DinamycReportMethods(name = "Assunto")
	@Column(name = "ASSUNTO", length = 5000)
	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "solucao", name = "Solução") })
	@DinamycReportMethods(name = "Solucao")
	@Column(name = "SOLUCAO", length = 5000)
	public String getSolucao() {
		return solucao;
	}

	public void setSolucao(String solucao) {
		this.solucao = solucao;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so a time of day set here is lost after a
	 * save and reload, unlike dataRelacionamento below, which is a TIMESTAMP.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public java.util.Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_relacionamento")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Relacionamento")
	public java.util.Date getDataRelacionamento() {
		return dataRelacionamento;
	}

	public void setDataRelacionamento(java.util.Date dataRelacionamento) {
		this.dataRelacionamento = dataRelacionamento;
	}

	/**
	 * Shows only the protocol number; when it has not been set, the text reads "Nr. Protocolo:
	 * null".
	 */
	@Override
	public String toString() {
		return "Nr. Protocolo: " + getNrProtocolo();
	}

	/**
	 * Equality is identifier-only: two instances with the same identificador are equal whatever
	 * their other fields hold. Two instances whose identifiers are both null also compare equal,
	 * since EqualsBuilder treats two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof, rather than a class comparison, lets a Hibernate proxy (a subclass) compare
		// equal to the real instance with the same id; a null argument also fails this test and
		// returns false.
		if (!(other instanceof RelPessoaContato))
			return false;
		RelPessoaContato castOther = (RelPessoaContato) other;
		// Reads the id through the getter rather than the field, so a lazy proxy answers with its
		// identifier instead of its own unset field.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same single value as equals, so equal instances hash alike; the hash
	 * therefore changes when saving assigns the identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "enviado_email_cadastro")
	@DinamycReportMethods(name = "Enviado E-mail Cadastro")
	public Short getEnviadoEmailCadastro() {
		return enviadoEmailCadastro;
	}

	public void setEnviadoEmailCadastro(Short enviadoEmailCadastro) {
		this.enviadoEmailCadastro = enviadoEmailCadastro;
	}

	@Column(name = "prioridade")
	@DinamycReportMethods(name = "Prioridade")
	public Short getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Short prioridade) {
		this.prioridade = prioridade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_marketing")
	@DinamycReportMethods(name = "Classificacao Marketing")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_CLASS_MARK")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}

	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}

	/**
	 * Children are linked through their relPessoaContato property, which owns the foreign key, so
	 * adding to this list writes no link unless the child's reference is also set. CascadeType.ALL
	 * saves and deletes children with this entity, and DELETE_ORPHAN deletes a child removed from
	 * the list. FetchMode.SELECT loads the list with a separate query on first access.
	 */
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(mappedBy = "relPessoaContato", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Agendamentos")
	public List<RelPessoaContatoLog> getAgendamentos() {
		return agendamentos;
	}

	public void setAgendamentos(List<RelPessoaContatoLog> agendamentos) {
		this.agendamentos = agendamentos;
	}

	/**
	 * Two query finder paths are declared on one getter, the pessoa name and its complemento.cnpj,
	 * both reached through clienteContSistemas.tomadorPrestadorRps, so a lookup by either needs
	 * those lazy links to be reachable.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cliente_cont_sist")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Nome Pessoa"), @QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ Pessoa") })
	@DinamycReportMethods(name = "Cliente Cont. Sistemas")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_CLI_CONT_SIS")
	public ClienteContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_cli_cont")
	@DinamycReportMethods(name = "Usuario Cliente Cont. Sistemas")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_USU_CLI_CONT")
	public UsuarioClienteContSistemas getUsuarioCliContSistemas() {
		return usuarioCliContSistemas;
	}

	public void setUsuarioCliContSistemas(UsuarioClienteContSistemas usuarioCliContSistemas) {
		this.usuarioCliContSistemas = usuarioCliContSistemas;
	}

	@DinamycReportMethods(name = "E-mail")
	@Column(name = "EMAILS", length = 5000)
	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	@DinamycReportMethods(name = "Finalizado")
	@Column(name = "FINALIZADO")
	public Short getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Short finalizado) {
		this.finalizado = finalizado;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_finalizacao")
	@DinamycReportMethods(name = "Data Finalizacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalizacao", name = "Data Finalizacao") })
	public java.util.Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(java.util.Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	@Column(name = "NUMERO_PROTOCOLO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrProtocolo", name = "Nr. Protocolo") })
	public Long getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(Long nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_bd_versao")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_TIP_DB_VER")
	public TipoBDVersao getTipoBdVersao() {
		return tipoBdVersao;
	}

	public void setTipoBdVersao(TipoBDVersao tipoBdVersao) {
		this.tipoBdVersao = tipoBdVersao;
	}

	@OneToMany(mappedBy = "relPessoaContato", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Pontuacao Do relacionamento")
	public List<PontRelClientesContato> getPontRelClientesContato() {
		return pontRelClientesContato;
	}

	public void setPontRelClientesContato(List<PontRelClientesContato> pontRelClientesContato) {
		this.pontRelClientesContato = pontRelClientesContato;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_prev_finalizacao")
	@DinamycReportMethods(name = "Data Prev. Finalizacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevFinalizacao", name = "Data Prev. Finalizacao") })
	public java.util.Date getDataPrevFinalizacao() {
		return dataPrevFinalizacao;
	}

	public void setDataPrevFinalizacao(java.util.Date dataPrevFinalizacao) {
		this.dataPrevFinalizacao = dataPrevFinalizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VERSAO_MENTOR_ATUAL")
	@DinamycReportMethods(name = "Versao Atual")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_VERSAO_ATU")
	public VersaoMentor getVersaoAtual() {
		return versaoAtual;
	}

	public void setVersaoAtual(VersaoMentor versaoAtual) {
		this.versaoAtual = versaoAtual;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VERSAO_MENTOR_DISP")
	@DinamycReportMethods(name = "Versao Disponibilizada")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "versaoSerDisponibilizada.descricao", name = "Versao Disponibilizada") })
	@ForeignKey(name = "FK_REL_PESSOA_CONT_VER_DISPO")
	public VersaoMentor getVersaoSerDisponibilizada() {
		return versaoSerDisponibilizada;
	}

	public void setVersaoSerDisponibilizada(VersaoMentor versaoSerDisponibilizada) {
		this.versaoSerDisponibilizada = versaoSerDisponibilizada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROC_SOL_CONTATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "procedenciaSolicitacaoContato.descricao", name = "Procedência Solicitação Contato") })
	@DinamycReportMethods(name = "Procedencia Solicitacao Contato")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_PRECEDENCIA")
	public ProcedenciaSolicitacaoContato getProcedenciaSolicitacaoContato() {
		return procedenciaSolicitacaoContato;
	}

	public void setProcedenciaSolicitacaoContato(ProcedenciaSolicitacaoContato procedenciaSolicitacaoContato) {
		this.procedenciaSolicitacaoContato = procedenciaSolicitacaoContato;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nodo.identificador", name = "Nodo") })
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Fetch(value = FetchMode.SELECT)
	@OneToMany(mappedBy = "relPessoaContato", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Treinamentos")
	public List<TreinamentoContSistemas> getTreinamentoContSistemas() {
		return treinamentoContSistemas;
	}

	public void setTreinamentoContSistemas(List<TreinamentoContSistemas> treinamentoContSistemas) {
		this.treinamentoContSistemas = treinamentoContSistemas;
	}

	@Fetch(value = FetchMode.SELECT)
	@OneToMany(mappedBy = "relPessoaContato", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Reembolsos")
	public List<ReembolsoContSistemas> getReembolsoContSistemas() {
		return reembolsoContSistemas;
	}

	public void setReembolsoContSistemas(List<ReembolsoContSistemas> reembolsoContSistemas) {
		this.reembolsoContSistemas = reembolsoContSistemas;
	}

	/**
	 * Inverse one-to-one: the linked row holds the foreign key, and no cascade is set, so saving
	 * or deleting this entity does not save or delete the linked item.
	 */
	@OneToOne(mappedBy = "relPessoaContato", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Outros Servicos Vinc")
	public ItemOutrosServicosApuracaoVinc getItemOutrosServicoApuracaoVinc() {
		return itemOutrosServicoApuracaoVinc;
	}

	public void setItemOutrosServicoApuracaoVinc(ItemOutrosServicosApuracaoVinc itemOutrosServicoApuracaoVinc) {
		this.itemOutrosServicoApuracaoVinc = itemOutrosServicoApuracaoVinc;
	}

	@Column(name = "descricao_tecnica")
	@DinamycReportMethods(name = "Descricao Tecnica")
	public String getDescricaoTecnica() {
		return descricaoTecnica;
	}

	public void setDescricaoTecnica(String descricaoTecnica) {
		this.descricaoTecnica = descricaoTecnica;
	}

	/**
	 * Each time total is a Double that starts at 0 in the constructor; nothing in this class sums
	 * the parado, produtivo and outros times into this total.
	 */
	@Column(name = "tempo_dispendiado_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo Dispendiado_Total")
	public Double getTempoDispendiadoTotal() {
		return tempoDispendiadoTotal;
	}

	public void setTempoDispendiadoTotal(Double tempoDispendiadoTotal) {
		this.tempoDispendiadoTotal = tempoDispendiadoTotal;
	}

	/**
	 * No fetch type is given, so this many-to-one uses the JPA default of EAGER and loads the
	 * responsible user on every load of this entity, unlike the lazy usuario link;
	 * vendaServicosTouch and arquivamentoDoc below behave the same way.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario_responsavel")
	@DinamycReportMethods(name = "Usuario responsavel")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuarioResponsavel.identificador", name = "Id Usuario Responsavel"), @QueryFieldFinder(field = "usuarioResponsavel.pessoa.nome", name = "Usuario Responsavel") })
	@ForeignKey(name = "FK_REL_PESSOA_CONTATO_USUARIO")
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuarioResponsavel) {
		this.usuarioResponsavel = usuarioResponsavel;
	}

	@ManyToOne
	@JoinColumn(name = "id_venda_servicos_touch")
	@DinamycReportMethods(name = "Venda servicos")
	@ForeignKey(name = "FK_REL_PESSOA_CONT_VENDA_SER")
	public VendaServicosTouch getVendaServicosTouch() {
		return vendaServicosTouch;
	}

	public void setVendaServicosTouch(VendaServicosTouch vendaServicosTouch) {
		this.vendaServicosTouch = vendaServicosTouch;
	}

	/**
	 * The only time column without nullable = false, so the mapping accepts null here even though
	 * the constructor starts it at 0.
	 */
	@Column(name = "tempo_parado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tempo parado")
	public Double getTempoParado() {
		return tempoParado;
	}

	public void setTempoParado(Double tempoParado) {
		this.tempoParado = tempoParado;
	}

	@Column(name = "tempo_produtivo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo produtivo")
	public Double getTempoProdutivo() {
		return tempoProdutivo;
	}

	public void setTempoProdutivo(Double tempoProdutivo) {
		this.tempoProdutivo = tempoProdutivo;
	}

	@Column(name = "tempo_outros", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo outros")
	public Double getTempoOutros() {
		return tempoOutros;
	}

	public void setTempoOutros(Double tempoOutros) {
		this.tempoOutros = tempoOutros;
	}

	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documentos")
	@ForeignKey(name = "FK_REL_PESSOA_CONTATO_ARQ_DOC")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	/**
	 * Inverse one-to-one owned by the ticket's relPessoaContato property. Merge, persist and
	 * save-update cascade to the ticket, but delete does not, so deleting this entity leaves the
	 * ticket row to be handled separately.
	 */
	@OneToOne(mappedBy = "relPessoaContato")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Ticket atendimento")
	public TicketAtendTouch getTicketAtendTouch() {
		return ticketAtendTouch;
	}

	public void setTicketAtendTouch(TicketAtendTouch ticketAtendTouch) {
		this.ticketAtendTouch = ticketAtendTouch;
	}

	/**
	 * This side holds id_nota_atendimento, and the cascade includes delete, so deleting this
	 * entity also deletes the referenced nota.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_atendimento")
	@DinamycReportMethods(name = "Nota Atendimento")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_REL_PESSOA_CONTATO_NOTA_ATEN")
	public RelPessoaContatoNota getNotaAtendimento() {
		return notaAtendimento;
	}

	public void setNotaAtendimento(RelPessoaContatoNota notaAtendimento) {
		this.notaAtendimento = notaAtendimento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_finalizacao")
	@DinamycReportMethods(name = "Usuario Finalizacao")
	@ForeignKey(name = "FK_REL_PESSOA_CONTATO_USUARIO_F")
	public Usuario getUsuarioFinalizacao() {
		return usuarioFinalizacao;
	}

	public void setUsuarioFinalizacao(Usuario usuarioFinalizacao) {
		this.usuarioFinalizacao = usuarioFinalizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_perguntas_respostas")
	@DinamycReportMethods(name = "Perguntas e Respostas")
	@ForeignKey(name = "FK_REL_PESSOA_CONTATO_PERG_RESP")
	public PerguntasRespostas getPerguntaRespostasUtilizado() {
		return perguntaRespostasUtilizado;
	}

	public void setPerguntaRespostasUtilizado(PerguntasRespostas perguntaRespostasUtilizado) {
		this.perguntaRespostasUtilizado = perguntaRespostasUtilizado;
	}

	/**
	 * Declared after the accessors but initialized like the other fields before the constructor
	 * body runs: tempoTotalCobranca starts at 0.0 and vendasVinculadas starts empty.
	 */
	private Double tempoTotalCobranca = 0.0;
	private List<RelPessoaContatoVenda> vendasVinculadas = new ArrayList<RelPessoaContatoVenda>();

	@Column(name = "TEMPO_TOTAL_COBRANCA")
	@DinamycReportMethods(name = "Tempo Total Cobranca")
	public Double getTempoTotalCobranca() {
		return tempoTotalCobranca;
	}

	public void setTempoTotalCobranca(Double tempoTotalCobranca) {
		this.tempoTotalCobranca = tempoTotalCobranca;
	}

	/**
	 * Inverse one-to-many with no cascade: children added here must be saved on their own, and
	 * deleting this entity does not remove them.
	 */
	@OneToMany(mappedBy = "relPessoaContato", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Vendas Vinculadas")
	public List<RelPessoaContatoVenda> getVendasVinculadas() {
		return vendasVinculadas;
	}

	public void setVendasVinculadas(List<RelPessoaContatoVenda> vendasVinculadas) {
		this.vendasVinculadas = vendasVinculadas;
	}
}
