/*
 * Maps one row of table SPED_ECF through Hibernate, together with its Short flags, period dates,
 * lazy lookup references and the lists of child records that hang off it. Mapping is read from the
 * annotated getters, so Hibernate loads and saves every value through its getter and setter pair.
 * The constructor puts zero into the older Short flags and into the remanent equity amount, so a
 * fresh instance saves zeros rather than NULLs. Most child lists are owned on the child side
 * through a property named spedEcf, and most of those cascade every operation plus orphan removal
 * from this record. Equality and hashing follow the generated identifier.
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

import javax.persistence.JoinTable;
@Entity
@Table(name="SPED_ECF")
@QueryClassFinder(name = "Sped Ecf")
@DinamycReportClass(name = "Sped Ecf")
public class SpedEcf implements Serializable{

	/**
	 * Null until Hibernate persists the instance and draws a value from sequence GEN_SPED_ECF. The
	 * equals, hashCode and toString methods each branch on whether it is set.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Version stamp for optimistic locking; see getDataAtualizacao. java.sql.Timestamp keeps the
	 * sub-second part that the DATE-mapped fields drop.
	 */
	private java.sql.Timestamp dataAtualizacao;
	private SecfVersao versao;
	/**
	 * Raw numeric code with no list of allowed values in this class. The constructor starts it at
	 * zero, and any Short fits.
	 */
	private Short tipoArquivo;
	private String nrReciboAnterior;
	private Short tipoApuracao;
	/**
	 * Main period bounds. The four numbered pairs below are separate further bounds, each with its
	 * own column, and none is derived from these. Nothing in this class checks that a start comes
	 * before its end.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private Date dataInicial1;
	private Date dataFinal1;
	private Date dataInicial2;
	private Date dataFinal2;
	private Date dataInicial3;
	private Date dataFinal3;
	private Date dataInicial4;
	private Date dataFinal4;
	/**
	 * The lookup references from here down to apuracaoCSLL are lazy many-to-one links. Reading
	 * their fields after the Hibernate session is closed can raise a lazy initialization error, so
	 * touch them inside the session or fetch them in the query.
	 */
	private SecfIndicadorPeriodo indicadorInicioPeriodo;
	private SecfIndicadorSituacaoEspecial indicadorSituacaoEspecial;
	private Date dataSituacaoEspecial;
	/**
	 * Seeded with 0.0 by the constructor because its column is declared not nullable. A null here
	 * makes the save fail when Hibernate checks the property.
	 */
	private Double patrimonioRemanescente;
	private SecfTipoECF tipoECF;
	private String codigoIdentificacaoSCP;
	private SecfFormaTributacaoLucro formaTributacaoLucro;
	private SecfQualificacaoPessoaJuridica qualificaoPessoaJuridica;
	private SecfTipoEscrituracao tipoEscrituracao;
	private SecfTipoPessoaJuridica tipoPessoaJuridica;
	private SecfExistenciaAtividadeTrib existenciaAtividadeTributadaIPPJ;
	private SecfApuracaoCsll apuracaoCSLL;
	/**
	 * Flag block running to indicadorAreaLivreComercio. Each flag is a Short that the constructor
	 * sets to zero, so a new record saves 0 rather than NULL unless a caller sets another value,
	 * including null.
	 */
	private Short optanteExtincaoRTT;
	private Short diferencaContabilidade;
	private Short optanteRefis;
	private Short optantePaes;
	private Short indicadorAliquotaCSLL;
	private Short indicadorQuantidadeSCJP;
	private Short indicadorAdministradoraFundos;	
	private Short indicadorParticipacaoConsorcios;
	private Short indicadorOperacoesExterior;
	private Short indicadorOperacaoVinculada;
	private Short indicadorPessoaJuridicaEnquadrada;
	private Short indicadorParticipacoesExterior;
	private Short indicadorAtividadeRural;
	private Short indicadorLucroExploracao;
	private Short indicadorReducaoIsencaoImposto;
	private Short indicadorFinor;
	private Short indicadorDoacoesCampanhas;
	private Short indicadorParticipacoesColigadas;
	private Short indicadorVendasExportacao;
	private Short indicadorRecebimentosExterior;
	private Short indicadorAtivosExterior;
	private Short indicadorComercialExportadora;
	private Short indicadorPagtoExterior;
	private Short indicadorComercioEletronico;
	private Short indicadorRoyaltiesRecebidos;
	private Short indicadorRoyaltiesPagos;
	private Short indicadorRendimentosServicos;
	private Short indicadorPagamentosRemessas;
	private Short indicadorInovacaoTecnologica;
	private Short indicadorCapacitacaoInformatica;
	private Short indicadorPessoaJuridicaHabilitada;
	private Short indicadorPoloIndustrial;
	private Short indicadorZonaProcExportacao;
	private Short indicadorAreaLivreComercio;
	/**
	 * Created in the constructor rather than here. It cascades every operation but has no orphan
	 * removal, so dropping an entry from the list leaves that entry's row in the table.
	 */
	private List<SecfAssinanteArq> assinanteArqSpedEcf;
	private SecfFormaTributacaoPeriodo formaTributacaoPeriodo;
	private Short indicadorFormaApuracaoEstimativa;
	/**
	 * Separate from empresa, in its own column. Nothing here keeps the chosen company and group
	 * consistent with each other.
	 */
	private GrupoEmpresa grupoEmpresa;
	
	/**
	 * Child lists start empty, so callers can add to them at once without null checks. On load,
	 * Hibernate replaces each one with its own tracked collection through the setter.
	 */
	private List<SecfPagRecExterior> registrosY520 = new ArrayList<>();
	private List<SecfDemonstrativoIrrfCsll> registrosY570 = new ArrayList<>();
	private List<SecfSociosTitularEmpresa> registrosY600 = new ArrayList<>();
	/**
	 * Single child objects on the owned side of one-to-one links: each child's spedEcf property
	 * holds the foreign key. Neither is created by default, so both are null on a new instance.
	 */
	private SecfOutrasInformacoesLucroReal outrasInformacoesLucroReal;
	private SecfOutrasInformacoesLucroPresumido outrasInformacoesLucroPresumido;
	private List<SecfInfOptanteRefis> registrosY680 = new ArrayList<>();
	private List<SecfInfOptantePaes> registrosY690 = new ArrayList<>();	
	
//	Lucro Presumido
	private List<SecfDemonstracaoReceitasLucroPresumido> registrosP130 = new ArrayList<>();
	private List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200 = new ArrayList<>();
	private List<SecfCalculoIsencaoLucroPresumido> registrosP230 = new ArrayList<>();
	private List<SecfCalculoIrpjLucroPresumido> registrosP300 = new ArrayList<>();
	private List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400 = new ArrayList<>();
	private List<SecfCalculoCsllLucroPresumido> registrosP500 = new ArrayList<>();

//	Lucro Real
	private List<SecfBaseCalculoIrpjLucroReal> registrosN500 = new ArrayList<>();
	private List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620 = new ArrayList<>();
	private List<SecfCalculoIrpjLucroReal> registrosN630 = new ArrayList<>();
	private List<SecfBaseCalculoCsllLucroReal> registrosN650 = new ArrayList<>();
	private List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660 = new ArrayList<>();
	private List<SecfCalculoCsllLucroReal> registrosN670 = new ArrayList<>();			
//	M
	private List<SecfLancParteALalur> registrosM300 = new ArrayList<>();
	private List<SecfLancParteALacs> registrosM350 = new ArrayList<>();	
	private List<SecfLancContaParteB> registrosM410 = new ArrayList<>();	
	private List<SecfSaldoContaParteB> registrosM500 = new ArrayList<>();	
	/**
	 * Has no initializer, unlike its neighbours. The constructor fills it with an empty list, so
	 * it is still non-null on a new instance.
	 */
	private List<SecfParteBLalurLacs> registrosM010;
//	L210
	private List<SecfInfComposicaoCustosLucroReal> registrosL210 = new ArrayList<>();
		
//	X291	
	private List<SecfOperExteriorTributacaoFavorecida> registrosX291 = new ArrayList<>();
//	X292
	private List<SecfOperExteriorTributacaoNaoFavorecida> registrosX292 = new ArrayList<>();
//	X300
	private List<SecfOperExteriorExportacao> registrosX300 = new ArrayList<>();
//	X320
	private List<SecfOperExteriorImportacao> registrosX320 = new ArrayList<>();
