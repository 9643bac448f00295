/*
 * Maps one employment record of a person at a company to the COLABORADOR table through JPA and
 * Hibernate. The mapping annotations sit on the getters, so the persistence layer reads and writes
 * state through each getter and setter pair. Most state is either a scalar column or a lazy
 * many-to-one link to a lookup entity. A few one-to-many lists are owned by child rows through
 * their colaborador property. The constructor and field initializers supply defaults so a new
 * instance can be inserted without breaking the NOT NULL columns, while equals, hashCode and the
 * version timestamp rest on the generated key and the update counter.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsCnab;
import selverio.constants.ConstantsColaborador;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * UNQ1 lets one person hold several rows in the same company only when their dataDemissao values
 * differ, as in a second hiring after an earlier dismissal date. UNQ2 keeps numeroRegistro unique
 * inside a company, so two rows of the same empresa cannot both carry registro 0012, while another
 * company may reuse 0012. Breaking either rule shows up as a constraint error when the session
 * flushes, not when a setter is called.
 */
@Entity
@Table(name = "COLABORADOR", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_COLABORADOR", columnNames = { "ID_PESSOA", "DATA_DEMISSAO",
		"ID_EMPRESA" }), @UniqueConstraint(name = "UNQ2_COLABORADOR", columnNames = { "NUMERO_REGISTRO", "ID_EMPRESA" }) })
@QueryClassFinder(name = "Colaborador")
@DinamycReportClass(name = "Colaborador")
public class Colaborador implements Serializable, InterfaceVOEsocial {

	// Primary key. It stays null on a new instance until persisting draws a value from the
	// GEN_COLABORADOR sequence. equals, hashCode and getChavePrimaria read only this field.
	private Long identificador;
	// Person this record belongs to. toString dereferences it, and saving this entity cascades the
	// save to it.
	private Pessoa pessoa;
	// Required link: its join column is NOT NULL, so an insert fails while this is null.
	private CentroCusto centroCusto;
	private TipoColaborador tipoColaborador;
	private Nacionalidade nacionalidade;
	// Defaults to 0 in the constructor rather than null.
	private Integer anoChegada;
	private UnidadeFederativa ufNascimento;
	private Cidade cidadeNascimento;
	private GrauInstrucao grauInstrucao;
	private EstadoCivil estadoCivil;
	private String numeroPis;
	private String carteiraProfissional;
	private String serieCarteiraProfissional;
	private UnidadeFederativa ufCarteiraProfissional;
	private String carteiraReservista;
	private String carteiraHabilitacao;
	private String tituloEleitor;
	private RacaCor racaCor;
	private TipoDeficiencia tipoDeficiencia;
	// Short flag mapped to a NOT NULL column. The constructor sets 0 so an insert succeeds even
	// when no caller ever sets it.
	private Short alvaraJudicial;
	// Stored as a date only; any time of day in the Date object is dropped when written.
	private Date dataAdmissao;
	private Date novoPeriodoAquisitivo;
	private Date dataTransferencia;
	private TipoAdmissaoRais tipoAdmissaoRais;
	// Column holds at most 7 characters. Nothing in this class checks or formats the text.
	private String periodoAdmissao;
	private Short optanteFgts;
	private Funcao funcao;
	private Sindicato sindicato;
	private VinculoEmpregaticio vinculoEmpregaticio;
	// Whole number kept apart from jornadaSemanalTrabalho, which maps to a different column.
	private Integer jornadaSemanal;
	private Double horasTrabDia;
	private Double diasJornada;
	private Short tipoAdiantamento;
	private Double percValorAdiantamento;
	private Short periodoPagamento;
	// Part of both unique constraints, together with pessoa and dataDemissao in one and
	// numeroRegistro in the other.
	private Empresa empresa;
	private Date dataCadastro;
	// NOT NULL column, so the constructor sets it to 0.
	private Short sexo;
	// Optimistic-lock version. Hibernate fills and advances it on insert and update, so it stays
	// null on a new instance until the first flush.
	private Timestamp dataAtualizacao;
	// Nullable in its own column, but unique per empresa through UNQ2 whenever it is set.
	private String numeroRegistro;
	private HorarioTrabalho horarioTrabalho;
	private TipoSalario tipoSalario;
	private Double valorPorHora;
	private Double valorTributosPorHora;
	private String senhaAcessoColab;
	// Rows owned by EventoColaborador through its colaborador property. The list starts empty, and
	// removing an element deletes that row at flush.
	private List<EventoColaborador> eventos;
	private Short addVlrFixoAdiantamento;
	// Per the report label on its getter, 0 reads as deactivated without termination and 1 as not.
	// The constructor's default of 1 therefore marks a new record as not deactivated.
	private Short ativo;
	private TipoAdmissaoCaged tipoAdmissaoCaged;
	private String codigoDesligamento;
	private CategoriaTrabalhador categoriaTrabalhador;
	private EsocCategoriaTrabalhador esocCategoriaTrabalhador;
	private EsocNaturezaAtividade naturezaAtividade;
	private EsocNivelEstagio nivelEstagio;
	private EsocGrauExpAgentNocivos grauExposicao;
	private CategoriaSefip categoriaSefip;
	private Rat rat;
	private String nomeMae;
	private Date primeiraDataExperiencia;
	private Date segundaDataExperiencia;
	private String diasExperiencia;
	private Double qtdadeValeTransportes;
	// Read-only view of Recisao rows pointing back here. Saving this entity does not save or
	// delete them.
	private List<Recisao> recisoes;
	private List<AfastamentoColaborador> afastamentos;
	private PlanoConta planoContaDebito;
	private PlanoConta planoContaCredito;
	// Part of UNQ1, so it separates repeated records of the same person in one company.
	private Date dataDemissao;
	// Raw bytes kept in the row itself. The getter declares no lazy fetch, so the bytes load with
	// every read of the entity.
	private byte[] fotoColaborador;
	private String observacoes;
	private Short recebimentoSeguroDesemprego;
	private String nomePai;
	private Date dataEmissaoCTPS;
	private Short tipoPagamento;
	private Short gerarArredondamento;
	private Date dataUltimaContribuicaoSindical;
	private Date dataChegada;
	private String portariaNaturalizacao;
	private Date dataNaturalizacao;
	private String zonaTituloEleitor;
	private String secaoTituloEleitor;
	private Short tipoEndereco;
	private TipoLogradouroEndereco tipoLogradouroEndereco;
	private TipoNumeroEndereco tipoNumeroEndereco;
	private Short compoePlanilhaExcel;
	// Owned child rows with full cascade and orphan removal, handled like eventos.
	private List<TipoParentescoColaborador> tipoParentescoColaborador;
	private String contato;
	private String foneFixo;
	private String foneCelular;
	private String registroNacionalEstrangeiros;
	private String orgaoEmissaoRNE;
	private Date dataEmissaoRNE;
	private String numeroOrgaoClasse;
	private String orgaoEmissorClasse;
	private Date dataEmissaoClasse;
	private Date dataValidadeOrgaoClasse;
	private Date dataExpedicaoCNH;
	private UnidadeFederativa ufCNH;
	private Date dataValidadeCNH;
	private Date dataPrimeiraCNH;
	private String categoriaCNH;
	private EsocCondicaoTrabalhadorEstrangeiro condicaoEstrangeiro;
	private Short estrangeiroFilhoBrasileiro;
	private Short colaboradorReabilitado;
	private Short recebeAposentadoria;
	private EsocTipoAdmissao tipoAdmissaoEsocial;
	private EsocIndicativoAdmissao indicativoAdmissao;
	private EsocRegimeJornadaTrab regimeJornadaTrabalho;
	private EsocMotivoContratacao motivoContratacao;
	// Self-reference to another record of this same table, joined by id_colaborador_substituido.
	private Colaborador colaboradorSubstituido;
	// Second link to Pessoa, separate from pessoa and without its cascade settings.
	private Pessoa pessoaEmpregoAnterior;
	private String numeroRegistroAnterior;
	private Date dataAdmissaoAnterior;
	private String observacaoEmpregAnterior;
	private ArquivamentoDoc arquivamentoDoc;
	private Double valorTicket;
	private Short horaExtraHabitual;
	private Short addNoturnoHabitual;
	private Short utilizacaoEPI;
	private Integer jornadaSemanalTrabalho;
	private Short tipoContrato;
	private Date alteracaoPeriodoAquisitivo;
	private IndicadorVinculoTrabalhador indicadorVinculoTrabalhador;
	private TipoRegimeTrabalhista regimeTrabalhista;
	private TipoRegimePrevidenciario regimePrevidenciario;
	private Short gerarFinanceiro;
	private Short compoeIntegracaoPonto;
	private GrupoSanguineo grupoSanguineo;
	private SituacaoColaborador situacaoColaborador;
	private ClassificacaoColaborador classificacaoColaborador;
	private LocalTrabalhoColaborador localTrabalhor;
	private InstituicaoEnsino instituicaoEnsino;
	// Defaults to 0 in the constructor.
	private Double horasMesColaborador;
	// This field and the next three are stored as time of day only, so the date part of each Date
	// is dropped.
	private Date entrada;
	private Date inicioIntervalo;
	private Date finalIntervalo;
	private Date saida;
	// Not set by the constructor, so it stays null until a caller or the database supplies a
	// value.
	private Short possuiHorarioDiaDiferente;
	// Second set of entry, break and exit times with the same time-only storage as the first set.
	private Date entrada2;
	private Date inicioIntervalo2;
	private Date finalIntervalo2;
	private Date saida2;
	private DiaSemana diaSemana;
	// Transient holder, never written to or read from the database. It starts at 0.
	private Double salarioPeriodo;
	private DepartamentoColaborador departamento;
	private EsocCadastroLotacaoTributaria lotacaoTributaria;
	// Initialized at declaration, which runs before the constructor body, so the list is empty
	// rather than null on a new instance.
	private List<HistoricoLotacaoTributaria> historicoLotacaoTributaria = new ArrayList<HistoricoLotacaoTributaria>();
	// Same empty start as the previous list; rows point back through their colaborador property.
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	// Declaration default. A new instance reports 0.0, not null, until a value is set.
	private Double valorSalario = 0.0;
	private CadastroPlanoSaude planoSaude;
	// These three flags start at 0 through field initializers rather than the constructor; both
	// run on every new instance.
	private Short trabalhoParcial = 0;
	private Short teleTrabalho = 0;
	private Short trabalhoInterminente = 0;
	private String naturezaEstagio;
	private Date dataTerminoEstagio;
	// Second link to Pessoa, separate from instituicaoEnsino, which points to a different entity
	// type.
	private Pessoa instituicaoEnsinoEstagio;
	private String nomeSocialTravesti;
	private String numeroCarteiraPlanoSaude;
	private LocalTrabalhoColaboradorCidade localTrabalhoColaboradorCidade;

