/*
 * Maps one row of pre_cadastro_colaborador through JPA property access. Because @Id sits on a
 * getter, the provider reads and writes every column through the getter/setter pairs rather than
 * the fields, so any mapping change belongs on a getter. Plain values (names, document numbers,
 * dates, Short flags) sit beside lazy many-to-one links to lookup entities such as CentroCusto and
 * Funcao, each joined by its own id column. equals and hashCode rest only on the generated
 * identificador, and toString yields the name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The class-level annotations only attach the label "Pre Cadastro Colaborador" for the query and
 * report annotations; the table mapping itself comes from the annotated getters below.
 */
@Entity
@Table(name = "pre_cadastro_colaborador")
@QueryClassFinder(name = "Pre Cadastro Colaborador")
@DinamycReportClass(name = "Pre Cadastro Colaborador")
public class PreCadastroColaborador implements Serializable {
	
	/**
	 * Filled from the GEN_PRE_CADASTRO_COLABORADOR sequence when the entity is persisted and null
	 * until then, which affects equals and hashCode below.
	 */
	private Long identificador;
	
	private String nome;
	
	private Date dataCadastro;
	
	private String numeroRegistro;
	
	private CentroCusto centroCusto;
	
	private Funcao funcao;
	
	private Date dataAdmissao;
	
	private GrauInstrucao grauInstrucao;
	
	private EstadoCivil estadoCivil;
	
	private TipoColaborador tipoColaborador;
	
	private String nomeMae;
	
	private String nomePai;
	
	private RacaCor racaCor;
	
	private TipoDeficiencia tipoDeficiencia;
	
	private String numeroPis;
	
	private String carteiraProfissional;
	
	private String serieCarteira;
	
	private UnidadeFederativa ufCarteira;
	
	/**
	 * Kept as free text of up to 50 characters rather than a number, so any arithmetic on it needs
	 * the caller to parse it first.
	 */
	private String diasExperiencia;
	
	private String telefoneContato;
	
	private HorarioTrabalho horarioTrabalho;
	
	private EsocRegimeJornadaTrab regimeJornada;
	
	private String cpf;
	
	/**
	 * This flag and the other Short flags below start at 0, so a new record persists 0 rather than
	 * null when its setter is never called; passing null to a setter still stores null.
	 */
	private Short ergonometria = (short) 0;
	
	private Short possuiDoenca = (short) 0;
	
	private String doenca;
	
	private Short treinamentoLocal = (short) 0;
	
	private String referencia;
	
	private String experiencia;
	
	private String observacao;
	
	private Date dataExame;
	
	private String rg;
	
	private Short possuiValeTransporte = (short) 0;
	
	/**
	 * Starts at 0 for the same reason as the Short flags; as a Double it can also hold fractional
	 * quantities.
	 */
	private Double qtdadeValeTransporte = 0D;
	
	private ClassificacaoColaborador classificacaoColaborador;
	
	private LocalTrabalhoColaborador localTrabalho;

