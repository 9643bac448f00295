/*
 * Maps one relacionamento_pessoa row to a Hibernate/JPA entity. Each record is tied to a Pessoa
 * and holds a subject, a solution, scheduling data, sent-e-mail flags, two money values and
 * several child collections. Each getter also carries a report name and, for most, query-finder
 * entries. The field strings in those entries use this class's property names, so renaming a
 * property leaves them pointing at a name that no longer exists. The constructor seeds every list,
 * both Double values and all five Short flags, so a new instance can be saved without null lists
 * or a null valor_reembolso.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "relacionamento_pessoa")
@QueryClassFinder(name = "Relacionamento Pessoa")
@DinamycReportClass(name = "Relacionamento Pessoa")
public class RelacionamentoPessoa implements Serializable {
	
	/**
	 * Null until the entity is persisted and the sequence assigns a value, so equals and hashCode
	 * see every unsaved instance alike.
	 */
	private Long identificador;
	private Usuario usuario;
	private String assunto;
	private String solucao;
	private ProcedenciaSolicitacao procedenciaSolicitacao;
	private Double valorPerda;
	private Double valorReembolso;
	private Short agendamento;
	private Short enviadoEmailCadastro;
	private Short enviadoEmailAgendamento;
	private Short enviadoEmailSolucao;
	private Pessoa pessoa;
	private Date dataSolucao;
	private Usuario usuarioSolucao;
	private Usuario usuarioAgendamento;
	private Date dataAgendamento;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Date dataRelacionamento;
	private Empresa empresa;
	private Short solucionado;
	private EmailPessoa emailContato;
	private List<RelacionamentoPessoaAgendaEmail> relacionamentoPessoaAgendaEmail;
	private ClassificacaoMarketing classificacaoMarketing;
	private List<RelacionamentoPessoaLog> agendamentos;
	private List<RelacionamentoPessoaItemNotaPropria> itensNotaPropria;
	private List<ItemNotaTerceiros> itensNotaTerceiros;
	private List<RelacionamentoPessoaGC> produtos;
	private String origemRel;
	private List<ItemInfAdicionalItemRelPes> itensInfAdicional;
	/**
	 * Initialised at its declaration rather than in the constructor, so like the other lists it is
	 * empty on every new instance.
	 */
	private List<EmailEnviadoRelPessoa> emailsEnviados = new ArrayList<EmailEnviadoRelPessoa>();
	private Long nrProtocolo;	
	private SetorUsuario setor;
	private ArquivamentoDoc arquivamentoDoc;
	private ProspeccaoPessoasEvt eventoProspeccao;
	private PrioridadeMarketing prioridadeMarketing;
	private CheckList checkList;
	private List<RelacionamentoPessoaItem> itensTarefasRel;
	
	public RelacionamentoPessoa() {
		// Child lists start empty so callers can add items at once. Hibernate puts its own
		// collection wrappers in their place when it loads or persists the record.
		itensInfAdicional = new ArrayList<ItemInfAdicionalItemRelPes>();
		produtos = new ArrayList<RelacionamentoPessoaGC>();
		itensNotaTerceiros = new ArrayList<ItemNotaTerceiros>();
		itensNotaPropria = new ArrayList<RelacionamentoPessoaItemNotaPropria>();
		agendamentos = new ArrayList<RelacionamentoPessoaLog>();
		itensTarefasRel = new ArrayList<RelacionamentoPessoaItem>();
		relacionamentoPessoaAgendaEmail = new ArrayList<RelacionamentoPessoaAgendaEmail>();
		// valor_reembolso is mapped nullable=false, so this zero keeps an insert from failing when
		// no refund is set. valorPerda also starts at 0.0 rather than null.
		valorPerda = 0d;
		valorReembolso = 0d;
		// All five Short flags start at 0, so code reading a fresh record gets 0 rather than null.
		agendamento = (short) 0;
		enviadoEmailCadastro = (short) 0;
		enviadoEmailAgendamento = (short) 0;
		enviadoEmailSolucao = (short) 0;
		solucionado = (short) 0;
	}
	
	@Id
	@Column(name = "id_relacionamento_pessoa", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_relacionamento_pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Relacionamento Pessoa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy many-to-one, so the value may be a proxy, and reading its properties after the session
	 * closes fails. The query path usuario.pessoa.nome walks from this user to its person's name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuário Cadastro") })
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * length=5000 sets the column size used for schema generation; the setter itself puts no limit
	 * on the string.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "assunto", name = "Assunto") })
	@DinamycReportMethods(name = "Assunto")
	@Column(name = "ASSUNTO", length=5000)
	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "solucao", name = "Solução") })
	@DinamycReportMethods(name = "Solucao")
	@Column(name = "SOLUCAO", length=5000)
	public String getSolucao() {
		return solucao;
	}

	public void setSolucao(String solucao) {
		this.solucao = solucao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_procedencia_solicitacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "procedenciaSolicitacao.descricao", name = "Procedência Solicitação") })
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_PROC")
	public ProcedenciaSolicitacao getProcedenciaSolicitacao() {
		return procedenciaSolicitacao;
	}

	public void setProcedenciaSolicitacao(ProcedenciaSolicitacao procedenciaSolicitacao) {
		this.procedenciaSolicitacao = procedenciaSolicitacao;
	}

	@Column(name = "valor_perda", scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorPerda", name = "Valor Perda") })
	@DinamycReportMethods(name = "Valor Perda")
	public Double getValorPerda() {
		return valorPerda;
	}

	public void setValorPerda(Double valorPerda) {
		this.valorPerda = valorPerda;
	}

	/**
	 * nullable=false is why the constructor seeds 0. Setting null through the setter can make the
	 * next flush fail.
	 */
	@Column(name = "valor_reembolso", scale = 15, precision = 2, nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorReembolso", name = "Valor Reembolso") })
	@DinamycReportMethods(name = "Valor Reembolso")
	public Double getValorReembolso() {
		return valorReembolso;
	}

	public void setValorReembolso(Double valorReembolso) {
		this.valorReembolso = valorReembolso;
	}	
	
	/**
	 * Stored in column AGENDADO. The user and date of the schedule are kept in separate
	 * properties.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agendamento", name = "Agendamento") })
	@Column(name = "AGENDADO")
	@DinamycReportMethods(name = "Agendamento")
	public Short getAgendamento() {
		return agendamento;
	}

	public void setAgendamento(Short agendamento) {
		this.agendamento = agendamento;
	}

	/**
	 * TIMESTAMP keeps both date and time of the solution, unlike dataCadastro, which keeps only
	 * the date.
	 */
	@Column(name = "DATA_SOLUCAO")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataSolucao", name = "Data Solução") })
	@DinamycReportMethods(name = "Data Solucao")
	public Date getDataSolucao() {				
		return dataSolucao;
	}
	
	public void setDataSolucao(Date dataSolucao) {
		this.dataSolucao = dataSolucao;
	}
	
	/**
	 * A second Usuario reference, through id_usuario_solucao. Nothing here ties it to getUsuario
	 * or getUsuarioAgendamento, so one user may fill several roles on the same record.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_solucao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuarioSolucao.pessoa.nome", name = "Nome Usuário Solução") })
	@DinamycReportMethods(name = "Usuario Solucao")
	@ForeignKey(name = "FK_REL_PESSOA_USU_SOL")
	public Usuario getUsuarioSolucao() {
		return usuarioSolucao;
	}

	public void setUsuarioSolucao(Usuario usuarioSolucao) {
		this.usuarioSolucao = usuarioSolucao;
	}	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO_AGENDADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuarioAgendamento.pessoa.nome", name = "Nome Usuário Agendamento") })
	@DinamycReportMethods(name = "Usuario Agendamento")
	@ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_USU_AG")
	public Usuario getUsuarioAgendamento() {
		return usuarioAgendamento;
	}

	public void setUsuarioAgendamento(Usuario usuarioAgendamento) {
		this.usuarioAgendamento = usuarioAgendamento;
	}

	@Column(name = "data_agendamento")
	@Temporal(TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAgendamento", name = "Data Agendamento") })
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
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

	/**
	 * TemporalType.DATE drops the time of day: a value at 14:30 is read back as midnight of the
	 * same day.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_relacionamento")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Relacionamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataRelacionamento", name = "Data de Relacionamento") })
	public Date getDataRelacionamento() {
		return dataRelacionamento;
	}

	public void setDataRelacionamento(Date dataRelacionamento) {
		this.dataRelacionamento = dataRelacionamento;
	}
	
    /**
     * Three query paths share this one relation: the person's name, and the cnpj and inscEst of
     * its complemento.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pessoa")    
    @QueryFieldsFinder(fields = { 
    @QueryFieldFinder(field = "pessoa.nome", name = "Nome Pessoa"), 
    @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ Pessoa"), 
    @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. ESt Pessoa") })
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_PES")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * Requires pessoa to be set. A null pessoa throws NullPointerException, and a lazy proxy read
     * after its session closes also fails, so logging a half-built record can throw.
     */
    @Override
	public String toString() {    	
    	return "ID: " + this.getIdentificador() + " Pessoa: " + pessoa.getNome();
    }

    /**
     * Equality rests only on the identifier, read through the getter, which also works for
     * Hibernate proxies since they are subclasses and pass the instanceof test. Two unsaved
     * instances both have a null id, and EqualsBuilder treats two nulls as equal, so they compare
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RelacionamentoPessoa)){
            return false;
        }
        if(other == null){
            return false;
        }
        RelacionamentoPessoa castOther = (RelacionamentoPessoa) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Matches equals by hashing the identifier alone. Every unsaved instance gets the same hash,
     * and an instance's hash changes once its id is assigned, so one placed in a HashSet before
     * saving may not be found there afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    @Column(name = "solucionado")
    @DinamycReportMethods(name = "Solucionado")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "solucionado", name = "Solucionado") })    
    public Short getSolucionado() {
		return solucionado;
	}

	public void setSolucionado(Short solucionado) {
		this.solucionado = solucionado;
	}	
	
	/**
	 * This flag and the two e-mail flags after it start at 0 from the constructor and have a
	 * report name but no query-finder entry.
	 */
	@Column(name = "enviado_email_cadastro")
	@DinamycReportMethods(name = "Enviado E-mail Cadastro")	
	public Short getEnviadoEmailCadastro() {
		return enviadoEmailCadastro;
	}

	public void setEnviadoEmailCadastro(Short enviadoEmailCadastro) {
		this.enviadoEmailCadastro = enviadoEmailCadastro;
	}
	
	@Column(name = "enviado_email_agend")
	@DinamycReportMethods(name = "Enviado E-mail Agendamento")	
	public Short getEnviadoEmailAgendamento() {
		return enviadoEmailAgendamento;
	}

	public void setEnviadoEmailAgendamento(Short enviadoEmailAgendamento) {
		this.enviadoEmailAgendamento = enviadoEmailAgendamento;
	}
	
	@Column(name = "enviado_email_solucao")
	@DinamycReportMethods(name = "Enviado E-mail Solucao")	
	public Short getEnviadoEmailSolucao() {
		return enviadoEmailSolucao;
	}

	public void setEnviadoEmailSolucao(Short enviadoEmailSolucao) {
		this.enviadoEmailSolucao = enviadoEmailSolucao;
	}

	/**
	 * Many-to-one through id_email_contato, so several records may point at the same EmailPessoa
	 * row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_email_contato")
    @DinamycReportMethods(name = "E-mail Contato")
    @ForeignKey(name = "FK_REL_PESSOA_EMAIL_PESSOA")
	public EmailPessoa getEmailContato() {
		return emailContato;
	}

	public void setEmailContato(EmailPessoa emailContato) {
		this.emailContato = emailContato;
	}

	/**
	 * Inverse side: the child's relacionamentoPessoa property owns the foreign key, so an item
	 * only added to this list is saved without a link. With ALL plus DELETE_ORPHAN, removing an
	 * item deletes its row on flush. Replacing a loaded list through the setter, instead of
	 * clearing and refilling it, makes Hibernate reject the flush. FetchMode.SELECT loads the list
	 * with a separate query on first access.
	 */
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Agenda E-mail")
	public List<RelacionamentoPessoaAgendaEmail> getRelacionamentoPessoaAgendaEmail() {
		return relacionamentoPessoaAgendaEmail;
	}

	public void setRelacionamentoPessoaAgendaEmail(List<RelacionamentoPessoaAgendaEmail> relacionamentoPessoaAgendaEmail) {
		this.relacionamentoPessoaAgendaEmail = relacionamentoPessoaAgendaEmail;
	}

	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_marketing")    
    @DinamycReportMethods(name = "Classificacao Marketing")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "classificacaoMarketing.descricao", name = "Classificacao Marketing") })
    @ForeignKey(name = "FK_RELA_PESSOA_CLASS_MARK")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}

	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}	
	
	/**
	 * No fetch is given, so the one-to-many default of LAZY applies. The cascade comes only from
	 * Hibernate's annotation, with the same orphan-removal rules as the agenda e-mail list.
	 */
	@OneToMany(mappedBy = "relacionamentoPessoa")	
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })	
	@DinamycReportMethods(name = "Agendamentos")	
	public List<RelacionamentoPessoaLog> getAgendamentos() {
		return agendamentos;
	}

	public void setAgendamentos(List<RelacionamentoPessoaLog> agendamentos) {
		this.agendamentos = agendamentos;
	}
	
	/**
	 * Neither note-item list cascades. Saving or deleting this record leaves those rows alone, so
	 * they must be persisted themselves and point here through their own relacionamentoPessoa
	 * property.
	 */
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Nota Propria")	
	public List<RelacionamentoPessoaItemNotaPropria> getItensNotaPropria() {
		return itensNotaPropria;
	}

	public void setItensNotaPropria(List<RelacionamentoPessoaItemNotaPropria> itensNotaPropria) {
		this.itensNotaPropria = itensNotaPropria;
	}	
	
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Nota Terceiros")	
	public List<ItemNotaTerceiros> getItensNotaTerceiros() {
		return itensNotaTerceiros;
	}

	public void setItensNotaTerceiros(List<ItemNotaTerceiros> itensNotaTerceiros) {
		this.itensNotaTerceiros = itensNotaTerceiros;
	}

	@Column(name = "origem_relacionamento", length = 5000)
	@DinamycReportMethods(name = "Origem relacionamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "origemRel", name = "Origem Relacionamento")})
	public String getOrigemRel() {
		return origemRel;
	}

	public void setOrigemRel(String origemRel) {
		this.origemRel = origemRel;
	}

	/**
	 * Products, additional-info items and sent e-mails all cascade with orphan removal. Change
	 * their contents in place rather than replacing the list on a loaded record.
	 */
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grades de Produtos")
	public List<RelacionamentoPessoaGC> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<RelacionamentoPessoaGC> produtos) {
		this.produtos = produtos;
	}
	
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens informacao adicional")	
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<ItemInfAdicionalItemRelPes> getItensInfAdicional() {
		return itensInfAdicional;
	}

	public void setItensInfAdicional(List<ItemInfAdicionalItemRelPes> itensInfAdicional) {
		this.itensInfAdicional = itensInfAdicional;
	}
	
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Emails Enviados")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<EmailEnviadoRelPessoa> getEmailsEnviados() {
		return emailsEnviados;
	}

	public void setEmailsEnviados(List<EmailEnviadoRelPessoa> emailsEnviados) {
		this.emailsEnviados = emailsEnviados;
	}
	
	/**
	 * Unlike the other numeric properties, the constructor does not seed it, so it stays null
	 * until set.
	 */
	@Column(name = "nr_protocolo")
	@DinamycReportMethods(name = "Nr protocolo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrProtocolo", name = "Nr Protocolo") })
	public Long getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(Long nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_setor")    
    @DinamycReportMethods(name = "Setor")
    @ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_SETOR")
	public SetorUsuario getSetor() {
		return setor;
	}

	public void setSetor(SetorUsuario setor) {
		this.setor = setor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_arquivamento_doc")
    @DinamycReportMethods(name = "Arquivamento Documento")
    @ForeignKey(name = "FK_RELACIONAMENTO_PESSOA_ARQ_DO")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	/**
	 * Inverse one-to-one: the link column lives on the ProspeccaoPessoasEvt side. With no fetch
	 * given, JPA's one-to-one default is EAGER, so loading this record also loads any linked
	 * event.
	 */
	@OneToOne(mappedBy = "relacionamentoPessoa")	
	@DinamycReportMethods(name = "Prospeccao Pessoas")
	public ProspeccaoPessoasEvt getEventoProspeccao() {
		return eventoProspeccao;
	}

	public void setEventoProspeccao(ProspeccaoPessoasEvt eventoProspeccao) {
		this.eventoProspeccao = eventoProspeccao;
	}
	
	 @ManyToOne(fetch = FetchType.LAZY)
	 @JoinColumn(name = "id_prioridade_marketing")
	 @DinamycReportMethods(name = "Prioridade Marketing")
	 @ForeignKey(name = "FK_REL_PESSOA_PRIORIDADE_MARKET")
	 public PrioridadeMarketing getPrioridadeMarketing() {
		return prioridadeMarketing;
	}

	public void setPrioridadeMarketing(PrioridadeMarketing prioridadeMarketing) {
		this.prioridadeMarketing = prioridadeMarketing;
	}

    /**
     * Lazy like the other many-to-one links. The join column id_check_list is the only thing tying
     * a record to its check list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Check List")
    @JoinColumn(name = "id_check_list")
    @ForeignKey(name = "fk_rel_pessoa_check_list")
	public CheckList getCheckList() {
		return checkList;
	}

	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}
	
	/**
	 * Mapped like the agenda e-mail list: JPA and Hibernate cascades together, orphan removal, and
	 * a separate select the first time the list is read.
	 */
	@OneToMany(mappedBy = "relacionamentoPessoa", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Relacionamento")
	public List<RelacionamentoPessoaItem> getItensTarefasRel() {
		return itensTarefasRel;
	}

	public void setItensTarefasRel(List<RelacionamentoPessoaItem> itensTarefasRel) {
		this.itensTarefasRel = itensTarefasRel;
	}

}
