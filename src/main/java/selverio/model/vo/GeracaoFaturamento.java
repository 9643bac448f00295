/*
 * Records one billing generation run as a JPA entity in table GERACAO_FATURAMENTO: a period,
 * dataEmissao, dataCalcVencimento, a free-text note, and links to Empresa, TipoDoc,
 * CarteiraCobranca and ClassificacaoClientes. Its operation types live in child
 * TipoOperacaoGeracaoFaturamento rows that are saved and deleted with it, and an optional
 * BorderoTitulos link is cascaded the same way. Every date column, and every link except
 * borderoTitulo, is declared not null, so all of them must be set before the record is inserted.
 * It overrides neither equals nor hashCode, so two instances are equal only when they are the same
 * object.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GERACAO_FATURAMENTO")
@QueryClassFinder(name = "Geração do Faturamento")
@DinamycReportClass(name = "Geração do Faturamento CTe")
public class GeracaoFaturamento implements Serializable {

	private Long identificador;
	private ClassificacaoClientes classificacaoClientes;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataEmissao;
	private Date dataCalcVencimento;
	private Empresa empresa;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	private TipoDoc tipoDoc;
	private String observacao;
	/**
	 * Starts as an empty list, so operation types can be added to a new run directly; the child
	 * rows own the link back through their geracaoFaturamento property.
	 */
	private List<TipoOperacaoGeracaoFaturamento> tipoOperacaoGeracaoFatur = new ArrayList<TipoOperacaoGeracaoFaturamento>();
	/**
	 * Defaults to 0, so a run saved without setting it stores 0.
	 */
	private Short gerarBorderoCnab = 0;
	private BorderoTitulos borderoTitulo;	
	private CarteiraCobranca carteiraCobranca;
	
	/**
	 * Assigned on persist from sequence GEN_GERACAO_FATURAMENTO through the generator named
	 * sequence, and null until then.
	 */
	@Id
	@Column(name = "ID_GERACAO_FATURAMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_FATURAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador Geração Faturamento")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The range dates and dataEmissao are date-only and not null: any time of day is dropped, and
	 * leaving one unset makes the insert fail.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataEmissao", name = "Data Emissão")})
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	/**
	 * Date-only and required like the range dates; nothing in this class derives it from
	 * dataEmissao or from the range.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CALC_VENCIMENTO", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCalcVencimento", name = "Data Calculo do Vencimento")})
	@DinamycReportMethods(name = "Data Calc. Vencimento")
	public Date getDataCalcVencimento() {
		return dataCalcVencimento;
	}
	
	public void setDataCalcVencimento(Date dataCalcVencimento) {
		this.dataCalcVencimento = dataCalcVencimento;
	}
	
	/**
	 * Required and lazy: the Empresa is fetched on first access, which needs the session still
	 * open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_FATURAMENTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Required as well, and not filled in here, unlike dataAtualizacao, which the provider
	 * manages.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic-lock version: the provider sets it on insert and on each update, and an update
	 * carrying a stale value fails rather than overwriting another write.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy and required, joined through ID_TIPO_DOC.
	 */
	@ManyToOne(targetEntity = TipoDoc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC", nullable = false)
	@DinamycReportMethods(name = "Tipo Doc")
	@ForeignKey(name = "FK_GERACAO_FATUR_TIPO_DOC_FINAN")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}
	
	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
	
	/**
	 * The JPA and Hibernate cascades together save, update and delete the child rows with this
	 * run, and DELETE_ORPHAN also deletes a child once it leaves the list; FetchMode.SELECT loads
	 * the list with its own query when first read.
	 */
	@OneToMany(mappedBy = "geracaoFaturamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Tipo Operação Geração Faturamento")
	public List<TipoOperacaoGeracaoFaturamento> getTipoOperacaoGeracaoFatur() {
		return tipoOperacaoGeracaoFatur;
	}
	
	/**
	 * On a loaded run, edit the list in place; swapping in a new collection makes the provider
	 * refuse the flush because of the orphan-removal cascade.
	 */
	public void setTipoOperacaoGeracaoFatur(List<TipoOperacaoGeracaoFaturamento> tipoOperacaoGeracaoFatur) {
		this.tipoOperacaoGeracaoFatur = tipoOperacaoGeracaoFatur;
	}
	
	/**
	 * The column holds up to 1000 characters, so longer text will not fit.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observação da Fatura") })
	@DinamycReportMethods(name = "Obervações")
	@Column(name = "OBSERVACAO", length = 1000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name = "GERAR_BORDERO_CNAB" )
	@DinamycReportMethods(name = "Gerar Bordero CNAB")
	public Short getGerarBorderoCnab() {
		return gerarBorderoCnab;
	}
	
	public void setGerarBorderoCnab(Short gerarBorderoCnab) {
		this.gerarBorderoCnab = gerarBorderoCnab;
	}
	
	/**
	 * The one optional link here: null leaves ID_BORDERO_TITULO empty, but once it is set, saving
	 * or deleting this run cascades to the BorderoTitulos, so deleting a run also deletes its
	 * bordero.
	 */
	@ManyToOne(targetEntity = BorderoTitulos.class, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE})
	@JoinColumn(name = "ID_BORDERO_TITULO")
	@DinamycReportMethods(name = "Bordero de Titulo")
	@ForeignKey(name = "FK_GERACAO_FATURAMENTO_2")
	public BorderoTitulos getBorderoTitulo() {
		return borderoTitulo;
	}
	
	public void setBorderoTitulo(BorderoTitulos borderoTitulo) {
		this.borderoTitulo = borderoTitulo;
	}

	/**
	 * Required and lazy, joined through ID_CARTEIRA_COBRANCA.
	 */
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA", nullable = false)
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_GERACAO_FATURAMENTO_CART_COB")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}
	
	
	/**
	 * Required and lazy, joined through ID_CLASSIFICACAO_CLIENTES.
	 */
	@ManyToOne(targetEntity = ClassificacaoClientes.class ,fetch = FetchType.LAZY )
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES", nullable = false)
	@DinamycReportMethods(name = "Classificacao de Clientes")
	@ForeignKey(name = "FK_1496068046990")
	public ClassificacaoClientes getClassificacaoClientes() {
		return classificacaoClientes;
	}

	public void setClassificacaoClientes(ClassificacaoClientes classificacaoClientes) {
		this.classificacaoClientes = classificacaoClientes;
	}
	
}