//	X340
	private List<SecfParticipacaoExterior> registrosX340 = new ArrayList<>();

	/**
	 * A lookup whose getter gives no fetch type. Unlike the other lookups it is therefore loaded
	 * eagerly, whenever a SpedEcf is loaded.
	 */
	private SecfTabelaDinamica tabelaDinamicaNaturezaJudidica;
	
	private Long ano;
	
	private SecfIndicadorReconhecimentoReceita indicadorReconhecimentoReceita;
	
	/**
	 * Zeroed in the constructor like the older flags, even though it is declared after the child
	 * lists.
	 */
	private Short integranteGrupoMultinacional;
	/**
	 * Has no default, so it stays null until set. It is stored as a DATE, so any time of day is
	 * dropped.
	 */
	private Date dataInicialObrigatoriedade;

	/**
	 * Puts zero into every Short field declared before the second field block, and 0.0 into
	 * patrimonioRemanescente. It also creates the only two lists that lack field initializers. The
	 * Short fields declared near the end of the class are not touched, so they start null.
	 * Hibernate also calls this constructor before filling a loaded row, after which its setters
	 * overwrite these defaults with the stored values.
	 */
	public SpedEcf(){
		this.optanteRefis = (short) 0;
		this.optantePaes = (short) 0;
		this.indicadorAliquotaCSLL = (short) 0;
		this.indicadorQuantidadeSCJP = (short) 0;
		this.indicadorAdministradoraFundos = (short) 0;
		this.indicadorParticipacaoConsorcios = (short) 0;
		this.indicadorOperacoesExterior = (short) 0;
		this.indicadorOperacaoVinculada = (short) 0;
		this.indicadorPessoaJuridicaEnquadrada = (short) 0;
		this.indicadorParticipacoesExterior = (short) 0;
		this.indicadorAtividadeRural = (short) 0;
		this.indicadorLucroExploracao = (short) 0;
		this.indicadorReducaoIsencaoImposto = (short) 0;
		this.indicadorFinor = (short) 0;
		this.indicadorDoacoesCampanhas = (short) 0;
		this.indicadorParticipacoesColigadas = (short) 0;
		this.indicadorVendasExportacao = (short) 0;
		this.indicadorRecebimentosExterior = (short) 0;
		this.indicadorAtivosExterior = (short) 0;
		this.indicadorComercialExportadora = (short) 0;
		this.indicadorPagtoExterior = (short) 0;
		this.indicadorComercioEletronico = (short) 0;
		this.indicadorRoyaltiesRecebidos = (short) 0;
		this.indicadorRoyaltiesPagos = (short) 0;
		this.indicadorRendimentosServicos = (short) 0;
		this.indicadorPagamentosRemessas = (short) 0;
		this.indicadorInovacaoTecnologica = (short) 0;
		this.indicadorCapacitacaoInformatica = (short) 0;
		this.indicadorPessoaJuridicaHabilitada = (short) 0;
		this.indicadorPoloIndustrial = (short) 0;
		this.indicadorZonaProcExportacao = (short) 0;
		this.indicadorAreaLivreComercio = (short) 0;	
		this.tipoArquivo = (short) 0;
		this.tipoApuracao = (short) 0;
		this.patrimonioRemanescente = 0D;
		this.optanteExtincaoRTT = (short) 0;
		this.diferencaContabilidade = (short) 0;
		// assinanteArqSpedEcf and registrosM010 are the only lists without a field initializer, so
		// without these two lines they would start null.
		this.assinanteArqSpedEcf = new ArrayList<SecfAssinanteArq>();
		this.indicadorFormaApuracaoEstimativa = (short) 0;
		this.registrosM010 = new ArrayList<SecfParteBLalurLacs>();
		this.integranteGrupoMultinacional = (short) 0;
	}
	
	@Id
	@Column(name = "ID_SPED_ECF", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_ECF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	

	/**
	 * Normally left to Hibernate. Changing the identifier changes hashCode, so an instance already
	 * held in a HashSet, or used as a HashMap key, can no longer be found there.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * Lazy, so Hibernate may return a proxy that loads the company on first access inside a
	 * session. The foreign key name applies only when Hibernate generates the schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SPED_ECF_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}


	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so a time set here comes back as midnight
	 * after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}


	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate writes a new stamp on each update and compares the old one in the update's WHERE
	 * clause. If another transaction changed the row first, no row matches and Hibernate raises a
	 * stale-state error instead of overwriting. Leave this value to Hibernate on managed
	 * instances, since a hand-set stamp defeats the comparison.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}


	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

		
	/**
	 * Lazy lookup in column ID_SECF_VERSAO. A null value saves the column as NULL, because
	 * nullable is not restricted.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfVersao.class)
	@JoinColumn(name = "ID_SECF_VERSAO")
	@DinamycReportMethods(name = "Versao")
	@ForeignKey(name = "FK_SPED_ECF_VERSAO")
	public SecfVersao getVersao() {
		return versao;
	}


	public void setVersao(SecfVersao versao) {
		this.versao = versao;
	}

	/**
	 * Returns the stored code as is. The zero from the constructor is what a new record saves if
	 * nobody sets this.
	 */
	@Column(name="TIPO_ARQUIVO")
	@DinamycReportMethods(name = "Tipo Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}


	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	/**
	 * The length of 50 shapes only the generated column. A longer string is not cut here, so the
	 * database decides whether to reject or truncate it.
	 */
	@Column(name="NR_RECIBO_ANTERIOR", length=50)
	@DinamycReportMethods(name = "Nr Recibo Anterior")
	public String getNrReciboAnterior() {
		return nrReciboAnterior;
	}


	public void setNrReciboAnterior(String nrReciboAnterior) {
		this.nrReciboAnterior = nrReciboAnterior;
	}

	@Column(name="TIPO_APURACAO")
	@DinamycReportMethods(name = "Tipo Apuracao")
	public Short getTipoApuracao() {
		return tipoApuracao;
	}


	public void setTipoApuracao(Short tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}

	/**
	 * Stored as a DATE, like every Date property in this class except the version stamp.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}


	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}


	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	
	/**
	 * First of four numbered start/end pairs, DATA_INICIAL1 to DATA_FINAL4. Each getter maps its
	 * own DATE column, and each pair is independent of the main period.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL1")
	@DinamycReportMethods(name = "Data Inicial 1")
	public Date getDataInicial1() {
		return dataInicial1;
	}


	public void setDataInicial1(Date dataInicial1) {
		this.dataInicial1 = dataInicial1;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL1")
	@DinamycReportMethods(name = "Data Final 1")
	public Date getDataFinal1() {
		return dataFinal1;
	}


	public void setDataFinal1(Date dataFinal1) {
		this.dataFinal1 = dataFinal1;
	}

	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL2")
	@DinamycReportMethods(name = "Data Inicial 2")
	public Date getDataInicial2() {
		return dataInicial2;
	}


	public void setDataInicial2(Date dataInicial2) {
		this.dataInicial2 = dataInicial2;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL2")
	@DinamycReportMethods(name = "Data Final 2")
	public Date getDataFinal2() {
		return dataFinal2;
	}


	public void setDataFinal2(Date dataFinal2) {
		this.dataFinal2 = dataFinal2;
	}

	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL3")
	@DinamycReportMethods(name = "Data Inicial 3")
	public Date getDataInicial3() {
		return dataInicial3;
	}


	public void setDataInicial3(Date dataInicial3) {
		this.dataInicial3 = dataInicial3;
	}

	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL3")
	@DinamycReportMethods(name = "Data Final 3")
	public Date getDataFinal3() {
		return dataFinal3;
	}


	public void setDataFinal3(Date dataFinal3) {
		this.dataFinal3 = dataFinal3;
	}
	

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL4")
	@DinamycReportMethods(name = "Data Inicial 4")
	public Date getDataInicial4() {
		return dataInicial4;
	}


	public void setDataInicial4(Date dataInicial4) {
		this.dataInicial4 = dataInicial4;
	}
	
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL4")
	@DinamycReportMethods(name = "Data Final 4")
	public Date getDataFinal4() {
		return dataFinal4;
	}


	public void setDataFinal4(Date dataFinal4) {
		this.dataFinal4 = dataFinal4;
	}


	/**
	 * Lazy lookup. Like the others it needs an open session for its fields, and it saves NULL when
	 * left unset.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfIndicadorPeriodo.class)
	@JoinColumn(name = "ID_SECF_INDICADOR_PERIODO")
	@DinamycReportMethods(name = "Indicador Inicio Periodo")
	@ForeignKey(name = "FK_SPED_ECF_IND_PERIODO")
	public SecfIndicadorPeriodo getIndicadorInicioPeriodo() {
		return indicadorInicioPeriodo;
	}


	public void setIndicadorInicioPeriodo(SecfIndicadorPeriodo indicadorInicioPeriodo) {
		this.indicadorInicioPeriodo = indicadorInicioPeriodo;
	}

	
	/**
	 * Stands beside dataSituacaoEspecial, but nothing in this class requires the date when this
	 * reference is set, or the reverse.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfIndicadorSituacaoEspecial.class)
	@JoinColumn(name = "ID_SECF_IND_SITUACAO_ESPECIAL")
	@DinamycReportMethods(name = "Indicador Situacao Especial")
	@ForeignKey(name = "FK_SPED_ECF_IND_SIT_ESPECIAL")
	public SecfIndicadorSituacaoEspecial getIndicadorSituacaoEspecial() {
		return indicadorSituacaoEspecial;
	}


	public void setIndicadorSituacaoEspecial(
			SecfIndicadorSituacaoEspecial indicadorSituacaoEspecial) {
		this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_SITUACAO_ESPECIAL")
	@DinamycReportMethods(name = "Data Situacao Especial")
	public Date getDataSituacaoEspecial() {
		return dataSituacaoEspecial;
	}


	public void setDataSituacaoEspecial(Date dataSituacaoEspecial) {
		this.dataSituacaoEspecial = dataSituacaoEspecial;
	}

	/**
	 * nullable=false matches the constructor's 0.0 default. A Double holds binary fractions, so an
	 * amount such as 0.1 is kept as the nearest double before the column stores it.
	 */
	@Column(name="PATRIMONIO_REMANESCENTE", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Patrimonio Remanescente")
	public Double getPatrimonioRemanescente() {
		return patrimonioRemanescente;
	}


	public void setPatrimonioRemanescente(Double patrimonioRemanescente) {
		this.patrimonioRemanescente = patrimonioRemanescente;
	}

	
	/**
	 * Lazy lookup in column ID_SECF_TIPO_ECF. It is not tied to codigoIdentificacaoSCP by any
	 * check here.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfTipoECF.class)
	@JoinColumn(name = "ID_SECF_TIPO_ECF")
	@DinamycReportMethods(name = "Tipo ECF")
	@ForeignKey(name = "FK_SPED_ECF_TIPO_ECF")
	public SecfTipoECF getTipoECF() {
		return tipoECF;
	}


	public void setTipoECF(SecfTipoECF tipoECF) {
		this.tipoECF = tipoECF;
	}

	/**
	 * Capped at 50 characters in the generated column, and not validated here.
	 */
	@Column(name="COD_IDENTIFICACAO_SCP", length=50)
	@DinamycReportMethods(name = "Codigo Identificacao SCP")
	public String getCodigoIdentificacaoSCP() {
		return codigoIdentificacaoSCP;
	}


	public void setCodigoIdentificacaoSCP(String codigoIdentificacaoSCP) {
		this.codigoIdentificacaoSCP = codigoIdentificacaoSCP;
	}

	

	/**
	 * Lazy lookup. It sits alongside formaTributacaoPeriodo, which is a separate reference with
	 * its own column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfFormaTributacaoLucro.class)
	@JoinColumn(name = "ID_SECF_FORMA_TRIB_LUCRO")
	@DinamycReportMethods(name = "Forma Tributacao Lucro")
	@ForeignKey(name = "FK_SPED_ECF_FORMA_TRIB_LUCRO")
	public SecfFormaTributacaoLucro getFormaTributacaoLucro() {
		return formaTributacaoLucro;
	}


	public void setFormaTributacaoLucro(SecfFormaTributacaoLucro formaTributacaoLucro) {
		this.formaTributacaoLucro = formaTributacaoLucro;
	}

	/**
	 * Hibernate takes the property name from this getter, so HQL and criteria must use
	 * qualificaoPessoaJuridica exactly as spelled.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfQualificacaoPessoaJuridica.class)
	@JoinColumn(name = "ID_SECF_QUALIFICACAO_PJ")
	@DinamycReportMethods(name = "Qualificacao Pessoa Juridica")
	@ForeignKey(name = "FK_SPED_ECF_QUALIFICACAO_PJ")
	public SecfQualificacaoPessoaJuridica getQualificaoPessoaJuridica() {
		return qualificaoPessoaJuridica;
	}


	public void setQualificaoPessoaJuridica(
			SecfQualificacaoPessoaJuridica qualificaoPessoaJuridica) {
		this.qualificaoPessoaJuridica = qualificaoPessoaJuridica;
	}

	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfTipoEscrituracao.class)
	@JoinColumn(name = "ID_SECF_TIPO_ESCRITURACAO")
	@DinamycReportMethods(name = "Tipo Escrituracao")
	@ForeignKey(name = "FK_SPED_ECF_TIPO_ESCRITURACAO")
	public SecfTipoEscrituracao getTipoEscrituracao() {
		return tipoEscrituracao;
	}


	public void setTipoEscrituracao(SecfTipoEscrituracao tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfTipoPessoaJuridica.class)
	@JoinColumn(name = "ID_SECF_TIPO_PJ")
	@DinamycReportMethods(name = "Tipo Pessoa Juridica")
	@ForeignKey(name = "FK_SPED_ECF_TIPO_PJ")
	public SecfTipoPessoaJuridica getTipoPessoaJuridica() {
		return tipoPessoaJuridica;
	}


	public void setTipoPessoaJuridica(SecfTipoPessoaJuridica tipoPessoaJuridica) {
		this.tipoPessoaJuridica = tipoPessoaJuridica;
	}

	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfExistenciaAtividadeTrib.class)
	@JoinColumn(name = "ID_SECF_EXIST_ATIVID_TRIB")
	@DinamycReportMethods(name = "Existencia Atividade Tributaria IPPJ")
	@ForeignKey(name = "FK_SPED_ECF_EXIST_ATIV_TRIB")
	public SecfExistenciaAtividadeTrib getExistenciaAtividadeTributadaIPPJ() {
		return existenciaAtividadeTributadaIPPJ;
	}


	public void setExistenciaAtividadeTributadaIPPJ(
			SecfExistenciaAtividadeTrib existenciaAtividadeTributadaIPPJ) {
		this.existenciaAtividadeTributadaIPPJ = existenciaAtividadeTributadaIPPJ;
	}

	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfApuracaoCsll.class)
	@JoinColumn(name = "ID_SECF_APURACAO_CSLL")
	@DinamycReportMethods(name = "Apuracao CSLL")
	@ForeignKey(name = "FK_SPED_ECF_APURACAO_CSLL")
	public SecfApuracaoCsll getApuracaoCSLL() {
		return apuracaoCSLL;
	}


	public void setApuracaoCSLL(SecfApuracaoCsll apuracaoCSLL) {
		this.apuracaoCSLL = apuracaoCSLL;
	}

	
	/**
	 * Zeroed in the constructor. Like the other Short flags, it takes any value a caller stores.
	 */
	@Column(name="OPTANTE_EXTINCAO_RTT")
	@DinamycReportMethods(name = "Optante Extincao RTT")
	public Short getOptanteExtincaoRTT() {
		return optanteExtincaoRTT;
	}


	public void setOptanteExtincaoRTT(Short optanteExtincaoRTT) {
		this.optanteExtincaoRTT = optanteExtincaoRTT;
	}

	@Column(name="DIFERENCA_CONTABILIDADE")
	@DinamycReportMethods(name = "Diferenca Contabilidade")
	public Short getDiferencaContabilidade() {
		return diferencaContabilidade;
	}


	public void setDiferencaContabilidade(Short diferencaContabilidade) {
		this.diferencaContabilidade = diferencaContabilidade;
	}

	/**
	 * Nothing here ties this flag to registrosY680, so clearing the flag leaves that list and its
	 * rows as they are.
	 */
	@Column(name="OPTANTE_REFIS")
	@DinamycReportMethods(name = "Optante Refis")
	public Short getOptanteRefis() {
		return optanteRefis;
	}


	public void setOptanteRefis(Short optanteRefis) {
		this.optanteRefis = optanteRefis;
	}

	/**
	 * Likewise kept apart from registrosY690. Both values are saved independently.
	 */
	@Column(name="OPTANTE_PAES")
	@DinamycReportMethods(name = "Optante Paes")
	public Short getOptantePaes() {
		return optantePaes;
	}


	public void setOptantePaes(Short optantePaes) {
		this.optantePaes = optantePaes;
	}

	/**
	 * From here to getIndicadorAreaLivreComercio, each getter maps one Short flag to its own
	 * nullable column. A null passed to a setter is saved as NULL, replacing the constructor's
	 * zero.
	 */
	@Column(name="IND_ALIQUOTA_CSLL")
	@DinamycReportMethods(name = "Indicador Aliquota CSLL")
	public Short getIndicadorAliquotaCSLL() {
		return this.indicadorAliquotaCSLL;
	}
	
	public void setIndicadorAliquotaCSLL(Short indicadorAliquotaCSLL){
		this.indicadorAliquotaCSLL = indicadorAliquotaCSLL;
	}

	@Column(name="IND_QUANTIDADE_SCJP")
	@DinamycReportMethods(name = "Indicador Quantidade SCJP")
	public Short getIndicadorQuantidadeSCJP() {
		return this.indicadorQuantidadeSCJP;
	}	
	
	public void setIndicadorQuantidadeSCJP(Short indicadorQuantidadeSCJP){
		this.indicadorQuantidadeSCJP = indicadorQuantidadeSCJP;
	}
	
	@Column(name="IND_ADMINISTRADORA_FUNDOS")
	@DinamycReportMethods(name = "Indicador Administradora Fundos")
	public Short getIndicadorAdministradoraFundos() {
		return this.indicadorAdministradoraFundos;
	}
	
	public void setIndicadorAdministradoraFundos(Short indicadorAdministradoraFundos){
		this.indicadorAdministradoraFundos = indicadorAdministradoraFundos;
	}
	
	@Column(name="IND_PARTICIPACAO_CONSORCIOS")
	@DinamycReportMethods(name = "Indicador Participacao Consorcios")
	public Short getIndicadorParticipacaoConsorcios() {
		return indicadorParticipacaoConsorcios;
	}	
	
	public void setIndicadorParticipacaoConsorcios(Short indicadorParticipacaoConsorcios){
		this.indicadorParticipacaoConsorcios = indicadorParticipacaoConsorcios;
	}
	
	@Column(name="IND_OPERACOES_EXTERIOR")
	@DinamycReportMethods(name = "Indicador Operacoes Exterior")
	public Short getIndicadorOperacoesExterior() {
		return indicadorOperacoesExterior;
	}	
	
	public void setIndicadorOperacoesExterior(Short indicadorOperacoesExterior){
		this.indicadorOperacoesExterior = indicadorOperacoesExterior;
	}
	
	@Column(name="IND_OPERACAO_VINCULADA")
	@DinamycReportMethods(name = "Indicador Operacao Vinculada")
	public Short getIndicadorOperacaoVinculada() {
		return indicadorOperacaoVinculada;
	}	
	
	public void setIndicadorOperacaoVinculada(Short indicadorOperacaoVinculada){
		this.indicadorOperacaoVinculada = indicadorOperacaoVinculada;
	}
	
	@Column(name="IND_PESSOA_JURIDICA_ENQUADRADA")
	@DinamycReportMethods(name = "Indicador Pessoa Juridica Enquadrada")
	public Short getIndicadorPessoaJuridicaEnquadrada() {
		return indicadorPessoaJuridicaEnquadrada;
	}	
	
	public void setIndicadorPessoaJuridicaEnquadrada(Short indicadorPessoaJuridicaEnquadrada){
		this.indicadorPessoaJuridicaEnquadrada = indicadorPessoaJuridicaEnquadrada;
	}
	
	@Column(name="IND_PARTICIPACOES_EXTERIOR")
	@DinamycReportMethods(name = "Indicador Participacoes Exterior")
	public Short getIndicadorParticipacoesExterior() {
		return this.indicadorParticipacoesExterior;
	}
	
	public void setIndicadorParticipacoesExterior(Short indicadorParticipacoesExterior){
		this.indicadorParticipacoesExterior = indicadorParticipacoesExterior;
	}
	
	@Column(name="IND_ATIVIDADE_RURAL")
	@DinamycReportMethods(name = "Indicador Atividade Rural")
	public Short getIndicadorAtividadeRural() {
		return this.indicadorAtividadeRural;
	}
	
	public void setIndicadorAtividadeRural(Short indicadorAtividadeRural){
		this.indicadorAtividadeRural = indicadorAtividadeRural;
	}
	
	@Column(name="IND_LUCRO_EXPLORACAO")
	@DinamycReportMethods(name = "Indicador Lucro Exploracao")
	public Short getIndicadorLucroExploracao() {
		return this.indicadorLucroExploracao;
	}
	
	public void setIndicadorLucroExploracao(Short indicadorLucroExploracao){
		this.indicadorLucroExploracao = indicadorLucroExploracao;
	}
	
	@Column(name="IND_REDUCAO_ISENCAO_IMPOSTO")
	@DinamycReportMethods(name = "Indicador Reducao Isencao Imposto")
	public Short getIndicadorReducaoIsencaoImposto() {
		return this.indicadorReducaoIsencaoImposto;
	}
	
	public void setIndicadorReducaoIsencaoImposto(Short indicadorReducaoIsencaoImposto){
		this.indicadorReducaoIsencaoImposto = indicadorReducaoIsencaoImposto;
	}
	
	@Column(name="IND_FINOR")
	@DinamycReportMethods(name = "Indicador Finor")
	public Short getIndicadorFinor() {
		return this.indicadorFinor;
	}
	
	public void setIndicadorFinor(Short indicadorFinor){
		this.indicadorFinor = indicadorFinor;
	}
	
	@Column(name="IND_DOACOES_CAMPANHAS")
	@DinamycReportMethods(name = "Indicador Doacoes Campanhas")
	public Short getIndicadorDoacoesCampanhas() {
		return this.indicadorDoacoesCampanhas;
	}
	
	public void setIndicadorDoacoesCampanhas(Short indicadorDoacoesCampanhas){
		this.indicadorDoacoesCampanhas = indicadorDoacoesCampanhas;
	}
	
	/**
	 * HQL uses the property name indicadorParticipacoesColigadas, while native SQL must use the
	 * column IND_PARTICIPACOES_LIGADAS.
	 */
	@Column(name="IND_PARTICIPACOES_LIGADAS")
	@DinamycReportMethods(name = "Indicador Participacoes Coligadas")
	public Short getIndicadorParticipacoesColigadas() {
		return this.indicadorParticipacoesColigadas;
	}
	
	public void setIndicadorParticipacoesColigadas(Short indicadorParticipacoesColigadas){
		this.indicadorParticipacoesColigadas = indicadorParticipacoesColigadas;
	}
	
	@Column(name="IND_VENDAS_EXPORTACAO")
	@DinamycReportMethods(name = "Indicador Aliquota CSLL")
	public Short getIndicadorVendasExportacao() {
		return this.indicadorVendasExportacao;
	}
	
	public void setIndicadorVendasExportacao(Short indicadorVendasExportacao){
		this.indicadorVendasExportacao = indicadorVendasExportacao;
	}
	
	@Column(name="IND_RECEBIMENTOS_EXTERIOR")
	@DinamycReportMethods(name = "Indicador Recebimentos Exterior")
	public Short getIndicadorRecebimentosExterior() {
		return this.indicadorRecebimentosExterior;
	}
	
	public void setIndicadorRecebimentosExterior(Short indicadorRecebimentosExterior){
		this.indicadorRecebimentosExterior = indicadorRecebimentosExterior;
	}
	
	@Column(name="IND_ATIVOS_EXTERIOR")
	@DinamycReportMethods(name = "Indicador Ativos Exterior")
	public Short getIndicadorAtivosExterior() {
		return this.indicadorAtivosExterior;
	}
	
	public void setIndicadorAtivosExterior(Short indicadorAtivosExterior){
		this.indicadorAtivosExterior = indicadorAtivosExterior;
	}
	
	/**
	 * Native SQL must name the column IND_COMERCIAL_EXPLORADORA, while HQL uses
	 * indicadorComercialExportadora.
	 */
	@Column(name="IND_COMERCIAL_EXPLORADORA")
	@DinamycReportMethods(name = "Indicador Comercial Exploradora")
	public Short getIndicadorComercialExportadora() {
		return this.indicadorComercialExportadora;
	}
	
	public void setIndicadorComercialExportadora(Short indicadorComercialExportadora){
		this.indicadorComercialExportadora = indicadorComercialExportadora;
	}
	
	@Column(name="IND_PAGTO_EXTERIOR")
	@DinamycReportMethods(name = "Indicador Pagamento Exterior")
	public Short getIndicadorPagtoExterior() {
		return this.indicadorPagtoExterior;
	}
	
	public void setIndicadorPagtoExterior(Short indicadorPagtoExterior){
		this.indicadorPagtoExterior = indicadorPagtoExterior;
	}
	
	@Column(name="IND_COMERCIO_ELETRONICO")
	@DinamycReportMethods(name = "Indicador Comercio Eletronico")
	public Short getIndicadorComercioEletronico() {
		return this.indicadorComercioEletronico;
	}
	
	public void setIndicadorComercioEletronico(Short indicadorComercioEletronico){
		this.indicadorComercioEletronico = indicadorComercioEletronico;
	}
	
	@Column(name="IND_ROYALTIES_RECEBIDOS")
	@DinamycReportMethods(name = "Indicador Royalties Recebidos")
	public Short getIndicadorRoyaltiesRecebidos() {
		return this.indicadorRoyaltiesRecebidos;
	}
	
	public void setIndicadorRoyaltiesRecebidos(Short indicadorRoyaltiesRecebidos){
		this.indicadorRoyaltiesRecebidos = indicadorRoyaltiesRecebidos;
	}
	
	@Column(name="IND_ROYALTIES_PAGOS")
	@DinamycReportMethods(name = "Indicador Royalties Pagos")
	public Short getIndicadorRoyaltiesPagos() {
		return this.indicadorRoyaltiesPagos;
	}
	
	public void setIndicadorRoyaltiesPagos(Short indicadorRoyaltiesPagos){
		this.indicadorRoyaltiesPagos = indicadorRoyaltiesPagos;
	}
	
	@Column(name="IND_RENDIMENTOS_SERVICOS")
	@DinamycReportMethods(name = "Indicador Rendimentos Servicos")
	public Short getIndicadorRendimentosServicos() {
		return this.indicadorRendimentosServicos;
	}
	
	public void setIndicadorRendimentosServicos(Short indicadorRendimentosServicos){
		this.indicadorRendimentosServicos = indicadorRendimentosServicos;
	}
	
	@Column(name="IND_PAGAMENTOS_REMESSAS")
	@DinamycReportMethods(name = "Indicador Pagamento Remessas")
	public Short getIndicadorPagamentosRemessas() {
		return this.indicadorPagamentosRemessas;
	}
	
	public void setIndicadorPagamentosRemessas(Short indicadorPagamentosRemessas){
		this.indicadorPagamentosRemessas = indicadorPagamentosRemessas;
	}
	
	@Column(name="IND_INOVACAO_TECNOLOGICA")
	@DinamycReportMethods(name = "Indicador Inovacao Tecnologica")
	public Short getIndicadorInovacaoTecnologica() {
		return this.indicadorInovacaoTecnologica;
	}
	
	public void setIndicadorInovacaoTecnologica(Short indicadorInovacaoTecnologica){
		this.indicadorInovacaoTecnologica = indicadorInovacaoTecnologica;
	}
	
	@Column(name="IND_CAPACITACAO_INFORMATICA")
	@DinamycReportMethods(name = "Indicador Capacitacao Informatica")
	public Short getIndicadorCapacitacaoInformatica() {
		return this.indicadorCapacitacaoInformatica;
	}
	
	public void setIndicadorCapacitacaoInformatica(Short indicadorCapacitacaoInformatica){
		this.indicadorCapacitacaoInformatica = indicadorCapacitacaoInformatica;
	}
	
	@Column(name="IND_PESSOA_JURIDICA_HABILITADA")
	@DinamycReportMethods(name = "Indicador Pessoa Juridica Habilitada")
	public Short getIndicadorPessoaJuridicaHabilitada() {
		return indicadorPessoaJuridicaHabilitada;
	}	
	
	public void setIndicadorPessoaJuridicaHabilitada(Short indicadorPessoaJuridicaHabilitada){
		this.indicadorPessoaJuridicaHabilitada = indicadorPessoaJuridicaHabilitada;
	}
	
	@Column(name="IND_POLO_INDUSTRIAL")
	@DinamycReportMethods(name = "Indicador Polo Industrial")
	public Short getIndicadorPoloIndustrial() {
		return indicadorPoloIndustrial;
	}	
	
	public void setIndicadorPoloIndustrial(Short indicadorPoloIndustrial){
		this.indicadorPoloIndustrial = indicadorPoloIndustrial;
	}
	
	@Column(name="IND_ZONA_PROC_EXPORTACAO")
	@DinamycReportMethods(name = "Indicador Zona Proc Exportacao")
	public Short getIndicadorZonaProcExportacao() {
		return indicadorZonaProcExportacao;
	}	
	
	public void setIndicadorZonaProcExportacao(Short indicadorZonaProcExportacao){
		this.indicadorZonaProcExportacao = indicadorZonaProcExportacao;
	}
	
	/**
	 * Last of the zero-seeded flag getters. The ind* getters near the end of the class follow the
	 * same shape but start null.
	 */
	@Column(name="IND_AREA_LIVRE_COMERCIO")
	@DinamycReportMethods(name = "Indicador Area Livre Comercio")
	public Short getIndicadorAreaLivreComercio() {
		return indicadorAreaLivreComercio;
	}	
	
	public void setIndicadorAreaLivreComercio(Short indicadorAreaLivreComercio){
		this.indicadorAreaLivreComercio = indicadorAreaLivreComercio;
	}
		
	/**
	 * Inverse side: the link is stored in the child's spedEcf property. Set that property on each
	 * SecfAssinanteArq before adding it here, or the row saves with no parent. Cascade ALL saves,
	 * updates and deletes these children together with this record.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name = "AssinanteArqSpedEcf")
	public List<SecfAssinanteArq> getAssinanteArqSpedEcf() {
		return assinanteArqSpedEcf;
	}
	public void setAssinanteArqSpedEcf(List<SecfAssinanteArq> assinanteArqSpedEcf) {
		this.assinanteArqSpedEcf = assinanteArqSpedEcf;
	}

	@Override
	public String toString() {		
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
	
	/**
	 * instanceof also accepts Hibernate proxy subclasses, and values are read through getters, so
	 * a lazy proxy still reports its loaded identifier. When both identifiers are set they decide
	 * alone: two separate instances with identifier 7 are equal. When either identifier is null,
	 * the check falls back to Object identity, so an unsaved instance equals only itself, even
	 * when its data matches a stored row.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SpedEcf))
				return false;
			SpedEcf castOther = (SpedEcf) obj;
			if (getIdentificador() != null && castOther.getIdentificador() != null)
				return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
			else
				return super.equals(obj);
	}

	/**
	 * Built from the identifier alone, which keeps it consistent with equals for saved instances.
	 * With HashCodeBuilder's default seeds, identifier 42 gives 17 × 37 + 42 = 671. Every instance
	 * without an identifier gets 17 × 37 = 629, so the hash changes once Hibernate assigns the
	 * identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazy lookup in its own column. It is unrelated to the Short indicadorFormaApuracaoEstimativa
	 * below.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfFormaTributacaoPeriodo.class)
	@JoinColumn(name = "ID_SECF_FORMA_TRIB_PERIODO")
	@DinamycReportMethods(name = "Forma Tributacao Periodo")
	@ForeignKey(name = "FK_SPED_ECF_FORMA_TRIB_PER")
	public SecfFormaTributacaoPeriodo getFormaTributacaoPeriodo() {
		return formaTributacaoPeriodo;
	}
	
	public void setFormaTributacaoPeriodo(SecfFormaTributacaoPeriodo formaTributacaoPeriodo) {
		this.formaTributacaoPeriodo = formaTributacaoPeriodo;
	}
	
	/**
	 * Zeroed by the constructor. The text column indicadorFormaApuracaoEstimativaDetalhado is
	 * separate, has no default, and is never kept in step with this one.
	 */
	@Column(name="ind_forma_apur_estimativa")
	@DinamycReportMethods(name = "Indicador Forma Apuracao Estimativa")
	public Short getIndicadorFormaApuracaoEstimativa() {	
		return indicadorFormaApuracaoEstimativa;
	}	
	
	public void setIndicadorFormaApuracaoEstimativa(Short indicadorFormaApuracaoEstimativa){
		this.indicadorFormaApuracaoEstimativa = indicadorFormaApuracaoEstimativa;
	}
	
	/**
	 * Lazy group reference. Its column and foreign key names are given in lower and mixed case
	 * exactly as written.
	 */
	@ManyToOne(fetch=FetchType.LAZY,targetEntity=GrupoEmpresa.class)
	@JoinColumn(name="id_grupo_empresa")
	@DinamycReportMethods(name="Grupo Empresa")
	@ForeignKey(name="FK_SPED_ECF_GRUPO_EMPRESA")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}
	
	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}
	
		
	/**
	 * Adding an entry saves it through CascadeType.ALL, provided its spedEcf points back to this
	 * record. Removing an entry deletes its row at flush because of DELETE_ORPHAN.
	 * FetchMode.SELECT loads the list with its own select the first time it is touched.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Pagamentos Recebimentos Exterior")
	public List<SecfPagRecExterior> getRegistrosY520() {
		return registrosY520;
	}
	
	/**
	 * On a managed instance, clear and refill the loaded list instead of passing a new one.
	 * Hibernate tracks orphans through the collection it loaded, and fails the flush when a
	 * delete-orphan collection is no longer referenced. The same holds for every setter of a
	 * DELETE_ORPHAN list below.
	 */
	public void setRegistrosY520(List<SecfPagRecExterior> registrosY520) {
		this.registrosY520 = registrosY520;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Demonstrativo Irrf Csll")
	public List<SecfDemonstrativoIrrfCsll> getRegistrosY570() {
		return registrosY570;
	}
	
	public void setRegistrosY570(
			List<SecfDemonstrativoIrrfCsll> registrosY570) {
		this.registrosY570 = registrosY570;
	}
	
	/**
	 * Same cascade and orphan rules as registrosY520. Each list of this kind that is touched for a
	 * given parent fires one select of its own.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Socios Titulares Empresa")
	public List<SecfSociosTitularEmpresa> getRegistrosY600() {
		return registrosY600;
	}
	
	public void setRegistrosY600(List<SecfSociosTitularEmpresa> registrosY600) {
		this.registrosY600 = registrosY600;
	}
	
	/**
	 * The child row holds the key, and this side is filled from it on load. Assigning an object
	 * here without setting its spedEcf does not link it in the database.
	 */
	@OneToOne(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Outras Informacoes Lucro Real")
	public SecfOutrasInformacoesLucroReal getOutrasInformacoesLucroReal() {
		return outrasInformacoesLucroReal;
	}
	
	public void setOutrasInformacoesLucroReal(
			SecfOutrasInformacoesLucroReal outrasInformacoesLucroReal) {
		this.outrasInformacoesLucroReal = outrasInformacoesLucroReal;
	}
	
	/**
	 * Same one-to-one pattern as outrasInformacoesLucroReal. Both can be set at once, because
	 * nothing here makes them exclusive.
	 */
	@OneToOne(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Outras Informacoes Lucro Presumido")
	public SecfOutrasInformacoesLucroPresumido getOutrasInformacoesLucroPresumido() {
		return outrasInformacoesLucroPresumido;
	}
			
	public void setOutrasInformacoesLucroPresumido(SecfOutrasInformacoesLucroPresumido outrasInformacoesLucroPresumido) {
		this.outrasInformacoesLucroPresumido = outrasInformacoesLucroPresumido;
	}

	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Informacoes Optante Refis")
	public List<SecfInfOptanteRefis> getRegistrosY680() {
		return registrosY680;
	}
	
	public void setRegistrosY680(List<SecfInfOptanteRefis> registrosY680) {
		this.registrosY680 = registrosY680;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Informacoes Optante Paes")
	public List<SecfInfOptantePaes> getRegistrosY690() {
		return registrosY690;
	}
	
	public void setRegistrosY690(List<SecfInfOptantePaes> registrosY690) {
		this.registrosY690 = registrosY690;
	}
	
	/**
	 * First of six lists under the Lucro Presumido heading, P130 to P500. All share the same
	 * cascade, orphan-removal and separate-select mapping.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Demonstracao Receitas Lucro Presumido")
	public List<SecfDemonstracaoReceitasLucroPresumido> getRegistrosP130() {
		return registrosP130;
	}
	
	public void setRegistrosP130(List<SecfDemonstracaoReceitasLucroPresumido> registrosP130){
		this.registrosP130 = registrosP130;
	}	
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Apuracao Base Calculo Lucro Presumido")
	public List<SecfApuracaoBaseCalculoLucroPresumido> getRegistrosP200() {
		return registrosP200;
	}
	
	public void setRegistrosP200(
			List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
		this.registrosP200 = registrosP200;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo da Isencao Lucro Presumido")
	public List<SecfCalculoIsencaoLucroPresumido> getRegistrosP230() {
		return registrosP230;
	}
	
	public void setRegistrosP230(
			List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
		this.registrosP230 = registrosP230;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo de IRPJ Lucro Presumido")
	public List<SecfCalculoIrpjLucroPresumido> getRegistrosP300() {
		return registrosP300;
	}
	
	public void setRegistrosP300(
			List<SecfCalculoIrpjLucroPresumido> registrosP300) {
		this.registrosP300 = registrosP300;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Apuracao Base de Calculo da CSLL Lucro Presumido")
	public List<SecfApuracaoBaseCalculoCsllLucroPresumido> getRegistrosP400() {
		return registrosP400;
	}
	
	public void setRegistrosP400(List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
		this.registrosP400 = registrosP400;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Apuracao Calculo da CSLL Lucro Presumido")
	public List<SecfCalculoCsllLucroPresumido> getRegistrosP500() {
		return registrosP500;
	}
	
	public void setRegistrosP500(List<SecfCalculoCsllLucroPresumido> registrosP500) {
		this.registrosP500 = registrosP500;
	}
	
		
	/**
	 * First of six lists under the Lucro Real heading, N500 to N670. Nothing in this class stops
	 * them from holding rows while the Lucro Presumido lists also hold rows.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Base Calculo do IRPJ sobre Lucro Real")
	public List<SecfBaseCalculoIrpjLucroReal> getRegistrosN500() {
		return registrosN500;
	}	
	
	public void setRegistrosN500(List<SecfBaseCalculoIrpjLucroReal> registrosN500) {
		this.registrosN500 = registrosN500;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo do IRPJ Mensal por Estimativa sobre Lucro Real")
	public List<SecfCalculoMensalIprjEstimativaLucroReal> getRegistrosN620() {
		return registrosN620;
	}
	
	public void setRegistrosN620(
			List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620) {
		this.registrosN620 = registrosN620;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo do IRPJ com base no Lucro Real")
	public List<SecfCalculoIrpjLucroReal> getRegistrosN630() {
		return registrosN630;
	}
	
	public void setRegistrosN630(
			List<SecfCalculoIrpjLucroReal> registrosN630) {
		this.registrosN630 = registrosN630;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Base de Calculo da CSLL com base no Lucro Real")
	public List<SecfBaseCalculoCsllLucroReal> getRegistrosN650() {
		return registrosN650;
	}
	
	public void setRegistrosN650(List<SecfBaseCalculoCsllLucroReal> registrosN650) {
		this.registrosN650 = registrosN650;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo da CSLL mensal por estimativa no Lucro Real")
	public List<SecfCalculoMensalCsllEstimativaLucroReal> getRegistrosN660() {
		return registrosN660;
	}
	
	public void setRegistrosN660(
			List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660) {
		this.registrosN660 = registrosN660;
	}	
	
		
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Calculo da CSLL com base no Lucro Real")
	public List<SecfCalculoCsllLucroReal> getRegistrosN670() {
		return registrosN670;
	}	
	
	public void setRegistrosN670(List<SecfCalculoCsllLucroReal> registrosN670) {
		this.registrosN670 = registrosN670;
	}
	
	/**
	 * First of the M lists. Each entry is saved, updated or removed with this record under the
	 * same orphan rules.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Lancamentos da Parte A do e-Lalur")
	public List<SecfLancParteALalur> getRegistrosM300() {
		return registrosM300;
	}
	
	public void setRegistrosM300(
			List<SecfLancParteALalur> registrosM300) {
		this.registrosM300 = registrosM300;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Lancamentos da Parte A do e-Lacs")
	public List<SecfLancParteALacs> getRegistrosM350() {
		return registrosM350;
	}
	
	public void setRegistrosM350(
			List<SecfLancParteALacs> registrosM350) {
		this.registrosM350 = registrosM350;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Lancamentos na Conta da Parte B Lacs-Lalur")
	public List<SecfLancContaParteB> getRegistrosM410() {
		return registrosM410;
	}
	
	public void setRegistrosM410(
			List<SecfLancContaParteB> registrosM410) {
		this.registrosM410 = registrosM410;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Controle de Saldos na Conta da Parte B Lacs-Lalur")
	public List<SecfSaldoContaParteB> getRegistrosM500() {
		return registrosM500;
	}
	
	public void setRegistrosM500(
			List<SecfSaldoContaParteB> registrosM500) {
		this.registrosM500 = registrosM500;
	}
	
	/**
	 * Non-null on a new instance only because the constructor creates it. Hibernate swaps in its
	 * own collection on load, as with the other lists.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Conta da Parte B Lacs-Lalur")
	public List<SecfParteBLalurLacs> getRegistrosM010() {
		return registrosM010;
	}
	
	public void setRegistrosM010(List<SecfParteBLalurLacs> registrosM010) {
		this.registrosM010 = registrosM010;
	}
	
	/**
	 * Same mapping as the other child lists. An entry whose spedEcf points elsewhere is not linked
	 * to this record.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Informativo Composicao Custos")
	public List<SecfInfComposicaoCustosLucroReal> getRegistrosL210() {
		return registrosL210;
	}

	public void setRegistrosL210(List<SecfInfComposicaoCustosLucroReal> registrosL210) {
		this.registrosL210 = registrosL210;
	}
	
	/**
	 * No fetch type is given, so the JPA default for many-to-one applies, and it is loaded eagerly
	 * together with this record. Unlike the other lookups, it has no targetEntity.
	 */
	@ManyToOne
	@JoinColumn(name="id_secf_tabela_dinamica_nat_jur")
	@DinamycReportMethods(name="Tabela Dinamica")
	@ForeignKey(name="FK_SPED_ECF_NAT_JURIDICA")
	public SecfTabelaDinamica getTabelaDinamicaNaturezaJudidica() {
		return tabelaDinamicaNaturezaJudidica;
	}
	
	public void setTabelaDinamicaNaturezaJudidica(SecfTabelaDinamica tabelaDinamicaNaturezaJudidica) {
		this.tabelaDinamicaNaturezaJudidica = tabelaDinamicaNaturezaJudidica;
	}
	
	@Column(name="ano")
	@DinamycReportMethods(name="Ano")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="ano",name="Ano")})
	public Long getAno() {
		return ano;
	}
	
	public void setAno(Long ano) {
		this.ano = ano;
	}
	
	/**
	 * First of the X lists, X291 to X340, all mapped with cascade, orphan removal and
	 * separate-select fetching.
	 */
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Operacoes Exterior Tributacao Favorecida")
	public List<SecfOperExteriorTributacaoFavorecida> getRegistrosX291() {
		return registrosX291;
	}	

	public void setRegistrosX291(List<SecfOperExteriorTributacaoFavorecida> registrosX291) {
		this.registrosX291 = registrosX291;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Operacoes Exterior Tributacao Não Favorecida")
	public List<SecfOperExteriorTributacaoNaoFavorecida> getRegistrosX292() {
		return registrosX292;
	}	

	public void setRegistrosX292(List<SecfOperExteriorTributacaoNaoFavorecida> registrosX292) {
		this.registrosX292 = registrosX292;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Operacoes Exterior Exportação")
	public List<SecfOperExteriorExportacao> getRegistrosX300() {
		return registrosX300;
	}	

	public void setRegistrosX300(List<SecfOperExteriorExportacao> registrosX300) {
		this.registrosX300 = registrosX300;
	}
	
	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Operacoes Exterior Importação")
	public List<SecfOperExteriorImportacao> getRegistrosX320() {
		return registrosX320;
	}	

	public void setRegistrosX320(List<SecfOperExteriorImportacao> registrosX320) {
		this.registrosX320 = registrosX320;
	}

	@OneToMany(mappedBy = "spedEcf")
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Participacoes Exterior")
	public List<SecfParticipacaoExterior> getRegistrosX340() {
		return registrosX340;
	}

	public void setRegistrosX340(List<SecfParticipacaoExterior> registrosX340) {
		this.registrosX340 = registrosX340;
	}

	/**
	 * Lazy lookup in column ID_SECF_INDICADOR_REC_RECEITA. It is null on a new instance.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfIndicadorReconhecimentoReceita.class)
	@JoinColumn(name = "ID_SECF_INDICADOR_REC_RECEITA")
	@DinamycReportMethods(name = "Reconhecimento Receita")
	@ForeignKey(name = "FK_SPED_ECF_IND_REC_RECEITA")
	public SecfIndicadorReconhecimentoReceita getIndicadorReconhecimentoReceita() {
		return indicadorReconhecimentoReceita;
	}
	
	public void setIndicadorReconhecimentoReceita(SecfIndicadorReconhecimentoReceita indicadorReconhecimentoReceita) {
		this.indicadorReconhecimentoReceita = indicadorReconhecimentoReceita;
	}

	/**
	 * Zeroed in the constructor, so a new record saves 0 here.
	 */
	@Column(name="integ_grupo_multinacional")
	@DinamycReportMethods(name = "Integrante Grupo Multinacional")
	public Short getIntegranteGrupoMultinacional() {
		return integranteGrupoMultinacional;
	}
	
	public void setIntegranteGrupoMultinacional(Short integranteGrupoMultinacional) {
		this.integranteGrupoMultinacional = integranteGrupoMultinacional;
	}
	
	/**
	 * Has no default. Only the calendar day survives a save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_inicial_obrig")
	@DinamycReportMethods(name = "Data Inicial Obrigatoriedade")
	public Date getDataInicialObrigatoriedade() {
		return dataInicialObrigatoriedade;
	}

	public void setDataInicialObrigatoriedade(Date dataInicialObrigatoriedade) {
		this.dataInicialObrigatoriedade = dataInicialObrigatoriedade;
	}

	/**
	 * Declared after the older accessors but mapped the same way, through the getters below. None
	 * of these Short fields is seeded by the constructor, so each stays null, and saves as NULL,
	 * until set.
	 */
	private Short indEbas;
	private Short indOleoBunker;
	private Short indPadis;
	private Short indPrecoTransferencia;
	private Short indRecap;
	private Short indRecine;
	private Short indReidi;
	private Short indRepes;
	private Short indRepetroIndustrializacao;
	private Short indRepetroNacional;
	private Short indRepetroPermanente;
	private Short indRepetroTemporario;
	private Short indReporto;
	private Short indRetEei;
	private Short indRetII;
	private Short indRetPmcmv;
	private Short indRetid;
	private Short indicadorCebas;
	private Short indicadorDerex;
	/**
	 * Free text capped at 100 characters in the generated column.
	 */
	private String indicadorFormaApuracaoEstimativaDetalhado;
	/**
	 * The lists from here down start empty but declare no cascade, so Hibernate never saves,
	 * updates or deletes their entries on behalf of this record. Each entry has to be saved on its
	 * own.
	 */
	private List<SecfLivroCaixa> livroCaixa = new ArrayList<SecfLivroCaixa>();
	private String nrCebas;
	/**
	 * Linked through a join table rather than through a spedEcf property on the child; see
	 * getPlanoContaLivroCaixa.
	 */
	private List<PlanoContaLivroCaixa> planoContaLivroCaixa = new ArrayList<PlanoContaLivroCaixa>();
	private List<SecfSaldoContaPadraoParteB> registrosM510 = new ArrayList<SecfSaldoContaPadraoParteB>();
	private List<SecfPagamentosRemessasBrasilExterior> registrosX450 = new ArrayList<SecfPagamentosRemessasBrasilExterior>();
	private List<SecfReceitaVendaCnae> registrosY540 = new ArrayList<SecfReceitaVendaCnae>();
	private List<SecfParticipacaoPatrimonial> registrosY620 = new ArrayList<SecfParticipacaoPatrimonial>();
	private List<SecfInfPeriodoAnterior> registrosY720 = new ArrayList<SecfInfPeriodoAnterior>();
	private List<SecfIdentDonDestDeducoesLucroReal> registrosY730 = new ArrayList<SecfIdentDonDestDeducoesLucroReal>();

	/**
	 * Like every ind* getter below, this maps a nullable Short with no default value.
	 */
	@Column(name = "IND_EBAS")
	@DinamycReportMethods(name = "Ind Ebas")
	public Short getIndEbas() {
		return indEbas;
	}

	public void setIndEbas(Short indEbas) {
		this.indEbas = indEbas;
	}

	@Column(name = "IND_OLEO_BUNKER")
	@DinamycReportMethods(name = "Ind Oleo Bunker")
	public Short getIndOleoBunker() {
		return indOleoBunker;
	}

	public void setIndOleoBunker(Short indOleoBunker) {
		this.indOleoBunker = indOleoBunker;
	}

	@Column(name = "IND_PADIS")
	@DinamycReportMethods(name = "Ind Padis")
	public Short getIndPadis() {
		return indPadis;
	}

	public void setIndPadis(Short indPadis) {
		this.indPadis = indPadis;
	}

	@Column(name = "IND_PRECO_TRANSFERENCIA")
	@DinamycReportMethods(name = "Ind Preco Transferencia")
	public Short getIndPrecoTransferencia() {
		return indPrecoTransferencia;
	}

	public void setIndPrecoTransferencia(Short indPrecoTransferencia) {
		this.indPrecoTransferencia = indPrecoTransferencia;
	}

	@Column(name = "IND_RECAP")
	@DinamycReportMethods(name = "Ind Recap")
	public Short getIndRecap() {
		return indRecap;
	}

	public void setIndRecap(Short indRecap) {
		this.indRecap = indRecap;
	}

	@Column(name = "IND_RECINE")
	@DinamycReportMethods(name = "Ind Recine")
	public Short getIndRecine() {
		return indRecine;
	}

	public void setIndRecine(Short indRecine) {
		this.indRecine = indRecine;
	}

	@Column(name = "IND_REIDI")
	@DinamycReportMethods(name = "Ind Reidi")
	public Short getIndReidi() {
		return indReidi;
	}

	public void setIndReidi(Short indReidi) {
		this.indReidi = indReidi;
	}

	@Column(name = "IND_REPES")
	@DinamycReportMethods(name = "Ind Repes")
	public Short getIndRepes() {
		return indRepes;
	}

	public void setIndRepes(Short indRepes) {
		this.indRepes = indRepes;
	}

	@Column(name = "IND_REPETRO_INDUSTRIALIZACAO")
	@DinamycReportMethods(name = "Ind Repetro Industrializacao")
	public Short getIndRepetroIndustrializacao() {
		return indRepetroIndustrializacao;
	}

	public void setIndRepetroIndustrializacao(Short indRepetroIndustrializacao) {
		this.indRepetroIndustrializacao = indRepetroIndustrializacao;
	}

	@Column(name = "IND_REPETRO_NACIONAL")
	@DinamycReportMethods(name = "Ind Repetro Nacional")
	public Short getIndRepetroNacional() {
		return indRepetroNacional;
	}

	public void setIndRepetroNacional(Short indRepetroNacional) {
		this.indRepetroNacional = indRepetroNacional;
	}

	@Column(name = "IND_REPETRO_PERMANENTE")
	@DinamycReportMethods(name = "Ind Repetro Permanente")
	public Short getIndRepetroPermanente() {
		return indRepetroPermanente;
	}

	public void setIndRepetroPermanente(Short indRepetroPermanente) {
		this.indRepetroPermanente = indRepetroPermanente;
	}

	@Column(name = "IND_REPETRO_TEMPORARIO")
	@DinamycReportMethods(name = "Ind Repetro Temporario")
	public Short getIndRepetroTemporario() {
		return indRepetroTemporario;
	}

	public void setIndRepetroTemporario(Short indRepetroTemporario) {
		this.indRepetroTemporario = indRepetroTemporario;
	}

	@Column(name = "IND_REPORTO")
	@DinamycReportMethods(name = "Ind Reporto")
	public Short getIndReporto() {
		return indReporto;
	}

	public void setIndReporto(Short indReporto) {
		this.indReporto = indReporto;
	}

	@Column(name = "IND_RET_EEI")
	@DinamycReportMethods(name = "Ind Ret Eei")
	public Short getIndRetEei() {
		return indRetEei;
	}

	public void setIndRetEei(Short indRetEei) {
		this.indRetEei = indRetEei;
	}

	@Column(name = "IND_RET_II")
	@DinamycReportMethods(name = "Ind Ret II")
	public Short getIndRetII() {
		return indRetII;
	}

	public void setIndRetII(Short indRetII) {
		this.indRetII = indRetII;
	}

	@Column(name = "IND_RET_PMCMV")
	@DinamycReportMethods(name = "Ind Ret Pmcmv")
	public Short getIndRetPmcmv() {
		return indRetPmcmv;
	}

	public void setIndRetPmcmv(Short indRetPmcmv) {
		this.indRetPmcmv = indRetPmcmv;
	}

	@Column(name = "IND_RETID")
	@DinamycReportMethods(name = "Ind Retid")
	public Short getIndRetid() {
		return indRetid;
	}

	public void setIndRetid(Short indRetid) {
		this.indRetid = indRetid;
	}

	/**
	 * Stored apart from nrCebas. Nothing here requires the number when the flag is set.
	 */
	@Column(name = "INDICADOR_CEBAS")
	@DinamycReportMethods(name = "Indicador Cebas")
	public Short getIndicadorCebas() {
		return indicadorCebas;
	}

	public void setIndicadorCebas(Short indicadorCebas) {
		this.indicadorCebas = indicadorCebas;
	}

	@Column(name = "INDICADOR_DEREX")
	@DinamycReportMethods(name = "Indicador Derex")
	public Short getIndicadorDerex() {
		return indicadorDerex;
	}

	public void setIndicadorDerex(Short indicadorDerex) {
		this.indicadorDerex = indicadorDerex;
	}

	/**
	 * Capped at 100 characters in the generated column. It has no constructor default.
	 */
	@Column(name = "INDIC_FORMA_APURAC_ESTIMA_DETAL", length = 100)
	@DinamycReportMethods(name = "Indicador Forma Apuracao Estimativa Detalhado")
	public String getIndicadorFormaApuracaoEstimativaDetalhado() {
		return indicadorFormaApuracaoEstimativaDetalhado;
	}

	public void setIndicadorFormaApuracaoEstimativaDetalhado(String indicadorFormaApuracaoEstimativaDetalhado) {
		this.indicadorFormaApuracaoEstimativaDetalhado = indicadorFormaApuracaoEstimativaDetalhado;
	}

	/**
	 * Inverse, lazy and without cascade: a SecfLivroCaixa added here is not saved when this record
	 * is saved, and deleting this record does not delete those rows.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Livro Caixa")
	public List<SecfLivroCaixa> getLivroCaixa() {
		return livroCaixa;
	}

	public void setLivroCaixa(List<SecfLivroCaixa> livroCaixa) {
		this.livroCaixa = livroCaixa;
	}

	@Column(name = "NR_CEBAS", length = 100)
	@DinamycReportMethods(name = "Nr Cebas")
	public String getNrCebas() {
		return nrCebas;
	}

	public void setNrCebas(String nrCebas) {
		this.nrCebas = nrCebas;
	}

	/**
	 * Unidirectional one-to-many through link table SPED_ECF_PLA_CONTA_LIVRO_CAIXA. Hibernate
	 * writes and removes the link rows as this list changes, while the PlanoContaLivroCaixa rows
	 * themselves are neither saved nor deleted from here.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SPED_ECF_PLA_CONTA_LIVRO_CAIXA", joinColumns = {@JoinColumn(name = "ID_SPED_ECF")}, inverseJoinColumns = {@JoinColumn(name = "ID_PLANO_CONTA_LIVRO_CAIXA")})
	@ForeignKey(name = "FK_SPED_ECF_PLA_CON_LIV_CAIXA_1", inverseName = "FK_SPED_ECF_PLA_CON_LIV_CAIXA_2")
	@DinamycReportMethods(name = "Plano Conta Livro Caixa")
	public List<PlanoContaLivroCaixa> getPlanoContaLivroCaixa() {
		return planoContaLivroCaixa;
	}

	public void setPlanoContaLivroCaixa(List<PlanoContaLivroCaixa> planoContaLivroCaixa) {
		this.planoContaLivroCaixa = planoContaLivroCaixa;
	}

	/**
	 * Inverse and without cascade. Each entry must set its spedEcf and be saved separately to
	 * appear in this list after a reload.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros M510")
	public List<SecfSaldoContaPadraoParteB> getRegistrosM510() {
		return registrosM510;
	}

	public void setRegistrosM510(List<SecfSaldoContaPadraoParteB> registrosM510) {
		this.registrosM510 = registrosM510;
	}

	/**
	 * Same pattern as registrosM510: the list is filled from the child side on load and is not
	 * written through this record.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros X450")
	public List<SecfPagamentosRemessasBrasilExterior> getRegistrosX450() {
		return registrosX450;
	}

	public void setRegistrosX450(List<SecfPagamentosRemessasBrasilExterior> registrosX450) {
		this.registrosX450 = registrosX450;
	}

	/**
	 * Inverse, lazy and without cascade. Removing an entry from the list does not delete its row.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros Y540")
	public List<SecfReceitaVendaCnae> getRegistrosY540() {
		return registrosY540;
	}

	public void setRegistrosY540(List<SecfReceitaVendaCnae> registrosY540) {
		this.registrosY540 = registrosY540;
	}

	/**
	 * Same pattern as registrosY540. Nothing here is saved or deleted when this record is.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros Y620")
	public List<SecfParticipacaoPatrimonial> getRegistrosY620() {
		return registrosY620;
	}

	public void setRegistrosY620(List<SecfParticipacaoPatrimonial> registrosY620) {
		this.registrosY620 = registrosY620;
	}

	/**
	 * Inverse, lazy and without cascade. Each entry is saved on its own, with its spedEcf pointing
	 * back here.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros Y720")
	public List<SecfInfPeriodoAnterior> getRegistrosY720() {
		return registrosY720;
	}

	public void setRegistrosY720(List<SecfInfPeriodoAnterior> registrosY720) {
		this.registrosY720 = registrosY720;
	}

	/**
	 * Same pattern as the other uncascaded lists. It starts empty on a new instance and is
	 * replaced by Hibernate's collection on load.
	 */
	@OneToMany(mappedBy = "spedEcf", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros Y730")
	public List<SecfIdentDonDestDeducoesLucroReal> getRegistrosY730() {
		return registrosY730;
	}

	public void setRegistrosY730(List<SecfIdentDonDestDeducoesLucroReal> registrosY730) {
		this.registrosY730 = registrosY730;
	}
}