	@Id
	@Column(name = "ID_PRE_CADASTRO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_CADASTRO_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day in this Date is lost on
	 * save and comes back as midnight; dataAdmissao and dataExame behave the same way.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "numero_registro", length = 50)
	@DinamycReportMethods(name = "Numero Registro")
	public String getNumeroRegistro() {
		return numeroRegistro;
	}

	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	/**
	 * With LAZY fetch the provider may hand back an uninitialised proxy, and reading it after the
	 * Hibernate session is closed raises LazyInitializationException; this holds for every
	 * many-to-one getter in this class.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
	@JoinColumn(name = "id_funcao")
	@DinamycReportMethods(name = "funcao")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_FUN")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_admissao")
	@DinamycReportMethods(name = "Data de Admissão")
	public Date getDataAdmissao() {
		return dataAdmissao;
	}

	public void setDataAdmissao(Date dataAdmissao) {
		this.dataAdmissao = dataAdmissao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrauInstrucao.class)
	@JoinColumn(name = "id_grau_instrucao")
	@DinamycReportMethods(name = "Grau de Instrução")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_GRAU_INST")
	public GrauInstrucao getGrauInstrucao() {
		return grauInstrucao;
	}

	public void setGrauInstrucao(GrauInstrucao grauInstrucao) {
		this.grauInstrucao = grauInstrucao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EstadoCivil.class)
	@JoinColumn(name = "id_estado_civil")
	@DinamycReportMethods(name = "Estado Civil")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_EST_CIVIL")
	public EstadoCivil getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(EstadoCivil estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoColaborador.class)
	@JoinColumn(name = "id_tipo_colaborador")
	@DinamycReportMethods(name = "Tipo de Colaborador")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_TIPO_COLB")
	public TipoColaborador getTipoColaborador() {
		return tipoColaborador;
	}

	public void setTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	@Column(name = "nome_mae", length = 50)
	@DinamycReportMethods(name = "Nome da Mae")
	public String getNomeMae() {
		return nomeMae;
	}

	public void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}

	@Column(name = "nome_pai", length = 50)
	@DinamycReportMethods(name = "Nome do Pai")
	public String getNomePai() {
		return nomePai;
	}

	public void setNomePai(String nomePai) {
		this.nomePai = nomePai;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RacaCor.class)
	@DinamycReportMethods(name = "Raca Cor")
	@JoinColumn(name = "id_raca_cor")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_RACA_COR")
	public RacaCor getRacaCor() {
		return racaCor;
	}

	public void setRacaCor(RacaCor racaCor) {
		this.racaCor = racaCor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDeficiencia.class)
	@DinamycReportMethods(name = "Tipo de Deficiencia")
	@JoinColumn(name = "id_tipo_deficiencia")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_TIPO_DEF")
	public TipoDeficiencia getTipoDeficiencia() {
		return tipoDeficiencia;
	}

	public void setTipoDeficiencia(TipoDeficiencia tipoDeficiencia) {
		this.tipoDeficiencia = tipoDeficiencia;
	}

	@Column(name = "numero_pis", length = 50)
	@DinamycReportMethods(name = "Numero PIS")
	public String getNumeroPis() {
		return numeroPis;
	}

	public void setNumeroPis(String numeroPis) {
		this.numeroPis = numeroPis;
	}

	@Column(name = "carteira_profissional", length = 50)
	@DinamycReportMethods(name = "Carteira Profissional")
	public String getCarteiraProfissional() {
		return carteiraProfissional;
	}

	public void setCarteiraProfissional(String carteiraProfissional) {
		this.carteiraProfissional = carteiraProfissional;
	}

	/**
	 * The length only sizes the column when the schema is generated. The setter accepts a string
	 * of any length, so a value longer than 4 characters is turned away only by the database on
	 * insert or update, and the same applies to every length in this class.
	 */
	@Column(name = "serie_carteira", length = 4)
	@DinamycReportMethods(name = "Serie Carteira")
	public String getSerieCarteira() {
		return serieCarteira;
	}

	public void setSerieCarteira(String serieCarteira) {
		this.serieCarteira = serieCarteira;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "id_uf_carteira")
	@DinamycReportMethods(name = "Uf da Carteira")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_UF_CART")
	public UnidadeFederativa getUfCarteira() {
		return ufCarteira;
	}

	public void setUfCarteira(UnidadeFederativa ufCarteira) {
		this.ufCarteira = ufCarteira;
	}

	@Column(name = "dias_experiencia", length = 50)
	@DinamycReportMethods(name = "Dias de Experiencia")
	public String getDiasExperiencia() {
		return diasExperiencia;
	}

	public void setDiasExperiencia(String diasExperiencia) {
		this.diasExperiencia = diasExperiencia;
	}

	/**
	 * Two records are equal when their identificador values match, whatever their other fields
	 * hold. EqualsBuilder treats two nulls as equal, so two unsaved instances compare equal to
	 * each other. A null argument, or one that is not a PreCadastroColaborador, returns false.
	 * Reading through getIdentificador rather than the field lets a subclass instance, such as a
	 * Hibernate proxy, supply its id.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreCadastroColaborador))
			return false;
		PreCadastroColaborador castOther = (PreCadastroColaborador) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built only from identificador to stay consistent with equals: two records with id 42 give
	 * the same hash whatever else differs. The value before the sequence assigns an id differs
	 * from the value after.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns only the name, so a record whose nome was never set yields null here.
	 */
	@Override
	public String toString() {
		return this.nome;
	}