	// Gives a new instance its defaults: numeric flags and amounts at 0, several behaviour flags
	// at 1, and empty lists. Fields not set here or at their declaration, such as
	// possuiHorarioDiaDiferente and every lookup link, stay null. Hibernate also calls this
	// constructor before filling loaded rows through the setters, so loaded values replace these
	// defaults.
	public Colaborador() {
		this.estrangeiroFilhoBrasileiro = 0;
		this.colaboradorReabilitado = 0;
		this.recebeAposentadoria = 0;
		// Double amounts start at 0 so code that unboxes them gets 0 instead of a
		// NullPointerException.
		this.valorPorHora = 0d;
		this.valorTributosPorHora = 0d;
		this.horasTrabDia = 0d;
		this.diasJornada = 0d;
		this.qtdadeValeTransportes = 0d;
		this.percValorAdiantamento = 0d;
		// Empty list so callers can add EventoColaborador rows at once. Each added row still needs
		// its colaborador set to this instance for the link to be stored.
		this.eventos = new ArrayList<EventoColaborador>();
		this.recebimentoSeguroDesemprego = 0;
		this.compoePlanilhaExcel = 0;
		// Payment type starts as the ConstantsCnab cash constant, whatever its numeric value.
		this.tipoPagamento = ConstantsCnab.PAGAMENTO_DINHEIRO;
		// This flag and the later ones set to 1 start switched on for every new record.
		this.gerarArredondamento = 1;
		this.tipoParentescoColaborador = new ArrayList<TipoParentescoColaborador>();
		this.valorTicket = 0d;
		this.horaExtraHabitual = 1;
		this.addNoturnoHabitual = 1;
		this.utilizacaoEPI = 1;
		this.jornadaSemanalTrabalho = 0;
		// Contract type starts as the indeterminate-term constant from ConstantsColaborador.
		this.tipoContrato = ConstantsColaborador.PRAZO_INDETERMINADO;
		this.gerarFinanceiro = 1;
		this.compoeIntegracaoPonto = 1;
		this.anoChegada = 0;
		this.alvaraJudicial = 0;
		this.optanteFgts = 0;
		this.jornadaSemanal = 0;
		this.tipoAdiantamento = 0;
		this.periodoPagamento = 0;
		this.sexo = 0;
		this.addVlrFixoAdiantamento = (short) 0;
		// Per the ativo label, 1 means not deactivated.
		this.ativo = 1;
		// Both lists start empty. Neither cascades, so their rows are saved on their own.
		this.recisoes = new ArrayList<Recisao>();
		this.afastamentos = new ArrayList<AfastamentoColaborador>();
		this.tipoEndereco = 0;
		this.salarioPeriodo = 0d;
		this.horasMesColaborador = 0d;
	}

	// Exposes dotted paths that start at pessoa and reach into its endereco and complemento as
	// search fields, each with a label and a length. The cascade saves, merges and refreshes the
	// Pessoa along with this entity. No delete cascade is listed, so removing this record leaves
	// the person row in place.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60), @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60), @QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8), @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2), @QueryFieldFinder(field = "pessoa.endereco.numero", name = "N\u00famero", length = 10), @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40), @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18), @QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80), @QueryFieldFinder(field = "pessoa.complemento.dataNascimento", name = "Data de Nascimento", length = 80),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_colab_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	// Placing @Id on a getter makes JPA use property access for the whole entity. Hibernate
	// therefore reads every getter and calls every setter when saving and loading, so any logic
	// added to them runs at those times too. The key comes from the sequence named
	// GEN_COLABORADOR.
	@Id
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Colaborador") })
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR")
	@Column(name = "ID_COLABORADOR", unique = true, nullable = false)
	public Long getIdentificador() {
		return identificador;
	}

	// Date-only column. Nothing here fills it automatically, so it stays null unless a caller sets
	// it.
	@DinamycReportMethods(name = "Data Cadastro")
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Lazy link. Outside an open session, the returned object may be a proxy that cannot be read.
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_colab_empresa")
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Marked @Version and NOT NULL. Each update compares the stored timestamp with this value and
	// fails as stale when another transaction changed the row first.
	@DinamycReportMethods(name = "Data Atualiza\u00e7\u00e3o")
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// NOT NULL column; relies on the constructor default of 0 when unset.
	@DinamycReportMethods(name = "Alvar\u00e1 Judicial")
	@Column(name = "alvara_judicial", nullable = false)
	public Short getAlvaraJudicial() {
		return alvaraJudicial;
	}

	// Integer column; the constructor sets 0 rather than leaving it null.
	@DinamycReportMethods(name = "Ano Chegada")
	@Column(name = "ano_chegada", length = 4)
	public Integer getAnoChegada() {
		return anoChegada;
	}

	@DinamycReportMethods(name = "Carteira Habilita\u00e7\u00e3o")
	@Column(name = "carteira_habilitacao", length = 20)
	public String getCarteiraHabilitacao() {
		return carteiraHabilitacao;
	}

