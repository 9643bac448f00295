/*
 * Persists one row of ESOC_PRE_EVENTO: Short flags and codes that start at 0, a few dates and
 * free-text fields, and many optional lazy many-to-one links to the records a pre-event can relate
 * to, each in its own nullable foreign key column. Pre-events chain through eventoAnterior and
 * eventoPosterior, and of the two only the later link cascades saves. DATA_ATUALIZACAO acts as the
 * optimistic-lock version. The generated identificador drives equals, hashCode and toString.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Pre Evento.
 */
@Entity
@Table(name = "ESOC_PRE_EVENTO")
@QueryClassFinder(name = "Esoc Pre Evento")
@DinamycReportClass(name = "Esoc Pre Evento")
public class EsocPreEvento implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the GEN_ESOC_PRE_EVENTO sequence assigns it on first save. equals, hashCode
	 * and toString all branch on whether it is set.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private EsocEvento esocEvento;
	/**
	 * The Short fields initialised to 0 persist 0 rather than null on a new pre-event unless a
	 * setter changes them. A setter given null stores null.
	 */
	private Short tipoEvento = 0;
	private Date dataCadastro;
	private Date dataFimVal;
	private Short eventoProdRestritaProducao = 0;
	private Short desativarEnvio = 0;
	private Empresa empresa;
	private Short formaGeracao = 0;
	private Usuario usuario;
	private String descricaoEntidade;
	private String identificacaoEntidade;
	private String classeEntidade;
	private TipoEventoEsocial tipoEventoEsocial;
	private EsocTabelaProcessoOrigem tabelaProcessoOrigem;
	private Short eventoRetificacao = 0;
	private Short tipoAfastamento = 0;
	/**
	 * The chain links are plain fields. Setting one side does not set the other, so a caller
	 * linking two pre-events must set eventoPosterior on the earlier one and eventoAnterior on the
	 * later one.
	 */
	private EsocPreEvento eventoPosterior;
	private SuspensaoFerias suspensaoFerias;
	private EsocPreEvento eventoAnterior;
	private EsocSolicitacaoPagamentoContigencia esocPagamentoContigencia;
	private String numeroReciboRetificado;
	private ConvocacaoContratoIntermitente convocacao;
	private Date dataInicioVal;
	private EmpresaRh empresaRH;
	private TipoCalculoEvento tipoCalculo;
	private EsocCadastroEstabelcimento estabelecimento;
	private EsocCadastroLotacaoTributaria lotacaoTrbutaria;
	private Funcao funcao;
	private InfoHorarioTrabalho infoHorario;
	private TabelaProcessosEsoc tabelaProcesso;
	private EsocReaberturaEventos reaberturaEventos;
	private EsocAquisicaoProducaoRural aquisicaoProducaoRural;
	private Colaborador colaborador;
	private TransferenciaColaborador transferenciaColaborador;
	/**
	 * Defaults to 0.0, so a pre-event with no salary given persists zero rather than null.
	 */
	private Double salarioColaborador = 0.0;
	private String codigoAfastamento;
	private Date dataAfastamento;
	private EmissaoAvisoTrabalhado emissaoAviso;
	private String observacoes;
	private TerminoTrabalhadorSemVinculo terminoTsv;
	private RegistroAdmissaoPreLiminar admissaoPreLiminar;
	private AfastamentoColaborador afastamentoColaborador;
	private LancamentoAtestado lancamentoAtestado;
	private FeriasColaborador feriasColaborador;
	private PagamentoFolhaCompColaborador folhaComplementar;
	private MovimentoFolha movimentoFolhaRecisao;
	private Recisao recisao;
	private EsocCondicoesAmbientaisTrabalho condicoes;
	private EsocMonitoramentoSaude monitoramento;
	private EsocComunicadoAcidTrab cat;
	private EsocCadastroReintegracao2298 esocCadastroReintegracao;
	private EsocFechamentoFolha esocFechamentoFolha;
	private ESocS1020 esocS1210;
	private EsocS1010 esocS1200;
	private HorarioTrabalho horarioTrabalho;
	private EsocFechamentoEventosPeriodicos fechamentoEventos;
	private ExclusaoEventosEsocial exclusaoEventos;

	@Id
	@Column(name = "ID_ESOC_PRE_EVENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_PRE_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As the version property, this timestamp is included in the WHERE clause of each update and
	 * replaced with a new value by the provider. An update made from a copy that was loaded before
	 * another transaction changed the row fails with an optimistic lock error. Callers should
	 * therefore leave this value to the provider.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Like every many-to-one here, this link is LAZY, so the getter may return an uninitialised
	 * proxy. The proxy loads only when first used inside an open session; with Hibernate, touching
	 * it after the session closes fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEvento.class)
	@JoinColumn(name = "ID_ESOC_EVENTO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_ESOC_EVENTO")
	@DinamycReportMethods(name = "Esoc Evento")
	public EsocEvento getEsocEvento() {
		return esocEvento;
	}

	public void setEsocEvento(EsocEvento esocEvento) {
		this.esocEvento = esocEvento;
	}

	/**
	 * The Short code is stored as given, and nothing in this class limits its range.
	 */
	@Column(name = "TIPO_EVENTO")
	@DinamycReportMethods(name = "Tipo Evento")
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day: a value of 14:30 on some day reads back as
	 * midnight of that day. The same holds for the other DATE-mapped fields below.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FIM_VAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFimVal", name = "Data Fim Val") })
	@DinamycReportMethods(name = "Data Fim Val")
	public Date getDataFimVal() {
		return dataFimVal;
	}

	public void setDataFimVal(Date dataFimVal) {
		this.dataFimVal = dataFimVal;
	}

	/**
	 * This flag and the next are Shorts rather than Booleans, so the class accepts any value, not
	 * only 0 and 1.
	 */
	@Column(name = "EVENTO_PROD_RESTRITA_PRODUCAO")
	@DinamycReportMethods(name = "Evento Prod Restrita Producao")
	public Short getEventoProdRestritaProducao() {
		return eventoProdRestritaProducao;
	}

	public void setEventoProdRestritaProducao(Short eventoProdRestritaProducao) {
		this.eventoProdRestritaProducao = eventoProdRestritaProducao;
	}

	@Column(name = "DESATIVAR_ENVIO")
	@DinamycReportMethods(name = "Desativar Envio")
	public Short getDesativarEnvio() {
		return desativarEnvio;
	}

	public void setDesativarEnvio(Short desativarEnvio) {
		this.desativarEnvio = desativarEnvio;
	}

	/**
	 * Empresa and the later EmpresaRh link use separate columns (ID_EMPRESA and ID_EMPRESA_RH).
	 * Nothing here keeps them consistent with each other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "FORMA_GERACAO")
	@DinamycReportMethods(name = "Forma Geracao")
	public Short getFormaGeracao() {
		return formaGeracao;
	}

	public void setFormaGeracao(Short formaGeracao) {
		this.formaGeracao = formaGeracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * These three text columns (descricaoEntidade, identificacaoEntidade, classeEntidade) are
	 * bounded at 255, 100 and 255 characters. No code in this class fills them from the entity
	 * links, so they hold only what callers set.
	 */
	@Column(name = "DESCRICAO_ENTIDADE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoEntidade", name = "Descricao Entidade") })
	@DinamycReportMethods(name = "Descricao Entidade")
	public String getDescricaoEntidade() {
		return descricaoEntidade;
	}

	public void setDescricaoEntidade(String descricaoEntidade) {
		this.descricaoEntidade = descricaoEntidade;
	}

	@Column(name = "IDENTIFICACAO_ENTIDADE", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificacaoEntidade", name = "Identificacao Entidade") })
	@DinamycReportMethods(name = "Identificacao Entidade")
	public String getIdentificacaoEntidade() {
		return identificacaoEntidade;
	}

	public void setIdentificacaoEntidade(String identificacaoEntidade) {
		this.identificacaoEntidade = identificacaoEntidade;
	}

	@Column(name = "CLASSE_ENTIDADE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "classeEntidade", name = "Classe Entidade") })
	@DinamycReportMethods(name = "Classe Entidade")
	public String getClasseEntidade() {
		return classeEntidade;
	}

	public void setClasseEntidade(String classeEntidade) {
		this.classeEntidade = classeEntidade;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoEventoEsocial.class)
	@JoinColumn(name = "ID_TIPO_EVENTO_ESOCIAL")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_TIPO_EVEN_ESO")
	@DinamycReportMethods(name = "Tipo Evento Esocial")
	public TipoEventoEsocial getTipoEventoEsocial() {
		return tipoEventoEsocial;
	}

	public void setTipoEventoEsocial(TipoEventoEsocial tipoEventoEsocial) {
		this.tipoEventoEsocial = tipoEventoEsocial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTabelaProcessoOrigem.class)
	@JoinColumn(name = "ID_TABELA_PROCESSO_ORIGEM")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_TABE_PROC_ORIG")
	@DinamycReportMethods(name = "Tabela Processo Origem")
	public EsocTabelaProcessoOrigem getTabelaProcessoOrigem() {
		return tabelaProcessoOrigem;
	}

	public void setTabelaProcessoOrigem(EsocTabelaProcessoOrigem tabelaProcessoOrigem) {
		this.tabelaProcessoOrigem = tabelaProcessoOrigem;
	}

	/**
	 * The retification flag and NUMERO_RECIBO_RETIFICADO are independent columns. Setting one
	 * neither requires nor fills the other.
	 */
	@Column(name = "EVENTO_RETIFICACAO")
	@DinamycReportMethods(name = "Evento Retificacao")
	public Short getEventoRetificacao() {
		return eventoRetificacao;
	}

	public void setEventoRetificacao(Short eventoRetificacao) {
		this.eventoRetificacao = eventoRetificacao;
	}

	/**
	 * Leave data appears both as copied values (this type, codigoAfastamento, dataAfastamento) and
	 * as a link to AfastamentoColaborador. The class updates none of them from the others.
	 */
	@Column(name = "TIPO_AFASTAMENTO")
	@DinamycReportMethods(name = "Tipo Afastamento")
	public Short getTipoAfastamento() {
		return tipoAfastamento;
	}

	public void setTipoAfastamento(Short tipoAfastamento) {
		this.tipoAfastamento = tipoAfastamento;
	}

	/**
	 * The next pre-event of the chain (alteration or exclusion): saved along with this one, as the
	 * utilities that chain a new pre-event save only the previous one.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocPreEvento.class)
	@Cascade(CascadeType.SAVE_UPDATE)
	@JoinColumn(name = "ID_EVENTO_POSTERIOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_EVENTO_POSTE")
	@DinamycReportMethods(name = "Evento Posterior")
	public EsocPreEvento getEventoPosterior() {
		return eventoPosterior;
	}

	/**
	 * SAVE_UPDATE does not cascade deletion. Setting this link to null only clears
	 * ID_EVENTO_POSTERIOR and leaves the former later pre-event in the table.
	 */
	public void setEventoPosterior(EsocPreEvento eventoPosterior) {
		this.eventoPosterior = eventoPosterior;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SuspensaoFerias.class)
	@JoinColumn(name = "ID_SUSPENSAO_FERIAS")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_SUSPE_FERIAS")
	@DinamycReportMethods(name = "Suspensao Ferias")
	public SuspensaoFerias getSuspensaoFerias() {
		return suspensaoFerias;
	}

	public void setSuspensaoFerias(SuspensaoFerias suspensaoFerias) {
		this.suspensaoFerias = suspensaoFerias;
	}

	/**
	 * This link carries no cascade, so the earlier pre-event must already be persistent when this
	 * one is flushed. With Hibernate, a reference to a transient instance here makes the flush
	 * fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocPreEvento.class)
	@JoinColumn(name = "ID_EVENTO_ANTERIOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_EVENTO_ANTERI")
	@DinamycReportMethods(name = "Evento Anterior")
	public EsocPreEvento getEventoAnterior() {
		return eventoAnterior;
	}

	public void setEventoAnterior(EsocPreEvento eventoAnterior) {
		this.eventoAnterior = eventoAnterior;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocSolicitacaoPagamentoContigencia.class)
	@JoinColumn(name = "ID_ESOC_PAGAMENTO_CONTIGENCIA")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_ESOC_PAG_CONTI")
	@DinamycReportMethods(name = "Esoc Pagamento Contigencia")
	public EsocSolicitacaoPagamentoContigencia getEsocPagamentoContigencia() {
		return esocPagamentoContigencia;
	}

	public void setEsocPagamentoContigencia(EsocSolicitacaoPagamentoContigencia esocPagamentoContigencia) {
		this.esocPagamentoContigencia = esocPagamentoContigencia;
	}

	/**
	 * Stored as free text up to 255 characters; this class does not check the format of the
	 * receipt number.
	 */
	@Column(name = "NUMERO_RECIBO_RETIFICADO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroReciboRetificado", name = "Numero Recibo Retificado") })
	@DinamycReportMethods(name = "Numero Recibo Retificado")
	public String getNumeroReciboRetificado() {
		return numeroReciboRetificado;
	}

	public void setNumeroReciboRetificado(String numeroReciboRetificado) {
		this.numeroReciboRetificado = numeroReciboRetificado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConvocacaoContratoIntermitente.class)
	@JoinColumn(name = "ID_CONVOCACAO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_CONVOCACAO")
	@DinamycReportMethods(name = "Convocacao")
	public ConvocacaoContratoIntermitente getConvocacao() {
		return convocacao;
	}

	public void setConvocacao(ConvocacaoContratoIntermitente convocacao) {
		this.convocacao = convocacao;
	}

	/**
	 * No check ties dataInicioVal to dataFimVal: either may be null, and nothing enforces their
	 * order.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO_VAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicioVal", name = "Data Inicio Val") })
	@DinamycReportMethods(name = "Data Inicio Val")
	public Date getDataInicioVal() {
		return dataInicioVal;
	}

	public void setDataInicioVal(Date dataInicioVal) {
		this.dataInicioVal = dataInicioVal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EmpresaRh.class)
	@JoinColumn(name = "ID_EMPRESA_RH")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_EMPRESA_RH")
	@DinamycReportMethods(name = "Empresa RH")
	public EmpresaRh getEmpresaRH() {
		return empresaRH;
	}

	public void setEmpresaRH(EmpresaRh empresaRH) {
		this.empresaRH = empresaRH;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_TIPO_CALCULO")
	@DinamycReportMethods(name = "Tipo Calculo")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroEstabelcimento.class)
	@JoinColumn(name = "ID_ESTABELECIMENTO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_ESTABELECIM")
	@DinamycReportMethods(name = "Estabelecimento")
	public EsocCadastroEstabelcimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EsocCadastroEstabelcimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Under property access the property name comes from the getter. Queries must therefore refer
	 * to lotacaoTrbutaria as spelled, and renaming the getter renames the property.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroLotacaoTributaria.class)
	@JoinColumn(name = "ID_LOTACAO_TRBUTARIA")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_LOTAC_TRBUT")
	@DinamycReportMethods(name = "Lotacao Trbutaria")
	public EsocCadastroLotacaoTributaria getLotacaoTrbutaria() {
		return lotacaoTrbutaria;
	}

	public void setLotacaoTrbutaria(EsocCadastroLotacaoTributaria lotacaoTrbutaria) {
		this.lotacaoTrbutaria = lotacaoTrbutaria;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
	@JoinColumn(name = "ID_FUNCAO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_FUNCAO")
	@DinamycReportMethods(name = "Funcao")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InfoHorarioTrabalho.class)
	@JoinColumn(name = "ID_INFO_HORARIO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_INFO_HORARIO")
	@DinamycReportMethods(name = "Info Horario")
	public InfoHorarioTrabalho getInfoHorario() {
		return infoHorario;
	}

	public void setInfoHorario(InfoHorarioTrabalho infoHorario) {
		this.infoHorario = infoHorario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaProcessosEsoc.class)
	@JoinColumn(name = "ID_TABELA_PROCESSO")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_TABELA_PROCES")
	@DinamycReportMethods(name = "Tabela Processo")
	public TabelaProcessosEsoc getTabelaProcesso() {
		return tabelaProcesso;
	}

	public void setTabelaProcesso(TabelaProcessosEsoc tabelaProcesso) {
		this.tabelaProcesso = tabelaProcesso;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocReaberturaEventos.class)
	@JoinColumn(name = "ID_REABERTURA_EVENTOS")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_REABER_EVENT")
	@DinamycReportMethods(name = "Reabertura Eventos")
	public EsocReaberturaEventos getReaberturaEventos() {
		return reaberturaEventos;
	}

	public void setReaberturaEventos(EsocReaberturaEventos reaberturaEventos) {
		this.reaberturaEventos = reaberturaEventos;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocAquisicaoProducaoRural.class)
	@JoinColumn(name = "ID_AQUISICAO_PRODUCAO_RURAL")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_AQU_PROD_RURAL")
	@DinamycReportMethods(name = "Aquisicao Producao Rural")
	public EsocAquisicaoProducaoRural getAquisicaoProducaoRural() {
		return aquisicaoProducaoRural;
	}

	public void setAquisicaoProducaoRural(EsocAquisicaoProducaoRural aquisicaoProducaoRural) {
		this.aquisicaoProducaoRural = aquisicaoProducaoRural;
	}

	/**
	 * Null when the pre-event is not tied to a collaborator, since ID_COLABORADOR is not declared
	 * non-nullable.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TransferenciaColaborador.class)
	@JoinColumn(name = "ID_TRANSFERENCIA_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_TRANS_COLAB")
	@DinamycReportMethods(name = "Transferencia Colaborador")
	public TransferenciaColaborador getTransferenciaColaborador() {
		return transferenciaColaborador;
	}

	public void setTransferenciaColaborador(TransferenciaColaborador transferenciaColaborador) {
		this.transferenciaColaborador = transferenciaColaborador;
	}

	/**
	 * The salary is kept as a Double. Amounts with cents are binary approximations in memory, even
	 * though the column declares 15 digits with 2 decimals.
	 */
	@Column(name = "SALARIO_COLABORADOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Salario Colaborador")
	public Double getSalarioColaborador() {
		return salarioColaborador;
	}

	public void setSalarioColaborador(Double salarioColaborador) {
		this.salarioColaborador = salarioColaborador;
	}

	@Column(name = "CODIGO_AFASTAMENTO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoAfastamento", name = "Codigo Afastamento") })
	@DinamycReportMethods(name = "Codigo Afastamento")
	public String getCodigoAfastamento() {
		return codigoAfastamento;
	}

	public void setCodigoAfastamento(String codigoAfastamento) {
		this.codigoAfastamento = codigoAfastamento;
	}

	/**
	 * Only the date part of the leave start is stored, the same as the other DATE fields.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_AFASTAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAfastamento", name = "Data Afastamento") })
	@DinamycReportMethods(name = "Data Afastamento")
	public Date getDataAfastamento() {
		return dataAfastamento;
	}

	public void setDataAfastamento(Date dataAfastamento) {
		this.dataAfastamento = dataAfastamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EmissaoAvisoTrabalhado.class)
	@JoinColumn(name = "ID_EMISSAO_AVISO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_EMISS_AVISO")
	@DinamycReportMethods(name = "Emissao Aviso")
	public EmissaoAvisoTrabalhado getEmissaoAviso() {
		return emissaoAviso;
	}

	public void setEmissaoAviso(EmissaoAvisoTrabalhado emissaoAviso) {
		this.emissaoAviso = emissaoAviso;
	}

	@Column(name = "OBSERVACOES", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacoes", name = "Observacoes") })
	@DinamycReportMethods(name = "Observacoes")
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TerminoTrabalhadorSemVinculo.class)
	@JoinColumn(name = "ID_TERMINO_TSV")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_TERMINO_TSV")
	@DinamycReportMethods(name = "Termino Tsv")
	public TerminoTrabalhadorSemVinculo getTerminoTsv() {
		return terminoTsv;
	}

	public void setTerminoTsv(TerminoTrabalhadorSemVinculo terminoTsv) {
		this.terminoTsv = terminoTsv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RegistroAdmissaoPreLiminar.class)
	@JoinColumn(name = "ID_ADMISSAO_PRE_LIMINAR")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_ADMI_PRE_LIMIN")
	@DinamycReportMethods(name = "Admissao Pre Liminar")
	public RegistroAdmissaoPreLiminar getAdmissaoPreLiminar() {
		return admissaoPreLiminar;
	}

	public void setAdmissaoPreLiminar(RegistroAdmissaoPreLiminar admissaoPreLiminar) {
		this.admissaoPreLiminar = admissaoPreLiminar;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AfastamentoColaborador.class)
	@JoinColumn(name = "ID_AFASTAMENTO_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_AFAST_COLAB")
	@DinamycReportMethods(name = "Afastamento Colaborador")
	public AfastamentoColaborador getAfastamentoColaborador() {
		return afastamentoColaborador;
	}

	public void setAfastamentoColaborador(AfastamentoColaborador afastamentoColaborador) {
		this.afastamentoColaborador = afastamentoColaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentoAtestado.class)
	@JoinColumn(name = "ID_LANCAMENTO_ATESTADO")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_LANCAM_ATESTA")
	@DinamycReportMethods(name = "Lancamento Atestado")
	public LancamentoAtestado getLancamentoAtestado() {
		return lancamentoAtestado;
	}

	public void setLancamentoAtestado(LancamentoAtestado lancamentoAtestado) {
		this.lancamentoAtestado = lancamentoAtestado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FeriasColaborador.class)
	@JoinColumn(name = "ID_FERIAS_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_FERIAS_COLAB")
	@DinamycReportMethods(name = "Ferias Colaborador")
	public FeriasColaborador getFeriasColaborador() {
		return feriasColaborador;
	}

	public void setFeriasColaborador(FeriasColaborador feriasColaborador) {
		this.feriasColaborador = feriasColaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PagamentoFolhaCompColaborador.class)
	@JoinColumn(name = "ID_FOLHA_COMPLEMENTAR")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_FOLHA_COMPLE")
	@DinamycReportMethods(name = "Folha Complementar")
	public PagamentoFolhaCompColaborador getFolhaComplementar() {
		return folhaComplementar;
	}

	public void setFolhaComplementar(PagamentoFolhaCompColaborador folhaComplementar) {
		this.folhaComplementar = folhaComplementar;
	}

	/**
	 * The payroll movement and the Recisao record use separate links and columns. Setting one
	 * leaves the other as it was.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA_RECISAO")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_MOV_FOL_RECIS")
	@DinamycReportMethods(name = "Movimento Folha Recisao")
	public MovimentoFolha getMovimentoFolhaRecisao() {
		return movimentoFolhaRecisao;
	}

	public void setMovimentoFolhaRecisao(MovimentoFolha movimentoFolhaRecisao) {
		this.movimentoFolhaRecisao = movimentoFolhaRecisao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Recisao.class)
	@JoinColumn(name = "ID_RECISAO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_RECISAO")
	@DinamycReportMethods(name = "Recisao")
	public Recisao getRecisao() {
		return recisao;
	}

	public void setRecisao(Recisao recisao) {
		this.recisao = recisao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCondicoesAmbientaisTrabalho.class)
	@JoinColumn(name = "ID_CONDICOES")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_CONDICOES")
	@DinamycReportMethods(name = "Condicoes")
	public EsocCondicoesAmbientaisTrabalho getCondicoes() {
		return condicoes;
	}

	public void setCondicoes(EsocCondicoesAmbientaisTrabalho condicoes) {
		this.condicoes = condicoes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocMonitoramentoSaude.class)
	@JoinColumn(name = "ID_MONITORAMENTO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_MONITORAMEN")
	@DinamycReportMethods(name = "Monitoramento")
	public EsocMonitoramentoSaude getMonitoramento() {
		return monitoramento;
	}

	public void setMonitoramento(EsocMonitoramentoSaude monitoramento) {
		this.monitoramento = monitoramento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocComunicadoAcidTrab.class)
	@JoinColumn(name = "ID_CAT")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_CAT")
	@DinamycReportMethods(name = "Cat")
	public EsocComunicadoAcidTrab getCat() {
		return cat;
	}

	public void setCat(EsocComunicadoAcidTrab cat) {
		this.cat = cat;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroReintegracao2298.class)
	@JoinColumn(name = "ID_ESOC_CADASTRO_REINTEGRACAO")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_ESOC_CADA_REIN")
	@DinamycReportMethods(name = "Esoc Cadastro Reintegracao")
	public EsocCadastroReintegracao2298 getEsocCadastroReintegracao() {
		return esocCadastroReintegracao;
	}

	public void setEsocCadastroReintegracao(EsocCadastroReintegracao2298 esocCadastroReintegracao) {
		this.esocCadastroReintegracao = esocCadastroReintegracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocFechamentoFolha.class)
	@JoinColumn(name = "ID_ESOC_FECHAMENTO_FOLHA")
	@ForeignKey(name = "FK_ESOC_PRE_EVEN_ESOC_FECH_FOL")
	@DinamycReportMethods(name = "Esoc Fechamento Folha")
	public EsocFechamentoFolha getEsocFechamentoFolha() {
		return esocFechamentoFolha;
	}

	public void setEsocFechamentoFolha(EsocFechamentoFolha esocFechamentoFolha) {
		this.esocFechamentoFolha = esocFechamentoFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ESocS1020.class)
	@JoinColumn(name = "ID_ESOC_S1210")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_ESOC_S1210")
	@DinamycReportMethods(name = "Esoc S1210")
	public ESocS1020 getEsocS1210() {
		return esocS1210;
	}

	public void setEsocS1210(ESocS1020 esocS1210) {
		this.esocS1210 = esocS1210;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocS1010.class)
	@JoinColumn(name = "ID_ESOC_S1200")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_ESOC_S1200")
	@DinamycReportMethods(name = "Esoc S1200")
	public EsocS1010 getEsocS1200() {
		return esocS1200;
	}

	public void setEsocS1200(EsocS1010 esocS1200) {
		this.esocS1200 = esocS1200;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HorarioTrabalho.class)
	@JoinColumn(name = "ID_HORARIO_TRABALHO")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_HORAR_TRABAL")
	@DinamycReportMethods(name = "Horario Trabalho")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	/**
	 * This link and the exclusion link below are each one nullable column. A pre-event can carry
	 * any combination of them, because nothing here makes them mutually exclusive.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocFechamentoEventosPeriodicos.class)
	@JoinColumn(name = "ID_FECHAMENTO_EVENTOS")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_FECHAM_EVENT")
	@DinamycReportMethods(name = "Fechamento Eventos")
	public EsocFechamentoEventosPeriodicos getFechamentoEventos() {
		return fechamentoEventos;
	}

	public void setFechamentoEventos(EsocFechamentoEventosPeriodicos fechamentoEventos) {
		this.fechamentoEventos = fechamentoEventos;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ExclusaoEventosEsocial.class)
	@JoinColumn(name = "ID_EXCLUSAO_EVENTOS")
	@ForeignKey(name = "FK_ESOC_PRE_EVENTO_EXCLUS_EVENT")
	@DinamycReportMethods(name = "Exclusao Eventos")
	public ExclusaoEventosEsocial getExclusaoEventos() {
		return exclusaoEventos;
	}

	public void setExclusaoEventos(ExclusaoEventosEsocial exclusaoEventos) {
		this.exclusaoEventos = exclusaoEventos;
	}

	/**
	 * For id 42 this prints "Esoc Pre Evento: 42", and while unsaved it uses Object's default
	 * form. It reads only the id, so printing never forces a lazy link to load.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Esoc Pre Evento: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also accepts subclasses, and reading ids through getIdentificador() rather
		// than the field lets a lazy proxy of a pre-event compare by its real id.
		if (!(other instanceof EsocPreEvento)) {
			return false;
		}
		EsocPreEvento castOther = (EsocPreEvento) other;
		// Example: two pre-events both with id 100 are equal even if their flags differ. A saved
		// one and an unsaved one are never equal, because Object identity cannot match two
		// distinct objects.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id, using Commons Lang's default seeds 17 and 37: a null id gives 629 and id
	 * 100 gives 729. A pre-event put in a HashSet before saving sits under the old hash, so add it
	 * only after the sequence has set the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