	/**
	 * nome and identificador are the only two properties that also carry QueryFieldsFinder; here
	 * the label is "Nome".
	 */
	@Column(name = "nome", length = 100)
	@DinamycReportMethods(name = "nome")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name="Nome") })
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(name = "TELEFONE_CONTATO", length = 20)
	@DinamycReportMethods(name = "Telefone de Contato")
	public String getTelefoneContato() {
		return telefoneContato;
	}

	public void setTelefoneContato(String telefoneContato) {
		this.telefoneContato = telefoneContato;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HorarioTrabalho.class)
	@JoinColumn(name = "ID_HORARIO_TRABALHO")
	@DinamycReportMethods(name = "Horario de Trabalho")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_HR_TRAB")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRegimeJornadaTrab.class)
	@JoinColumn(name = "ID_REGIME_JORNADA")
	@DinamycReportMethods(name = "Regime de Jornada")
	@ForeignKey(name = "FK_PRE_CADASTRO_COLAB_REG_JORN")
	public EsocRegimeJornadaTrab getRegimeJornada() {
		return regimeJornada;
	}

	public void setRegimeJornada(EsocRegimeJornadaTrab regimeJornada) {
		this.regimeJornada = regimeJornada;
	}

	/**
	 * The column holds 11 characters, and nothing here strips separators, so the caller must pass
	 * a value that fits.
	 */
	@Column(name = "CPF", length = 11)
	@DinamycReportMethods(name = "Cpf")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@Column(name = "ERGONOMETRIA")
	@DinamycReportMethods(name = "Ergonometria")
	public Short getErgonometria() {
		return ergonometria;
	}

	public void setErgonometria(Short ergonometria) {
		this.ergonometria = ergonometria;
	}

	@Column(name = "POSSUI_DOENCA")
	@DinamycReportMethods(name = "Possui Doenca")
	public Short getPossuiDoenca() {
		return possuiDoenca;
	}

	public void setPossuiDoenca(Short possuiDoenca) {
		this.possuiDoenca = possuiDoenca;
	}

	/**
	 * Free text that sits beside the possuiDoenca flag; the entity does not link the two, so
	 * either one can be set without the other.
	 */
	@Column(name = "DOENCA", length = 100)
	@DinamycReportMethods(name = "Doenca")
	public String getDoenca() {
		return doenca;
	}

	public void setDoenca(String doenca) {
		this.doenca = doenca;
	}

	@Column(name = "TREINAMENTO_LOCAL")
	@DinamycReportMethods(name = "Treinamento Local")
	public Short getTreinamentoLocal() {
		return treinamentoLocal;
	}

	public void setTreinamentoLocal(Short treinamentoLocal) {
		this.treinamentoLocal = treinamentoLocal;
	}

	@Column(name = "REFERENCIA", length = 100)
	@DinamycReportMethods(name = "Referencia")
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	@Column(name = "EXPERIENCIA", length = 100)
	@DinamycReportMethods(name = "Experiencia")
	public String getExperiencia() {
		return experiencia;
	}

	public void setExperiencia(String experiencia) {
		this.experiencia = experiencia;
	}

	/**
	 * At 5000 characters this is by far the widest text column in the table, which suits long
	 * notes.
	 */
	@Column(name = "OBSERVACAO", length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "data_exame")
	@DinamycReportMethods(name = "Data Exame")
	@Temporal(TemporalType.DATE)
	public Date getDataExame() {
		return dataExame;
	}

	public void setDataExame(Date dataExame) {
		this.dataExame = dataExame;
	}

	@Column(name = "rg", length = 21)
	@DinamycReportMethods(name = "RG")
	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	@Column(name = "possui_vale_transporte")
	@DinamycReportMethods(name = "Possui Vale Transporte")
	public Short getPossuiValeTransporte() {
		return possuiValeTransporte;
	}

	public void setPossuiValeTransporte(Short possuiValeTransporte) {
		this.possuiValeTransporte = possuiValeTransporte;
	}

	/**
	 * No precision or scale is given, so the database type for this Double follows the dialect
	 * default.
	 */
	@Column(name = "qtdade_vale_transporte")
	@DinamycReportMethods(name = "Qtdade Vale Transporte")
	public Double getQtdadeValeTransporte() {
		return qtdadeValeTransporte;
	}

	public void setQtdadeValeTransporte(Double qtdadeValeTransporte) {
		this.qtdadeValeTransporte = qtdadeValeTransporte;
	}

	/**
	 * Lazy many-to-one like the others; a null value leaves id_classificacao_colaborador empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoColaborador.class)
	@JoinColumn(name = "id_classificacao_colaborador")
	@DinamycReportMethods(name = "Classificacao Colaborador")
	@ForeignKey(name = "FK_PRE_CADASTRO_CLASSIFI_COLABO")
	public ClassificacaoColaborador getClassificacaoColaborador() {
		return classificacaoColaborador;
	}

	public void setClassificacaoColaborador(ClassificacaoColaborador classificacaoColaborador) {
		this.classificacaoColaborador = classificacaoColaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaborador.class)
	@JoinColumn(name = "id_local_trabalho")
	@DinamycReportMethods(name = "Local Trabalho")
	@ForeignKey(name = "fk_pre_cadastro_local_trabalho")
	public LocalTrabalhoColaborador getLocalTrabalho() {
		return localTrabalho;
	}

	public void setLocalTrabalho(LocalTrabalhoColaborador localTrabalho) {
		this.localTrabalho = localTrabalho;
	}
	
}