	// Searchable through QueryFieldFinder; the column holds at most 7 characters.
	@DinamycReportMethods(name = "Carteira Profissional")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "carteiraProfissional", name = "Carteira Profissional") })
	@Column(name = "carteira_profissional", length = 7)
	public String getCarteiraProfissional() {
		return carteiraProfissional;
	}

	@DinamycReportMethods(name = "Carteira Reservista")
	@Column(name = "carteira_reservista", length = 20)
	public String getCarteiraReservista() {
		return carteiraReservista;
	}

	// Searchable by the cost centre's nome. The join column is NOT NULL, so a record cannot be
	// inserted without a CentroCusto.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.nome", name = "Centro de Custo") })
	@DinamycReportMethods(name = "Centro de Custo")
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO", nullable = false)
	@ForeignKey(name = "FK_colab_centro_custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	// No targetEntity is given, so the related type comes from the return type, Cidade.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cidade_nascimento")
	@DinamycReportMethods(name = "Cidade Nascimento")
	@ForeignKey(name = "FK_colab_cid_nascimento")
	public Cidade getCidadeNascimento() {
		return cidadeNascimento;
	}

	// Searchable date; only the calendar day is stored.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAdmissao", name = "Data de Admiss\u00e3o") })
	@DinamycReportMethods(name = "Data Admiss\u00e3o")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_admissao")
	public Date getDataAdmissao() {
		return dataAdmissao;
	}

	@DinamycReportMethods(name = "Data Transf.")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_transferencia")
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	// Double that starts at 0 in the constructor.
	@DinamycReportMethods(name = "Dias Jornada")
	@Column(name = "dias_jornada", scale = 15, precision = 2)
	public Double getDiasJornada() {
		return diasJornada;
	}

	// Lazy lookup link. Reading its fields after the session closes can raise a
	// lazy-initialization error.
	@ManyToOne(targetEntity = EstadoCivil.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESTADO_CIVIL")
	@DinamycReportMethods(name = "Estado Civil")
	@ForeignKey(name = "FK_colab_estado_civil")
	public EstadoCivil getEstadoCivil() {
		return estadoCivil;
	}

	// Searchable through funcao.descricao.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "funcao.descricao", name = "Fun\u00e7\u00e3o") })
	@DinamycReportMethods(name = "Fun\u00e7\u00e3o")
	@ManyToOne(targetEntity = Funcao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FUNCAO")
	@ForeignKey(name = "FK_colab_funcao")
	public Funcao getFuncao() {
		return funcao;
	}

	@ManyToOne(targetEntity = GrauInstrucao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRAU_INSTRUCAO")
	@DinamycReportMethods(name = "Grau de Instru\u00e7\u00e3o")
	@ForeignKey(name = "FK_colab_grau_instrucao")
	public GrauInstrucao getGrauInstrucao() {
		return grauInstrucao;
	}

	@DinamycReportMethods(name = "Horas Trab./Dia")
	@Column(name = "horas_trab_dia", scale = 15, precision = 2)
	public Double getHorasTrabDia() {
		return horasTrabDia;
	}

	@DinamycReportMethods(name = "Jornada Semanal")
	@Column(name = "jornada_semanal")
	public Integer getJornadaSemanal() {
		return jornadaSemanal;
	}

	@ManyToOne(targetEntity = Nacionalidade.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NACIONALIDADE")
	@DinamycReportMethods(name = "Nacionalidade")
	@ForeignKey(name = "FK_colab_nacionalidade")
	public Nacionalidade getNacionalidade() {
		return nacionalidade;
	}

	// Stored as a date only.
	@DinamycReportMethods(name = "Novo Per\u00edodo Aquisitivo")
	@Temporal(TemporalType.DATE)
	@Column(name = "novo_periodo_aquisitivo")
	public Date getNovoPeriodoAquisitivo() {
		return novoPeriodoAquisitivo;
	}

	// Searchable; the column accepts up to 18 characters.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroPis", name = "Numero Pis") })
	@DinamycReportMethods(name = "Num. Pis")
	@Column(name = "numero_pis", length = 18)
	public String getNumeroPis() {
		return numeroPis;
	}

	@DinamycReportMethods(name = "Optante Fgts")
	@Column(name = "optante_fgts")
	public Short getOptanteFgts() {
		return optanteFgts;
	}

	// Starts at 0 in the constructor.
	@DinamycReportMethods(name = "Perc. Valor Adiantamento")
	@Column(name = "perc_valor_adiantamento", scale = 15, precision = 2)
	public Double getPercValorAdiantamento() {
		return percValorAdiantamento;
	}

	// Searchable text of at most 7 characters.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoAdmissao", name = "Per\u00edodo de Admiss\u00e3o") })
	@DinamycReportMethods(name = "Per\u00edodo Admiss\u00e3o")
	@Column(name = "periodo_admissao", length = 7)
	public String getPeriodoAdmissao() {
		return periodoAdmissao;
	}

	@DinamycReportMethods(name = "Per\u00edodo Pagamento")
	@Column(name = "periodo_pagamento")
	public Short getPeriodoPagamento() {
		return periodoPagamento;
	}

	@ManyToOne(targetEntity = RacaCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RACA_COR")
	@DinamycReportMethods(name = "Ra\u00e7a/Cor")
	@ForeignKey(name = "FK_colab_raca_cor")
	public RacaCor getRacaCor() {
		return racaCor;
	}

	@DinamycReportMethods(name = "S\u00e9rie Cart. Prof.")
	@Column(name = "serie_carteira_profissional", length = 4)
	public String getSerieCarteiraProfissional() {
		return serieCarteiraProfissional;
	}

	@ManyToOne(targetEntity = Sindicato.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SINDICATO")
	@DinamycReportMethods(name = "Sindicato")
	@ForeignKey(name = "FK_colab_sindicato")
	public Sindicato getSindicato() {
		return sindicato;
	}

	@DinamycReportMethods(name = "Tipo Adiantamento")
	@Column(name = "tipo_adiantamento")
	public Short getTipoAdiantamento() {
		return tipoAdiantamento;
	}

	@ManyToOne(targetEntity = TipoAdmissaoRais.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_ADMISSAO_RAIS")
	@DinamycReportMethods(name = "Tipo Admiss\u00e3o Rais")
	@ForeignKey(name = "FK_colab_tipo_ad_rais")
	public TipoAdmissaoRais getTipoAdmissaoRais() {
		return tipoAdmissaoRais;
	}

	// Required link with a NOT NULL join column, like centroCusto and tipoSalario.
	@ManyToOne(targetEntity = TipoColaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_COLABORADOR", nullable = false)
	@DinamycReportMethods(name = "Tipo Colaborador")
	@ForeignKey(name = "FK_colab_tipo_colab")
	public TipoColaborador getTipoColaborador() {
		return tipoColaborador;
	}

	@ManyToOne(targetEntity = TipoDeficiencia.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DEFICIENCIA")
	@DinamycReportMethods(name = "Tipo Defici\u00eancia")
	@ForeignKey(name = "FK_colab_tipo_deficiencia")
	public TipoDeficiencia getTipoDeficiencia() {
		return tipoDeficiencia;
	}

	@DinamycReportMethods(name = "T\u00edtulo Eleitor")
	@Column(name = "titulo_eleitor", length = 18)
	public String getTituloEleitor() {
		return tituloEleitor;
	}

	// This getter and the next both point at UnidadeFederativa but through different join columns,
	// so each can name a different state.
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF_CART_PROFISSIONAL")
	@DinamycReportMethods(name = "UF Cart. Prof.")
	@ForeignKey(name = "FK_colab_uf_cart_profissional")
	public UnidadeFederativa getUfCarteiraProfissional() {
		return ufCarteiraProfissional;
	}

	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF_NASCIMENTO")
	@DinamycReportMethods(name = "UF Nascimento")
	@ForeignKey(name = "FK_colab_uf_nascimento")
	public UnidadeFederativa getUfNascimento() {
		return ufNascimento;
	}

	@ManyToOne(targetEntity = VinculoEmpregaticio.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VINCULO_EMPREGATICIO")
	@DinamycReportMethods(name = "V\u00ednculo Empregat\u00edcio")
	@ForeignKey(name = "FK_colab_vinc_empregaticio")
	public VinculoEmpregaticio getVinculoEmpregaticio() {
		return vinculoEmpregaticio;
	}

	// NOT NULL column defaulted to 0 in the constructor.
	@DinamycReportMethods(name = "Sexo")
	@Column(name = "SEXO", nullable = false)
	public Short getSexo() {
		return sexo;
	}

	// Searchable. Nullable in its own column but unique per empresa through UNQ2.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroRegistro", name = "N\u00famero de Registro") })
	@DinamycReportMethods(name = "Num. Registro")
	@Column(name = "numero_registro", nullable = true, length = 10)
	public String getNumeroRegistro() {
		return numeroRegistro;
	}

	@ManyToOne(targetEntity = HorarioTrabalho.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HORARIO_TRABALHO")
	@DinamycReportMethods(name = "Hor\u00e1rio Trab.")
	@ForeignKey(name = "FK_colab_horario_trabalho")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	// Required link: the insert fails while this is null.
	@ManyToOne(targetEntity = TipoSalario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_SALARIO", nullable = false)
	@DinamycReportMethods(name = "Tipo Sal\u00e1rio")
	@ForeignKey(name = "FK_colab_tipo_salario")
	public TipoSalario getTipoSalario() {
		return tipoSalario;
	}

	// Setter used by Hibernate under property access as well as by callers.
	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	// Hibernate calls this after generating the key. Changing it on a live object changes both
	// equals and hashCode results.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Takes the Empresa object itself, despite the parameter name idEmp.
	public void setEmpresa(Empresa idEmp) {
		this.empresa = idEmp;
	}

	// The value held here is what Hibernate compares in the update's version check. Overwriting it
	// on a loaded instance can make the next update count as stale.
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setAlvaraJudicial(Short alvaraJudicial) {
		this.alvaraJudicial = alvaraJudicial;
	}

	public void setAnoChegada(Integer anoChegada) {
		this.anoChegada = anoChegada;
	}

	public void setCarteiraHabilitacao(String carteiraHabilitacao) {
		this.carteiraHabilitacao = carteiraHabilitacao;
	}

	public void setCarteiraProfissional(String carteiraProfissional) {
		this.carteiraProfissional = carteiraProfissional;
	}

	public void setCarteiraReservista(String carteiraReservista) {
		this.carteiraReservista = carteiraReservista;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	public void setCidadeNascimento(Cidade cidadeNascimento) {
		this.cidadeNascimento = cidadeNascimento;
	}

	public void setDataAdmissao(Date dataAdmissao) {
		this.dataAdmissao = dataAdmissao;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	public void setDiasJornada(Double diasJornada) {
		this.diasJornada = diasJornada;
	}

	public void setEstadoCivil(EstadoCivil estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public void setGrauInstrucao(GrauInstrucao grauInstrucao) {
		this.grauInstrucao = grauInstrucao;
	}

	public void setHorasTrabDia(Double horasTrabDia) {
		this.horasTrabDia = horasTrabDia;
	}

	public void setJornadaSemanal(Integer jornadaSemanal) {
		this.jornadaSemanal = jornadaSemanal;
	}

	public void setNacionalidade(Nacionalidade nacionalidade) {
		this.nacionalidade = nacionalidade;
	}

	public void setNovoPeriodoAquisitivo(Date novoPeriodoAquisitivo) {
		this.novoPeriodoAquisitivo = novoPeriodoAquisitivo;
	}

	public void setNumeroPis(String numeroPis) {
		this.numeroPis = numeroPis;
	}

	public void setOptanteFgts(Short optanteFgts) {
		this.optanteFgts = optanteFgts;
	}

	public void setPercValorAdiantamento(Double percValorAdiantamento) {
		this.percValorAdiantamento = percValorAdiantamento;
	}

	public void setPeriodoAdmissao(String periodoAdmissao) {
		this.periodoAdmissao = periodoAdmissao;
	}

	public void setPeriodoPagamento(Short periodoPagamento) {
		this.periodoPagamento = periodoPagamento;
	}

	public void setRacaCor(RacaCor racaCor) {
		this.racaCor = racaCor;
	}

	public void setSerieCarteiraProfissional(String serieCarteiraProfissional) {
		this.serieCarteiraProfissional = serieCarteiraProfissional;
	}

	public void setSindicato(Sindicato sindicato) {
		this.sindicato = sindicato;
	}

	public void setTipoAdiantamento(Short tipoAdiantamento) {
		this.tipoAdiantamento = tipoAdiantamento;
	}

	public void setTipoAdmissaoRais(TipoAdmissaoRais tipoAdmissaoRais) {
		this.tipoAdmissaoRais = tipoAdmissaoRais;
	}

	public void setTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	public void setTipoDeficiencia(TipoDeficiencia tipoDeficiencia) {
		this.tipoDeficiencia = tipoDeficiencia;
	}

	public void setTituloEleitor(String tituloEleitor) {
		this.tituloEleitor = tituloEleitor;
	}

	public void setUfCarteiraProfissional(UnidadeFederativa ufCarteiraProfissional) {
		this.ufCarteiraProfissional = ufCarteiraProfissional;
	}

	public void setUfNascimento(UnidadeFederativa ufNascimento) {
		this.ufNascimento = ufNascimento;
	}

	public void setVinculoEmpregaticio(VinculoEmpregaticio vinculoEmpregaticio) {
		this.vinculoEmpregaticio = vinculoEmpregaticio;
	}

	public void setSexo(Short sexo) {
		this.sexo = sexo;
	}

	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	public void setTipoSalario(TipoSalario tipoSalario) {
		this.tipoSalario = tipoSalario;
	}

	// Starts at 0 in the constructor.
	@DinamycReportMethods(name = "Valor por Hora")
	@Column(name = "valor_por_hora", scale = 15, precision = 4)
	public Double getValorPorHora() {
		return valorPorHora;
	}

	public void setValorPorHora(Double valorPorHora) {
		this.valorPorHora = valorPorHora;
	}

	// Full cascade plus orphan removal. Saving this entity saves its events, deleting it deletes
	// them, and dropping an event from the list deletes that row at flush. Children are fetched
	// with a separate select when first read.
	@DinamycReportMethods(name = "Eventos")
	@OneToMany(mappedBy = "colaborador", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	public List<EventoColaborador> getEventos() {
		return eventos;
	}

	// Same owned-child rules as eventos: full cascade, orphan removal, lazy load with a separate
	// select.
	@DinamycReportMethods(name = "Tipo Parentesco Colaborador")
	@OneToMany(mappedBy = "colaborador", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	public List<TipoParentescoColaborador> getTipoParentescoColaborador() {
		return tipoParentescoColaborador;
	}

	// With orphan removal, Hibernate tracks the collection instance it loaded. On a persistent
	// entity, clear and refill the returned list rather than pass in a new one.
	public void setTipoParentescoColaborador(List<TipoParentescoColaborador> tipoParentescoColaborador) {
		this.tipoParentescoColaborador = tipoParentescoColaborador;
	}

	// Same rule as the other owned list: keep the loaded instance and change its contents.
	public void setEventos(List<EventoColaborador> eventoColaborador) {
		this.eventos = eventoColaborador;
	}

	// Starts at 0 in the constructor.
	@DinamycReportMethods(name = "Valor Trib. por Hora")
	@Column(name = "valor_tributos_por_hora", scale = 15, precision = 2)
	public Double getValorTributosPorHora() {
		return valorTributosPorHora;
	}

	public void setValorTributosPorHora(Double valorTributosPorHora) {
		this.valorTributosPorHora = valorTributosPorHora;
	}

	// Column holds at most 5 characters.
	@DinamycReportMethods(name = "Senha Acesso Colab.")
	@Column(name = "senha_acesso_colab", length = 5)
	public String getSenhaAcessoColab() {
		return senhaAcessoColab;
	}

	public void setSenhaAcessoColab(String senhaAcessoColab) {
		this.senhaAcessoColab = senhaAcessoColab;
	}

	// Initialized to 0 in the constructor.
	@DinamycReportMethods(name = "add Vlr Fixo de Adiantamento")
	@Column(name = "add_vlr_fixo_adiantamento")
	public Short getAddVlrFixoAdiantamento() {
		return addVlrFixoAdiantamento;
	}

	public void setAddVlrFixoAdiantamento(Short addVlrFixoAdiantamento) {
		this.addVlrFixoAdiantamento = addVlrFixoAdiantamento;
	}

	// Searchable flag whose label defines 0 as deactivated without termination and 1 as not.
	@DinamycReportMethods(name = "Desativado sem Rescis\u00e3o(0 - Sim / 1 - N\u00e3o)")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Desativado sem Rescis\u00e3o(0 - Sim / 1 - N\u00e3o)") })
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Lazy link; the join column is optional.
	@JoinColumn(name = "ID_TIPO_ADMISSAO_CAGED")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAdmissaoCaged.class)
	@DinamycReportMethods(name = "Tipo Admssao Caged")
	@ForeignKey(name = "FK_colab_tipo_adm_caged")
	public TipoAdmissaoCaged getTipoAdmissaoCaged() {
		return tipoAdmissaoCaged;
	}

	public void setTipoAdmissaoCaged(TipoAdmissaoCaged tipoAdmissaoCaged) {
		this.tipoAdmissaoCaged = tipoAdmissaoCaged;
	}

	@DinamycReportMethods(name = "Codigo Desligamento")
	@Column(name = "codigo_desligamento", length = 3)
	public String getCodigoDesligamento() {
		return codigoDesligamento;
	}

	public void setCodigoDesligamento(String codigoDesligamento) {
		this.codigoDesligamento = codigoDesligamento;
	}

	// Has no DinamycReportMethods label, unlike most getters here. The same holds for
	// categoriaSefip and rat.
	@JoinColumn(name = "id_categoria_trabalhador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaTrabalhador.class)
	@ForeignKey(name = "FK_colab_cat_trabalhador")
	public CategoriaTrabalhador getCategoriaTrabalhador() {
		return categoriaTrabalhador;
	}

	public void setCategoriaTrabalhador(CategoriaTrabalhador categoriaTrabalhador) {
		this.categoriaTrabalhador = categoriaTrabalhador;
	}

	// Lazy eSocial lookup, separate from the plain categoriaTrabalhador link above.
	@JoinColumn(name = "ID_ESOC_CATEGORIA_TRABALHADOR")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCategoriaTrabalhador.class)
	@ForeignKey(name = "FK_colab_esoc_cat_trabalhador")
	@DinamycReportMethods(name = "Categoria Trabalhador eSocial")
	public EsocCategoriaTrabalhador getEsocCategoriaTrabalhador() {
		return esocCategoriaTrabalhador;
	}

	public void setEsocCategoriaTrabalhador(EsocCategoriaTrabalhador esocCategoriaTrabalhador) {
		this.esocCategoriaTrabalhador = esocCategoriaTrabalhador;
	}

	@JoinColumn(name = "ID_ESOC_NATUREZA_ATIVIDADE")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocNaturezaAtividade.class)
	@ForeignKey(name = "FK_colab_esoc_nat_atividade")
	@DinamycReportMethods(name = "Natureza Atividade eSocial")
	public EsocNaturezaAtividade getNaturezaAtividade() {
		return naturezaAtividade;
	}

	public void setNaturezaAtividade(EsocNaturezaAtividade naturezaAtividade) {
		this.naturezaAtividade = naturezaAtividade;
	}

	@JoinColumn(name = "ID_ESOC_NIVEL_ESTAGIO")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocNivelEstagio.class)
	@ForeignKey(name = "FK_colab_esoc_nivel_estagio")
	@DinamycReportMethods(name = "Nivel Estagio eSocial")
	public EsocNivelEstagio getNivelEstagio() {
		return nivelEstagio;
	}

	public void setNivelEstagio(EsocNivelEstagio nivelEstagio) {
		this.nivelEstagio = nivelEstagio;
	}

	@JoinColumn(name = "ID_ESOC_GRAU_EXP_AGENT_NOCIVOS")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocGrauExpAgentNocivos.class)
	@ForeignKey(name = "FK_colab_esoc_grau_exposicao")
	@DinamycReportMethods(name = "Grau Exposicao Agentes Nocivos")
	public EsocGrauExpAgentNocivos getGrauExposicao() {
		return grauExposicao;
	}

	public void setGrauExposicao(EsocGrauExpAgentNocivos grauExposicao) {
		this.grauExposicao = grauExposicao;
	}

	// Lazy optional link without a report label.
	@JoinColumn(name = "ID_CATEGORIA_SEFIP")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaSefip.class)
	@ForeignKey(name = "FK_colab_cat_sefip")
	public CategoriaSefip getCategoriaSefip() {
		return categoriaSefip;
	}

	public void setCategoriaSefip(CategoriaSefip categoriaSefip) {
		this.categoriaSefip = categoriaSefip;
	}

	// Lazy optional link without a report label.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Rat.class)
	@JoinColumn(name = "ID_RAT")
	@ForeignKey(name = "FK_colab_rat")
	public Rat getRat() {
		return rat;
	}

	public void setRat(Rat rat) {
		this.rat = rat;
	}

	// @Transient keeps this out of the mapping even though property access would otherwise treat
	// the getter as a column.
	@Transient
	public Double getSalarioPeriodo() {
		return salarioPeriodo;
	}

	public void setSalarioPeriodo(Double salarioPeriodo) {
		this.salarioPeriodo = salarioPeriodo;
	}

	@DinamycReportMethods(name = "Nome da Mae")
	@Column(name = "NOME_MAE", length = 50)
	public String getNomeMae() {
		return nomeMae;
	}

	public void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}

	@DinamycReportMethods(name = "Primeira Data de Experiencia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "primeiraDataExperiencia", name = "Primeira Data de Experiencia") })
	@Temporal(TemporalType.DATE)
	@Column(name = "primeira_data_experiencia")
	public Date getPrimeiraDataExperiencia() {
		return primeiraDataExperiencia;
	}

	public void setPrimeiraDataExperiencia(Date primeiraDataExperiencia) {
		this.primeiraDataExperiencia = primeiraDataExperiencia;
	}

	@DinamycReportMethods(name = "Segunda Data de Experiencia")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "segundaDataExperiencia", name = "Segunda Data Experiencia") })
	@Column(name = "segunda_data_experiencia")
	public Date getSegundaDataExperiencia() {
		return segundaDataExperiencia;
	}

	public void setSegundaDataExperiencia(Date segundaDataExperiencia) {
		this.segundaDataExperiencia = segundaDataExperiencia;
	}

	// Stored as free text of up to 100 characters, not as a number.
	@DinamycReportMethods(name = "Dias Experi\u00eancia")
	@Column(name = "dias_experiencia", length = 100)
	public String getDiasExperiencia() {
		return diasExperiencia;
	}

	public void setDiasExperiencia(String diasExperiencia) {
		this.diasExperiencia = diasExperiencia;
	}

	// Starts at 0 in the constructor.
	@DinamycReportMethods(name = "Quantidade Vale Transportes")
	@Column(name = "qtdade_vale_transportes", scale = 15, precision = 4)
	public Double getQtdadeValeTransportes() {
		return qtdadeValeTransportes;
	}

	public void setQtdadeValeTransportes(Double qtdadeValeTransportes) {
		this.qtdadeValeTransportes = qtdadeValeTransportes;
	}

	// Inverse side only, with no cascade and default lazy loading. Adding a Recisao here stores
	// nothing unless that row is saved with its colaborador set.
	@OneToMany(mappedBy = "colaborador")
	public List<Recisao> getRecisoes() {
		return recisoes;
	}

	public void setRecisoes(List<Recisao> recisoes) {
		this.recisoes = recisoes;
	}

	// Inverse side with the same rules as recisoes.
	@OneToMany(mappedBy = "colaborador")
	public List<AfastamentoColaborador> getAfastamentos() {
		return afastamentos;
	}

	public void setAfastamentos(List<AfastamentoColaborador> afastamentos) {
		this.afastamentos = afastamentos;
	}

	// This link and planoContaCredito both target PlanoConta through separate join columns.
	@DinamycReportMethods(name = " Plano Conta Debito")
	@JoinColumn(name = "id_plano_conta_debito")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@ForeignKey(name = "FK_colab_pc_deb")
	public PlanoConta getPlanoContaDebito() {
		return planoContaDebito;
	}

	public void setPlanoContaDebito(PlanoConta planoContaDebito) {
		this.planoContaDebito = planoContaDebito;
	}

	@DinamycReportMethods(name = "Plano Conta Credito")
	@JoinColumn(name = "id_plano_conta_credito")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@ForeignKey(name = "FK_colab_pc_credito")
	public PlanoConta getPlanoContaCredito() {
		return planoContaCredito;
	}

	public void setPlanoContaCredito(PlanoConta planoContaCredito) {
		this.planoContaCredito = planoContaCredito;
	}

	// Date-only and searchable. Together with pessoa and empresa it forms UNQ1, so changing it can
	// clash with another record of the same person.
	@DinamycReportMethods(name = " Data de Demissao")
	@Column(name = "data_demissao")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDemissao", name = "Data Demissao") })
	public Date getDataDemissao() {
		return dataDemissao;
	}

	public void setDataDemissao(Date dataDemissao) {
		this.dataDemissao = dataDemissao;
	}

	// Byte array stored in the row and loaded with it.
	@DinamycReportMethods(name = "Logo Relat\u00f3rios")
	@Column(name = "foto_colaborador")
	public byte[] getFotoColaborador() {
		return fotoColaborador;
	}

	public void setFotoColaborador(byte[] fotoColaborador) {
		this.fotoColaborador = fotoColaborador;
	}

	@DinamycReportMethods(name = "Observacoes")
	@Column(name = "observacoes", length = 500)
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	// Searchable flag starting at 0.
	@DinamycReportMethods(name = " Recebimento Seguro Desemprego")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "recebimentoSeguroDesemprego", name = "Seguro Desemprego") })
	@Column(name = "recebimento_seguro_desemprego")
	public Short getRecebimentoSeguroDesemprego() {
		return recebimentoSeguroDesemprego;
	}

	public void setRecebimentoSeguroDesemprego(Short recebimentoSeguroDesemprego) {
		this.recebimentoSeguroDesemprego = recebimentoSeguroDesemprego;
	}

	@DinamycReportMethods(name = "Nome Pai")
	@Column(name = "nome_pai", length = 50)
	public String getNomePai() {
		return nomePai;
	}

	public void setNomePai(String nomePai) {
		this.nomePai = nomePai;
	}

	@DinamycReportMethods(name = " Data da Emissao da CTPS")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao_ctps")
	public Date getDataEmissaoCTPS() {
		return dataEmissaoCTPS;
	}

	public void setDataEmissaoCTPS(Date dataEmissaoCTPS) {
		this.dataEmissaoCTPS = dataEmissaoCTPS;
	}

	// Constructor default is the cash constant from ConstantsCnab.
	@DinamycReportMethods(name = "Tipo de Pagamento")
	@Column(name = "tipo_pagamento")
	public Short getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(Short tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	// Defaults to 1, so rounding is on for new records unless set to 0.
	@DinamycReportMethods(name = "Gerar Arredondamento Folha")
	@Column(name = "gerar_arredondamento_folha")
	public Short getGerarArredondamento() {
		return gerarArredondamento;
	}

	public void setGerarArredondamento(Short gerarArredondamento) {
		this.gerarArredondamento = gerarArredondamento;
	}

	// Date-only column without a report label.
	@Column(name = "ultima_contribuicao_sindical")
	@Temporal(TemporalType.DATE)
	public Date getDataUltimaContribuicaoSindical() {
		return dataUltimaContribuicaoSindical;
	}

	public void setDataUltimaContribuicaoSindical(Date dataUltimaContribuicaoSindical) {
		this.dataUltimaContribuicaoSindical = dataUltimaContribuicaoSindical;
	}

	@DinamycReportMethods(name = "Data Chegada")
	@Column(name = "data_chegada")
	@Temporal(TemporalType.DATE)
	public Date getDataChegada() {
		return dataChegada;
	}

	public void setDataChegada(Date dataChegada) {
		this.dataChegada = dataChegada;
	}

	@DinamycReportMethods(name = "Portaria Naturalizacao")
	@Column(name = "portaria_naturalizacao", length = 16)
	public String getPortariaNaturalizacao() {
		return portariaNaturalizacao;
	}

	public void setPortariaNaturalizacao(String portariaNaturalizacao) {
		this.portariaNaturalizacao = portariaNaturalizacao;
	}

	@DinamycReportMethods(name = "Data Naturalizacao")
	@Column(name = "data_naturalizacao")
	@Temporal(TemporalType.DATE)
	public Date getDataNaturalizacao() {
		return dataNaturalizacao;
	}

	public void setDataNaturalizacao(Date dataNaturalizacao) {
		this.dataNaturalizacao = dataNaturalizacao;
	}

	@DinamycReportMethods(name = "Zona Titulo Eleitor")
	@Column(name = "zona_titulo_eleitor", length = 4)
	public String getZonaTituloEleitor() {
		return zonaTituloEleitor;
	}

	public void setZonaTituloEleitor(String zonaTituloEleitor) {
		this.zonaTituloEleitor = zonaTituloEleitor;
	}

	@DinamycReportMethods(name = "Secao Titulo Eleitor")
	@Column(name = "secao_titulo_eleitor", length = 4)
	public String getSecaoTituloEleitor() {
		return secaoTituloEleitor;
	}

	public void setSecaoTituloEleitor(String secaoTituloEleitor) {
		this.secaoTituloEleitor = secaoTituloEleitor;
	}

	@DinamycReportMethods(name = "Tipo Endereco")
	@Column(name = "tipo_endereco")
	public Short getTipoEndereco() {
		return tipoEndereco;
	}

	public void setTipoEndereco(Short tipoEndereco) {
		this.tipoEndereco = tipoEndereco;
	}

	// No fetch type is given, so this many-to-one uses the JPA default of eager loading and is
	// read together with the record.
	@ManyToOne(targetEntity = TipoLogradouroEndereco.class)
	@JoinColumn(name = "id_tipo_logradouro_endereco")
	@DinamycReportMethods(name = "Tipo Logradouro Endereco")
	@ForeignKey(name = "FK_colab_tp_log_endereco")
	public TipoLogradouroEndereco getTipoLogradouroEndereco() {
		return tipoLogradouroEndereco;
	}

	public void setTipoLogradouroEndereco(TipoLogradouroEndereco tipoLogradouroEndereco) {
		this.tipoLogradouroEndereco = tipoLogradouroEndereco;
	}

	// Eager by the same default as tipoLogradouroEndereco.
	@ManyToOne(targetEntity = TipoNumeroEndereco.class)
	@DinamycReportMethods(name = "Tipo Numero Endereco")
	@JoinColumn(name = "id_tipo_numero_endereco")
	@ForeignKey(name = "FK_colab_tipo_num_endereco")
	public TipoNumeroEndereco getTipoNumeroEndereco() {
		return tipoNumeroEndereco;
	}

	public void setTipoNumeroEndereco(TipoNumeroEndereco tipoNumeroEndereco) {
		this.tipoNumeroEndereco = tipoNumeroEndereco;
	}

	// Flag that starts at 0.
	@DinamycReportMethods(name = " Compoe Planilha Excel")
	@Column(name = "compoe_planilha_excel")
	public Short getCompoePlanilhaExcel() {
		return compoePlanilhaExcel;
	}

	public void setCompoePlanilhaExcel(Short compoePlanilhaExcel) {
		this.compoePlanilhaExcel = compoePlanilhaExcel;
	}

	@DinamycReportMethods(name = "Contato Colaborador")
	@Column(name = "contato", length = 100)
	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	@DinamycReportMethods(name = "Fone Fixo")
	@Column(name = "fone_fixo", length = 50)
	public String getFoneFixo() {
		return foneFixo;
	}

	public void setFoneFixo(String foneFixo) {
		this.foneFixo = foneFixo;
	}

	@DinamycReportMethods(name = "Fone Celular")
	@Column(name = "fone_celular", length = 50)
	public String getFoneCelular() {
		return foneCelular;
	}

	public void setFoneCelular(String foneCelular) {
		this.foneCelular = foneCelular;
	}

	@DinamycReportMethods(name = "Registro Nacional Estrangeiros")
	@Column(name = "registro_nacional_estrangeiros", length = 50)
	public String getRegistroNacionalEstrangeiros() {
		return registroNacionalEstrangeiros;
	}

	public void setRegistroNacionalEstrangeiros(String registroNacionalEstrangeiros) {
		this.registroNacionalEstrangeiros = registroNacionalEstrangeiros;
	}

	@DinamycReportMethods(name = "Org\u00e3o Emiss\u00e3o RNE")
	@Column(name = "orgao_emissao_rne", length = 30)
	public String getOrgaoEmissaoRNE() {
		return orgaoEmissaoRNE;
	}

	public void setOrgaoEmissaoRNE(String orgaoEmissaoRNE) {
		this.orgaoEmissaoRNE = orgaoEmissaoRNE;
	}

	@DinamycReportMethods(name = "Data Emiss\u00e3o RNE")
	@Column(name = "data_emissao_rne")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissaoRNE() {
		return dataEmissaoRNE;
	}

	public void setDataEmissaoRNE(Date dataEmissaoRNE) {
		this.dataEmissaoRNE = dataEmissaoRNE;
	}

	@DinamycReportMethods(name = "Numero Org\u00e3o Classe")
	@Column(name = "numero_orgao_classe", length = 50)
	public String getNumeroOrgaoClasse() {
		return numeroOrgaoClasse;
	}

	public void setNumeroOrgaoClasse(String numeroOrgaoClasse) {
		this.numeroOrgaoClasse = numeroOrgaoClasse;
	}

	@DinamycReportMethods(name = "Org\u00e3o Emissor Orgao Classe")
	@Column(name = "orgao_emissor_classe", length = 50)
	public String getOrgaoEmissorClasse() {
		return orgaoEmissorClasse;
	}

	public void setOrgaoEmissorClasse(String orgaoEmissorClasse) {
		this.orgaoEmissorClasse = orgaoEmissorClasse;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao_classe")
	@DinamycReportMethods(name = "Data Emiss\u00e3o Classe")
	public Date getDataEmissaoClasse() {
		return dataEmissaoClasse;
	}

	public void setDataEmissaoClasse(Date dataEmissaoClasse) {
		this.dataEmissaoClasse = dataEmissaoClasse;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_expedicao_cnh")
	@DinamycReportMethods(name = "Data Expedicao CNH")
	public Date getDataExpedicaoCNH() {
		return dataExpedicaoCNH;
	}

	public void setDataExpedicaoCNH(Date dataExpedicaoCNH) {
		this.dataExpedicaoCNH = dataExpedicaoCNH;
	}

	// Third link to UnidadeFederativa, joined through id_uf_cnh.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "id_uf_cnh")
	@DinamycReportMethods(name = " UF CNH ")
	@ForeignKey(name = "FK_colab_uf_cnh")
	public UnidadeFederativa getUfCNH() {
		return ufCNH;
	}

	public void setUfCNH(UnidadeFederativa ufCNH) {
		this.ufCNH = ufCNH;
	}

	@Column(name = "data_validade_cnh")
	@DinamycReportMethods(name = "Data Validade CNH")
	@Temporal(TemporalType.DATE)
	public Date getDataValidadeCNH() {
		return dataValidadeCNH;
	}

	public void setDataValidadeCNH(Date dataValidadeCNH) {
		this.dataValidadeCNH = dataValidadeCNH;
	}

	@Column(name = "data_primeira_cnh")
	@DinamycReportMethods(name = "Data Primeira CNH")
	@Temporal(TemporalType.DATE)
	public Date getDataPrimeiraCNH() {
		return dataPrimeiraCNH;
	}

	public void setDataPrimeiraCNH(Date dataPrimeiraCNH) {
		this.dataPrimeiraCNH = dataPrimeiraCNH;
	}

	@Column(name = "categoria_cnh", length = 10)
	@DinamycReportMethods(name = "Categoria CNH")
	public String getCategoriaCNH() {
		return categoriaCNH;
	}

	public void setCategoriaCNH(String categoriaCNH) {
		this.categoriaCNH = categoriaCNH;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCondicaoTrabalhadorEstrangeiro.class)
	@JoinColumn(name = "id_condicao_estrangeiro")
	@DinamycReportMethods(name = "Condi\u00e7\u00e3o Estrangeiro")
	@ForeignKey(name = "FK_colab_esoc_cond_tr_Est")
	public EsocCondicaoTrabalhadorEstrangeiro getCondicaoEstrangeiro() {
		return condicaoEstrangeiro;
	}

	public void setCondicaoEstrangeiro(EsocCondicaoTrabalhadorEstrangeiro condicaoEstrangeiro) {
		this.condicaoEstrangeiro = condicaoEstrangeiro;
	}

	// This flag and the next two start at 0 in the constructor.
	@Column(name = "estrangeiro_filho_brasileiro")
	@DinamycReportMethods(name = "Estrangeiro Filho Brasileiro")
	public Short getEstrangeiroFilhoBrasileiro() {
		return estrangeiroFilhoBrasileiro;
	}

	public void setEstrangeiroFilhoBrasileiro(Short estrangeiroFilhoBrasileiro) {
		this.estrangeiroFilhoBrasileiro = estrangeiroFilhoBrasileiro;
	}

	@Column(name = "colaborador_reabilitado")
	@DinamycReportMethods(name = "Colaborador Reabilitado")
	public Short getColaboradorReabilitado() {
		return colaboradorReabilitado;
	}

	public void setColaboradorReabilitado(Short colaboradorReabilitado) {
		this.colaboradorReabilitado = colaboradorReabilitado;
	}

	@Column(name = "recebe_aposentadoria")
	@DinamycReportMethods(name = "Recebe Aposentadoria")
	public Short getRecebeAposentadoria() {
		return recebeAposentadoria;
	}

	public void setRecebeAposentadoria(Short recebeAposentadoria) {
		this.recebeAposentadoria = recebeAposentadoria;
	}

	@ForeignKey(name = "FK_colab_tp_admis_esocial")
	@DinamycReportMethods(name = "Tipo Admiss\u00e3o Esocial")
	@JoinColumn(name = "id_tipo_admissao_esocial")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTipoAdmissao.class)
	public EsocTipoAdmissao getTipoAdmissaoEsocial() {
		return tipoAdmissaoEsocial;
	}

	public void setTipoAdmissaoEsocial(EsocTipoAdmissao tipoAdmissaoEsocial) {
		this.tipoAdmissaoEsocial = tipoAdmissaoEsocial;
	}

	@ForeignKey(name = "FK_colab_indicativo_adm")
	@DinamycReportMethods(name = "indicativo admiss\u00e3o")
	@JoinColumn(name = "id_indicativo_admissao")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocIndicativoAdmissao.class)
	public EsocIndicativoAdmissao getIndicativoAdmissao() {
		return indicativoAdmissao;
	}

	public void setIndicativoAdmissao(EsocIndicativoAdmissao indicativoAdmissao) {
		this.indicativoAdmissao = indicativoAdmissao;
	}

	@ForeignKey(name = "FK_colab_reg_jorn_trab")
	@DinamycReportMethods(name = "Regime Jornada Trabalho")
	@JoinColumn(name = "id_regime_jornada_trabalho")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRegimeJornadaTrab.class)
	public EsocRegimeJornadaTrab getRegimeJornadaTrabalho() {
		return regimeJornadaTrabalho;
	}

	public void setRegimeJornadaTrabalho(EsocRegimeJornadaTrab regimeJornadaTrabalho) {
		this.regimeJornadaTrabalho = regimeJornadaTrabalho;
	}

	@ForeignKey(name = "FK_colab_mot_contratacao")
	@DinamycReportMethods(name = "Motivo Contrata\u00e7\u00e3o")
	@JoinColumn(name = "id_motivo_contratacao")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocMotivoContratacao.class)
	public EsocMotivoContratacao getMotivoContratacao() {
		return motivoContratacao;
	}

	public void setMotivoContratacao(EsocMotivoContratacao motivoContratacao) {
		this.motivoContratacao = motivoContratacao;
	}

	// Self-join to another Colaborador, loaded lazily. Saving this entity does not cascade to the
	// referenced record.
	@ForeignKey(name = "FK_colab_colab_substituo")
	@DinamycReportMethods(name = "Colaborador Substituido")
	@JoinColumn(name = "id_colaborador_substituido")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	public Colaborador getColaboradorSubstituido() {
		return colaboradorSubstituido;
	}

	public void setColaboradorSubstituido(Colaborador colaboradorSubstituido) {
		this.colaboradorSubstituido = colaboradorSubstituido;
	}

	// Lazy link to Pessoa without the cascade used on pessoa, so the referenced person must
	// already be persisted.
	@ForeignKey(name = "FK_colab_pes_emp_ant")
	@DinamycReportMethods(name = "Emprego  Anterior")
	@JoinColumn(name = "id_pessoa_emprego_anterior")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	public Pessoa getPessoaEmpregoAnterior() {
		return pessoaEmpregoAnterior;
	}

	public void setPessoaEmpregoAnterior(Pessoa pessoaEmpregoAnterior) {
		this.pessoaEmpregoAnterior = pessoaEmpregoAnterior;
	}

	@Column(name = "numero_registro_anterior", length = 10)
	@DinamycReportMethods(name = "Numero Registro Emprego Anterior")
	public String getNumeroRegistroAnterior() {
		return numeroRegistroAnterior;
	}

	public void setNumeroRegistroAnterior(String numeroRegistroAnterior) {
		this.numeroRegistroAnterior = numeroRegistroAnterior;
	}

	@DinamycReportMethods(name = "Data Admissao Anterior")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_admissao_anterior")
	public Date getDataAdmissaoAnterior() {
		return dataAdmissaoAnterior;
	}

	public void setDataAdmissaoAnterior(Date dataAdmissaoAnterior) {
		this.dataAdmissaoAnterior = dataAdmissaoAnterior;
	}

	@Column(name = "observacao_empreg_anterior", length = 100)
	@DinamycReportMethods(name = "Observacao Emprego Anterior")
	public String getObservacaoEmpregAnterior() {
		return observacaoEmpregAnterior;
	}

	public void setObservacaoEmpregAnterior(String observacaoEmpregAnterior) {
		this.observacaoEmpregAnterior = observacaoEmpregAnterior;
	}

	// No fetch type is given, so this link loads eagerly with the record.
	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documento")
	@ForeignKey(name = "FK_colab_arqui_doc")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	// NOT NULL column, kept safe on insert by the constructor default of 0.
	@DinamycReportMethods(name = "Valor Ticket")
	@Column(name = "valor_ticket", scale = 15, precision = 2, nullable = false)
	public Double getValorTicket() {
		return valorTicket;
	}

	public void setValorTicket(Double valorTicket) {
		this.valorTicket = valorTicket;
	}

	// This flag and the next two start at 1.
	@Column(name = "hora_extra_habitual")
	@DinamycReportMethods(name = "Efetua Hora Extra Habitual")
	public Short getHoraExtraHabitual() {
		return horaExtraHabitual;
	}

	public void setHoraExtraHabitual(Short horaExtraHabitual) {
		this.horaExtraHabitual = horaExtraHabitual;
	}

	@Column(name = "add_noturno_habitual")
	@DinamycReportMethods(name = "Adicional Noturno Habitual")
	public Short getAddNoturnoHabitual() {
		return addNoturnoHabitual;
	}

	public void setAddNoturnoHabitual(Short addNoturnoHabitual) {
		this.addNoturnoHabitual = addNoturnoHabitual;
	}

	@Column(name = "utilizacao_epi")
	@DinamycReportMethods(name = "Utiliza\u00e7\u00e3o de EPI")
	public Short getUtilizacaoEPI() {
		return utilizacaoEPI;
	}

	public void setUtilizacaoEPI(Short utilizacaoEPI) {
		this.utilizacaoEPI = utilizacaoEPI;
	}

	// Maps to jornada_semanal_trabalhada and starts at 0, separate from jornadaSemanal.
	@Column(name = "jornada_semanal_trabalhada")
	@DinamycReportMethods(name = "Jornada Semanal Efetivamente Trabalhada.")
	public Integer getJornadaSemanalTrabalho() {
		return jornadaSemanalTrabalho;
	}

	public void setJornadaSemanalTrabalho(Integer jornadaSemanalTrabalho) {
		this.jornadaSemanalTrabalho = jornadaSemanalTrabalho;
	}

	// Property dataValidadeOrgaoClasse is stored in the column data_vencimento_orgao_classe.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento_orgao_classe")
	@DinamycReportMethods(name = "Data Vencimento Orgao Classe")
	public Date getDataValidadeOrgaoClasse() {
		return dataValidadeOrgaoClasse;
	}

	public void setDataValidadeOrgaoClasse(Date dataValidadeOrgaoClasse) {
		this.dataValidadeOrgaoClasse = dataValidadeOrgaoClasse;
	}

	// Starts as the indeterminate-term constant.
	@DinamycReportMethods(name = "Tipo de Contrato")
	@Column(name = "tipo_contrato")
	public Short getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(Short tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	@DinamycReportMethods(name = "Alteracao Periodo Aquisitivo")
	@Temporal(TemporalType.DATE)
	@Column(name = "alteracao_periodo_aquisitivo")
	public Date getAlteracaoPeriodoAquisitivo() {
		return alteracaoPeriodoAquisitivo;
	}

	public void setAlteracaoPeriodoAquisitivo(Date alteracaoPeriodoAquisitivo) {
		this.alteracaoPeriodoAquisitivo = alteracaoPeriodoAquisitivo;
	}

	// Join column name ID_INDICADOR_VINCULO_TRABALHADO is used exactly as written.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorVinculoTrabalhador.class)
	@JoinColumn(name = "ID_INDICADOR_VINCULO_TRABALHADO")
	@DinamycReportMethods(name = "Indicador Vinculo Trabalhador")
	@ForeignKey(name = "FK_colab_ind_vin_trab")
	public IndicadorVinculoTrabalhador getIndicadorVinculoTrabalhador() {
		return indicadorVinculoTrabalhador;
	}

	public void setIndicadorVinculoTrabalhador(IndicadorVinculoTrabalhador indicadorVinculoTrabalhador) {
		this.indicadorVinculoTrabalhador = indicadorVinculoTrabalhador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoRegimeTrabalhista.class)
	@JoinColumn(name = "id_regime_trabalhista")
	@DinamycReportMethods(name = "Regime Trabalhista")
	@ForeignKey(name = "FK_colab_reg_trabalhista")
	public TipoRegimeTrabalhista getRegimeTrabalhista() {
		return regimeTrabalhista;
	}

	public void setRegimeTrabalhista(TipoRegimeTrabalhista regimeTrabalhista) {
		this.regimeTrabalhista = regimeTrabalhista;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoRegimePrevidenciario.class)
	@JoinColumn(name = "id_regime_previdenciario")
	@DinamycReportMethods(name = "Regime Previdenciario")
	@ForeignKey(name = "FK_colab_tp_reg_prev")
	public TipoRegimePrevidenciario getRegimePrevidenciario() {
		return regimePrevidenciario;
	}

	public void setRegimePrevidenciario(TipoRegimePrevidenciario regimePrevidenciario) {
		this.regimePrevidenciario = regimePrevidenciario;
	}

	// Starts at 1.
	@DinamycReportMethods(name = "Gerar Financeiro")
	@Column(name = "gerar_financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	// Starts at 1; the property is stored in COMPOE_INTEGRACAO_PTO.
	@Column(name = "COMPOE_INTEGRACAO_PTO")
	@DinamycReportMethods(name = "Compoe Integra\u00e7\u00e3o do Ponto")
	public Short getCompoeIntegracaoPonto() {
		return compoeIntegracaoPonto;
	}

	public void setCompoeIntegracaoPonto(Short compoeIntegracaoPonto) {
		this.compoeIntegracaoPonto = compoeIntegracaoPonto;
	}

	@ForeignKey(name = "FK_GRUPO_SANGUINEO_COLABORADOR")
	@DinamycReportMethods(name = "Grupo Sanguineo")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoSanguineo.class)
	@JoinColumn(name = "id_grupo_sanguineo")
	public GrupoSanguineo getGrupoSanguineo() {
		return grupoSanguineo;
	}

	public void setGrupoSanguineo(GrupoSanguineo grupoSanguineo) {
		this.grupoSanguineo = grupoSanguineo;
	}

	@ForeignKey(name = "FK_COLABORADOR_SIT_COLABOR")
	@DinamycReportMethods(name = "Situacao do Colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SituacaoColaborador.class)
	@JoinColumn(name = "id_situacao_colaborador")
	public SituacaoColaborador getSituacaoColaborador() {
		return situacaoColaborador;
	}

	public void setSituacaoColaborador(SituacaoColaborador situacaoColaborador) {
		this.situacaoColaborador = situacaoColaborador;
	}

	@ForeignKey(name = "FK_COLABORADOR_CLASSIF_COLABORA")
	@DinamycReportMethods(name = "Classificacao Colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoColaborador.class)
	@JoinColumn(name = "id_classificacao_colaborador")
	public ClassificacaoColaborador getClassificacaoColaborador() {
		return classificacaoColaborador;
	}

	public void setClassificacaoColaborador(ClassificacaoColaborador classificacaoColaborador) {
		this.classificacaoColaborador = classificacaoColaborador;
	}

	// Property name localTrabalhor is what Hibernate and the report annotation see, so renaming
	// the getter renames the mapped property.
	@ForeignKey(name = "FK_COLABORADO_LOCAL_TRABALHADOR")
	@DinamycReportMethods(name = "Local Trabalhador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaborador.class)
	@JoinColumn(name = "id_local_trabalhador")
	public LocalTrabalhoColaborador getLocalTrabalhor() {
		return localTrabalhor;
	}

	public void setLocalTrabalhor(LocalTrabalhoColaborador localTrabalhor) {
		this.localTrabalhor = localTrabalhor;
	}

	@ForeignKey(name = "FK_COLABORADOR_INSTI_ENSINO")
	@DinamycReportMethods(name = "Institui\u00e7\u00e3o Ensino")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoEnsino.class)
	@JoinColumn(name = "id_instituicao_ensino")
	public InstituicaoEnsino getInstituicaoEnsino() {
		return instituicaoEnsino;
	}

	public void setInstituicaoEnsino(InstituicaoEnsino instituicaoEnsino) {
		this.instituicaoEnsino = instituicaoEnsino;
	}

	// Starts at 0 in the constructor.
	@DinamycReportMethods(name = "Horas Mes Colaborador")
	@Column(name = "horas_mes_colaborador")
	public Double getHorasMesColaborador() {
		return horasMesColaborador;
	}

	public void setHorasMesColaborador(Double horasMesColaborador) {
		this.horasMesColaborador = horasMesColaborador;
	}

	// TIME keeps only the time of day, so for example a Date at 08:00 on any day is stored as
	// 08:00.
	@DinamycReportMethods(name = "Horario Entrada")
	@Temporal(TemporalType.TIME)
	@Column(name = "horario_entrada")
	public Date getEntrada() {
		return entrada;
	}

	public void setEntrada(Date entrada) {
		this.entrada = entrada;
	}

	@DinamycReportMethods(name = "Inicio Intervalo")
	@Temporal(TemporalType.TIME)
	@Column(name = "inicio_intervalo")
	public Date getInicioIntervalo() {
		return inicioIntervalo;
	}

	public void setInicioIntervalo(Date inicioIntervalo) {
		this.inicioIntervalo = inicioIntervalo;
	}

	@DinamycReportMethods(name = "Final Intervalo")
	@Temporal(TemporalType.TIME)
	@Column(name = "final_intervalo")
	public Date getFinalIntervalo() {
		return finalIntervalo;
	}

	public void setFinalIntervalo(Date finalIntervalo) {
		this.finalIntervalo = finalIntervalo;
	}

	// Labelled Saida Intervalo for reports but stored in the saida column.
	@DinamycReportMethods(name = "Saida Intervalo")
	@Temporal(TemporalType.TIME)
	@Column(name = "saida")
	public Date getSaida() {
		return saida;
	}

	public void setSaida(Date saida) {
		this.saida = saida;
	}

	// Left null on new instances because no default is set.
	@DinamycReportMethods(name = "Possui Horario Diferente")
	@Column(name = "possui_horario_diferente")
	public Short getPossuiHorarioDiaDiferente() {
		return possuiHorarioDiaDiferente;
	}

	public void setPossuiHorarioDiaDiferente(Short possuiHorarioDiaDiferente) {
		this.possuiHorarioDiaDiferente = possuiHorarioDiaDiferente;
	}

	// Second schedule, stored as time of day like the first.
	@DinamycReportMethods(name = "Entrada 2")
	@Temporal(TemporalType.TIME)
	@Column(name = "entrada_2")
	public Date getEntrada2() {
		return entrada2;
	}

	public void setEntrada2(Date entrada2) {
		this.entrada2 = entrada2;
	}

	@DinamycReportMethods(name = "Inicio Intervalo 2")
	@Temporal(TemporalType.TIME)
	@Column(name = "inicio_intervalo_2")
	public Date getInicioIntervalo2() {
		return inicioIntervalo2;
	}

	public void setInicioIntervalo2(Date inicioIntervalo2) {
		this.inicioIntervalo2 = inicioIntervalo2;
	}

	@Column(name = "final_intervalo_2")
	@DinamycReportMethods(name = "Final Intervalo 2")
	@Temporal(TemporalType.TIME)
	public Date getFinalIntervalo2() {
		return finalIntervalo2;
	}

	public void setFinalIntervalo2(Date finalIntervalo2) {
		this.finalIntervalo2 = finalIntervalo2;
	}

	@DinamycReportMethods(name = "Saida 2")
	@Column(name = "saida_2")
	@Temporal(TemporalType.TIME)
	public Date getSaida2() {
		return saida2;
	}

	public void setSaida2(Date saida2) {
		this.saida2 = saida2;
	}

	// Lazy optional link to DiaSemana.
	@ForeignKey(name = "fk_colaborador_dia_semana")
	@DinamycReportMethods(name = "Dia da Semana")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DiaSemana.class)
	@JoinColumn(name = "id_dia_semana")
	public DiaSemana getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(DiaSemana diaSemana) {
		this.diaSemana = diaSemana;
	}

	// Joins numeroRegistro and the person's name with a hyphen. For registro 0012, the result is
	// 0012- followed by the name. A null registro prints as the text null. pessoa must be
	// non-null, and loaded or reachable through an open session, since its getNome is called.
	@Override
	public String toString() {
		return numeroRegistro + "-" + pessoa.getNome();
	}

	// Two records are equal when their identificador values are equal. The other side is read
	// through getIdentificador, which also works on a Hibernate proxy. Two instances whose
	// identificador are both null also compare equal, because EqualsBuilder treats two null values
	// as a match.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Colaborador))
			return false;
		Colaborador castOther = (Colaborador) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hash rests only on identificador, matching equals. With HashCodeBuilder's defaults of 17 and
	// 37, a null key gives 17×37 = 629, and key 5 gives 629 + 5 = 634.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Returns the same value as getIdentificador. @Transient stops property access from mapping it
	// as a second key column.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DepartamentoColaborador.class)
	@JoinColumn(name = "ID_DEPARTAMENTO")
	@ForeignKey(name = "FK_COLABORADOR_DEPARTAMENTO")
	@DinamycReportMethods(name = "Departamento")
	public DepartamentoColaborador getDepartamento() {
		return departamento;
	}

	public void setDepartamento(DepartamentoColaborador departamento) {
		this.departamento = departamento;
	}

	// Current tax allocation, linked lazily. Past allocations are kept in
	// historicoLotacaoTributaria.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroLotacaoTributaria.class)
	@JoinColumn(name = "ID_LOTACAO_TRIBUTARIA")
	@ForeignKey(name = "FK_COLABORADOR_LOTACAO_TRIBUTAR")
	@DinamycReportMethods(name = "Lotacao Tributaria")
	public EsocCadastroLotacaoTributaria getLotacaoTributaria() {
		return lotacaoTributaria;
	}

	public void setLotacaoTributaria(EsocCadastroLotacaoTributaria lotacaoTributaria) {
		this.lotacaoTributaria = lotacaoTributaria;
	}

	// Inverse side without cascade, so history rows are saved on their own with their colaborador
	// set.
	@OneToMany(mappedBy = "colaborador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Historico Lotacao Tributaria")
	public List<HistoricoLotacaoTributaria> getHistoricoLotacaoTributaria() {
		return historicoLotacaoTributaria;
	}

	public void setHistoricoLotacaoTributaria(List<HistoricoLotacaoTributaria> historicoLotacaoTributaria) {
		this.historicoLotacaoTributaria = historicoLotacaoTributaria;
	}

	// Inverse side without cascade; rows point back through their colaborador property.
	@OneToMany(mappedBy = "colaborador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	// Mapped with precision 15 and scale 2, and starts at 0.0 from its field initializer.
	@Column(name = "VALOR_SALARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Salario")
	public Double getValorSalario() {
		return valorSalario;
	}

	public void setValorSalario(Double valorSalario) {
		this.valorSalario = valorSalario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroPlanoSaude.class)
	@JoinColumn(name = "ID_PLANO_SAUDE")
	@ForeignKey(name = "FK_COLABORADOR_PLANO_SAUDE")
	@DinamycReportMethods(name = "Plano Saude")
	public CadastroPlanoSaude getPlanoSaude() {
		return planoSaude;
	}

	public void setPlanoSaude(CadastroPlanoSaude planoSaude) {
		this.planoSaude = planoSaude;
	}

	// Flag initialized to 0 at declaration.
	@Column(name = "TRABALHO_PARCIAL")
	@DinamycReportMethods(name = "Trabalho Parcial")
	public Short getTrabalhoParcial() {
		return trabalhoParcial;
	}

	public void setTrabalhoParcial(Short trabalhoParcial) {
		this.trabalhoParcial = trabalhoParcial;
	}

	@Column(name = "TELE_TRABALHO")
	@DinamycReportMethods(name = "Tele Trabalho")
	public Short getTeleTrabalho() {
		return teleTrabalho;
	}

	public void setTeleTrabalho(Short teleTrabalho) {
		this.teleTrabalho = teleTrabalho;
	}

	@Column(name = "TRABALHO_INTERMINENTE")
	@DinamycReportMethods(name = "Trabalho Interminente")
	public Short getTrabalhoInterminente() {
		return trabalhoInterminente;
	}

	public void setTrabalhoInterminente(Short trabalhoInterminente) {
		this.trabalhoInterminente = trabalhoInterminente;
	}

	// Searchable, one character long.
	@Column(name = "NATUREZA_ESTAGIO", length = 1)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaEstagio", name = "Natureza Estagio") })
	@DinamycReportMethods(name = "Natureza Estagio")
	public String getNaturezaEstagio() {
		return naturezaEstagio;
	}

	public void setNaturezaEstagio(String naturezaEstagio) {
		this.naturezaEstagio = naturezaEstagio;
	}

	// Searchable date-only column.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_TERMINO_ESTAGIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTerminoEstagio", name = "Data Termino Estagio") })
	@DinamycReportMethods(name = "Data Termino Estagio")
	public Date getDataTerminoEstagio() {
		return dataTerminoEstagio;
	}

	public void setDataTerminoEstagio(Date dataTerminoEstagio) {
		this.dataTerminoEstagio = dataTerminoEstagio;
	}

	// Lazy link to Pessoa, separate from both pessoa and pessoaEmpregoAnterior.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_INSTITUICAO_ENSINO_ESTAGIO")
	@ForeignKey(name = "FK_COLABORADOR_INSTITUICAO_ENSI")
	@DinamycReportMethods(name = "Instituicao Ensino Estagio")
	public Pessoa getInstituicaoEnsinoEstagio() {
		return instituicaoEnsinoEstagio;
	}

	public void setInstituicaoEnsinoEstagio(Pessoa instituicaoEnsinoEstagio) {
		this.instituicaoEnsinoEstagio = instituicaoEnsinoEstagio;
	}

	// Searchable text of up to 100 characters.
	@Column(name = "NOME_SOCIAL_TRAVESTI", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeSocialTravesti", name = "Nome Social Travesti") })
	@DinamycReportMethods(name = "Nome Social Travesti")
	public String getNomeSocialTravesti() {
		return nomeSocialTravesti;
	}

	public void setNomeSocialTravesti(String nomeSocialTravesti) {
		this.nomeSocialTravesti = nomeSocialTravesti;
	}

	// Searchable text of up to 30 characters.
	@Column(name = "NUMERO_CARTEIRA_PLANO_SAUDE", length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroCarteiraPlanoSaude", name = "Numero Carteira Plano Saude") })
	@DinamycReportMethods(name = "Numero Carteira Plano Saude")
	public String getNumeroCarteiraPlanoSaude() {
		return numeroCarteiraPlanoSaude;
	}

	public void setNumeroCarteiraPlanoSaude(String numeroCarteiraPlanoSaude) {
		this.numeroCarteiraPlanoSaude = numeroCarteiraPlanoSaude;
	}

	// Lazy optional link, separate from localTrabalhor.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaboradorCidade.class)
	@JoinColumn(name = "ID_LOCAL_TRAB_COLAB_CIDADE")
	@ForeignKey(name = "FK_COLAB_LOCAL_TRAB_COLAB_CIDA")
	@DinamycReportMethods(name = "Local Trabalho Colaborador Cidade")
	public LocalTrabalhoColaboradorCidade getLocalTrabalhoColaboradorCidade() {
		return localTrabalhoColaboradorCidade;
	}

	public void setLocalTrabalhoColaboradorCidade(LocalTrabalhoColaboradorCidade localTrabalhoColaboradorCidade) {
		this.localTrabalhoColaboradorCidade = localTrabalhoColaboradorCidade;
	}

}
