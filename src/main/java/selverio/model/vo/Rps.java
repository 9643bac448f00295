/*
 * Maps one RPS row: number and series, NFS-e number and verification code, recipient and its
 * classification, service and tax codes, payment terms, and a full set of tax rates, bases and
 * amounts. Most associations are lazy many-to-one lookups. The national NFS-e data and work-site
 * data are one-to-one with cascade ALL and are saved and removed with the RPS. Items are owned by
 * ItemServicoRPSRPS and cascade with orphan removal, while titles are a list with no cascade. The
 * @Version timestamp guards concurrent updates.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for an RPS (recibo provisorio de servicos) and the NFS-e that replaces it.
 */
@Entity
@Table(name = "RPS")
@QueryClassFinder(name = "RPS")
@DinamycReportClass(name = "RPS")
public class Rps implements Serializable {

	/**
	 * Null until GEN_RPS supplies a value on persist; equals and hashCode depend on it, while
	 * toString uses numero and serie.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Together with serie it forms the text returned by toString: numero 123 and serie A print as
	 * 123/A.
	 */
	private Long numero;
	private String serie;
	/**
	 * A column separate from numero, so the RPS number and the NFS-e number are stored and
	 * searched independently, and either can be null.
	 */
	private Long numeroNFse;
	private String codigoVerificacao;
	/**
	 * The Short codes start at 0 rather than null, so a new instance saves 0 into STATUS,
	 * ENTRADA_SAIDA, GERAR_FINANCEIRO, REGIME_ESPECIAL_RECOL, MODO_ARREDONDAMENTO, TIPO_ISS,
	 * TIPO_PIS and TIPO_COFINS unless they are set.
	 */
	private Short status = 0;
	/**
	 * dataCadastro, dataEmissao and dataExecucaoServico are mapped as DATE and keep only the day;
	 * horaEmissao is the separate TIMESTAMP column that keeps the time.
	 */
	private Date dataCadastro;
	private Date dataEmissao;
	private Date horaEmissao;
	private Date dataExecucaoServico;
	private Short entradaSaida = 0;
	private Short gerarFinanceiro = 0;
	/**
	 * The recipient is a Pessoa, while categoriaPessoa, classificacaoPessoas and cidade are
	 * separate keys on the RPS, so they stay as saved even if the Pessoa later changes.
	 */
	private Pessoa destinatario;
	private UnidadeFatTomPrestRPS unidadeTomPrestRPS;
	private CategoriaPessoa categoriaPessoa;
	/**
	 * The property is called classificacaoPessoas but holds a ClassificacaoClientes in
	 * ID_CLASSIFICACAO_CLIENTES, and queries must use the property name.
	 */
	private ClassificacaoClientes classificacaoPessoas;
	private Cidade cidade;
	private String email;
	private String discriminacao;
	private String codigoTributacaoMunServ;
	private CNAE cnae;
	private ModeloRPS modeloRps;
	private ServicoRPS servicoRPS;
	private NaturezaOperacaoRps naturezaOperacaoRps;
	private TipoRps tipoRps;
	private SituacaoDocumento situacaoDocumento;
	private RegimeEspecialTributacaoRPS regimeEspTributacao;
	private Short regimeEspecialRecol = 0;
	private Short modoArredondamento = 0;
	private CondicoesPagamento condicoesPagamento;
	private MeioPagamento meioPagamento;
	/**
	 * Installments are kept as one text of up to 200 characters rather than as related rows.
	 */
	private String parcelas;
	private IncidenciaPisCofins incidenciaPisCofins;
	private Short tipoIss = 0;
	private Short tipoPis = 0;
	private Short tipoCofins = 0;
	/**
	 * Every monetary and rate field starts at 0.0, so a new RPS saves zeros rather than nulls for
	 * values never filled in.
	 */
	private Double valorUnitario = 0.0;
	private Double valorServico = 0.0;
	private Double valorBaseCalculo = 0.0;
	private Double valorDescontoCondicionado = 0.0;
	private Double valorDescontoIncondicionado = 0.0;
	private Double valorLiquidoNfse = 0.0;
	private Double aliquotaIss = 0.0;
	private Double valorIss = 0.0;
	private Double valorIssRetido = 0.0;
	private Double aliquotaPis = 0.0;
	private Double bcPis = 0.0;
	private Double valorPis = 0.0;
	private Double valorPisST = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double bcCofins = 0.0;
	private Double valorCofins = 0.0;
	private Double valorCofinsST = 0.0;
	private Double aliquotaInss = 0.0;
	private Double valorInss = 0.0;
	private Double aliquotaIr = 0.0;
	private Double valorIr = 0.0;
	private Double aliquotaContSoc = 0.0;
	private Double valorContSoc = 0.0;
	private Double aliquotaOutros = 0.0;
	private Double valorOutros = 0.0;
	private Double taxaTributacaoFederal = 0.0;
	private Double taxaTributacaoEstadual = 0.0;
	private Double taxaTributacaoMunicipal = 0.0;
	private String nbs;
	private ParamTribCbsIbsClass paramTribCbsIbsClass;
	/**
	 * The CBS and IBS rates use scale-4 columns instead of the scale 2 on the other rates, so they
	 * keep four decimal places in the database.
	 */
	private Double aliquotaCbs = 0.0;
	private Double aliquotaIbsUF = 0.0;
	private Double aliquotaIbsMun = 0.0;
	/**
	 * Both accounts share the PlanoConta type; ID_PLANO_CONTA_DEB and ID_PLANO_CONTA_CRED keep the
	 * debit and credit references apart.
	 */
	private PlanoConta planoContaDeb;
	private PlanoConta planoContaCred;
	private LoteContabil loteContabil;
	private LoteRps loteRps;
	private FaturaCte faturaCte;
	private GrupoApuracaoLocacao grupoApuracaoLocacao;
	private GrupoApuracaoOSInspecao grupoApuracaoOsInspecao;
	private ApuracaoLocacaoContrato apuracaoContratoLocacao;
	private RpsDadosNFSeNacional dadosNFSeNacional;
	/**
	 * Starts empty so items can be added to a new RPS; each item must also have its rps property
	 * set to this instance, because the item side owns the link.
	 */
	private List<ItemServicoRPSRPS> itensRps = new ArrayList<ItemServicoRPSRPS>();
	/**
	 * Starts empty for new instances; on load it is filled from the Titulo rows whose rps property
	 * points to this RPS.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private RpsDadosObra dadosObra;
	/**
	 * Version value maintained by the provider for optimistic locking; callers do not set it for
	 * normal updates.
	 */
	private Timestamp dataAtualizacao;

	/**
	 * Because the annotations are on getters, the provider uses property access for the whole
	 * entity, so every getter and setter here must stay a plain read or write of its field.
	 */
	@Id
	@Column(name = "ID_RPS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RPS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Like every lazy association here, this loads a proxy, and reading its data outside an open
	 * session raises Hibernate's lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_RPS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "NUMERO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numero", name = "Numero")})
	@DinamycReportMethods(name = "Numero")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	/**
	 * The column holds 5 characters; this class does not check the length, so enforcing it is left
	 * to the database.
	 */
	@Column(name = "SERIE", length = 5)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "serie", name = "Serie")})
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "NUMERO_NFE_SE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numeroNFse", name = "Numero NFSe")})
	@DinamycReportMethods(name = "Numero NFSe")
	public Long getNumeroNFse() {
		return numeroNFse;
	}

	public void setNumeroNFse(Long numeroNFse) {
		this.numeroNFse = numeroNFse;
	}

	/**
	 * Up to 50 characters, stored alongside numeroNFse.
	 */
	@Column(name = "CODIGO_VERIFICACAO", length = 50)
	@DinamycReportMethods(name = "Codigo Verificacao")
	public String getCodigoVerificacao() {
		return codigoVerificacao;
	}

	public void setCodigoVerificacao(String codigoVerificacao) {
		this.codigoVerificacao = codigoVerificacao;
	}

	/**
	 * Defaults to 0 from the field initializer when the caller never sets it.
	 */
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataEmissao", name = "Data Emissao")})
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * TIMESTAMP keeps the full time, unlike the DATE columns around it.
	 */
	@Column(name = "HORA_EMISSAO")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Hora Emissao")
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	@Column(name = "DATA_EXECUCAO_SERVICO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Execucao Servico")
	public Date getDataExecucaoServico() {
		return dataExecucaoServico;
	}

	public void setDataExecucaoServico(Date dataExecucaoServico) {
		this.dataExecucaoServico = dataExecucaoServico;
	}

	@Column(name = "ENTRADA_SAIDA")
	@DinamycReportMethods(name = "Entrada Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	@Column(name = "GERAR_FINANCEIRO")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DESTINATARIO")
	@ForeignKey(name = "FK_RPS_DESTINATARIO")
	@DinamycReportMethods(name = "Destinatario")
	public Pessoa getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(Pessoa destinatario) {
		this.destinatario = destinatario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_TOM_PREST_RPS")
	@ForeignKey(name = "FK_RPS_UNIDADE_TOM_PREST_RPS")
	@DinamycReportMethods(name = "Unidade Tom Prest RPS")
	public UnidadeFatTomPrestRPS getUnidadeTomPrestRPS() {
		return unidadeTomPrestRPS;
	}

	public void setUnidadeTomPrestRPS(UnidadeFatTomPrestRPS unidadeTomPrestRPS) {
		this.unidadeTomPrestRPS = unidadeTomPrestRPS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_RPS_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
	@ForeignKey(name = "FK_RPS_CLASSIFICACAO_PESSOAS")
	@DinamycReportMethods(name = "Classificacao Pessoas")
	public ClassificacaoClientes getClassificacaoPessoas() {
		return classificacaoPessoas;
	}

	public void setClassificacaoPessoas(ClassificacaoClientes classificacaoPessoas) {
		this.classificacaoPessoas = classificacaoPessoas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE")
	@ForeignKey(name = "FK_RPS_CIDADE")
	@DinamycReportMethods(name = "Cidade")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	@Column(name = "EMAIL", length = 200)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The widest text column in the entity at 4000 characters; as with the others, no length check
	 * happens here.
	 */
	@Column(name = "DISCRIMINACAO", length = 4000)
	@DinamycReportMethods(name = "Discriminacao")
	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String discriminacao) {
		this.discriminacao = discriminacao;
	}

	/**
	 * A free-text code of up to 20 characters, kept apart from the CNAE and ServicoRPS references.
	 */
	@Column(name = "COD_TRIBUTACAO_MUN_SERV", length = 20)
	@DinamycReportMethods(name = "Codigo Tributacao Mun Serv")
	public String getCodigoTributacaoMunServ() {
		return codigoTributacaoMunServ;
	}

	public void setCodigoTributacaoMunServ(String codigoTributacaoMunServ) {
		this.codigoTributacaoMunServ = codigoTributacaoMunServ;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_RPS_CNAE")
	@DinamycReportMethods(name = "Cnae")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_RPS")
	@ForeignKey(name = "FK_RPS_MODELO_RPS")
	@DinamycReportMethods(name = "Modelo Rps")
	public ModeloRPS getModeloRps() {
		return modeloRps;
	}

	public void setModeloRps(ModeloRPS modeloRps) {
		this.modeloRps = modeloRps;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_RPS")
	@ForeignKey(name = "FK_RPS_SERVICO_RPS")
	@DinamycReportMethods(name = "Servico RPS")
	public ServicoRPS getServicoRPS() {
		return servicoRPS;
	}

	public void setServicoRPS(ServicoRPS servicoRPS) {
		this.servicoRPS = servicoRPS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO_RPS")
	@ForeignKey(name = "FK_RPS_NATUREZA_OPERACAO_RPS")
	@DinamycReportMethods(name = "Natureza Operacao Rps")
	public NaturezaOperacaoRps getNaturezaOperacaoRps() {
		return naturezaOperacaoRps;
	}

	public void setNaturezaOperacaoRps(NaturezaOperacaoRps naturezaOperacaoRps) {
		this.naturezaOperacaoRps = naturezaOperacaoRps;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_RPS")
	@ForeignKey(name = "FK_RPS_TIPO_RPS")
	@DinamycReportMethods(name = "Tipo Rps")
	public TipoRps getTipoRps() {
		return tipoRps;
	}

	public void setTipoRps(TipoRps tipoRps) {
		this.tipoRps = tipoRps;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@ForeignKey(name = "FK_RPS_SITUACAO_DOCUMENTO")
	@DinamycReportMethods(name = "Situacao Documento")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REGIME_ESP_TRIBUTACAO")
	@ForeignKey(name = "FK_RPS_REGIME_ESP_TRIBUTACAO")
	@DinamycReportMethods(name = "Regime Esp Tributacao")
	public RegimeEspecialTributacaoRPS getRegimeEspTributacao() {
		return regimeEspTributacao;
	}

	public void setRegimeEspTributacao(RegimeEspecialTributacaoRPS regimeEspTributacao) {
		this.regimeEspTributacao = regimeEspTributacao;
	}

	/**
	 * A Short column, distinct from the RegimeEspecialTributacaoRPS reference above; both are
	 * stored and can differ.
	 */
	@Column(name = "REGIME_ESPECIAL_RECOL")
	@DinamycReportMethods(name = "Regime Especial Recol")
	public Short getRegimeEspecialRecol() {
		return regimeEspecialRecol;
	}

	public void setRegimeEspecialRecol(Short regimeEspecialRecol) {
		this.regimeEspecialRecol = regimeEspecialRecol;
	}

	@Column(name = "MODO_ARREDONDAMENTO")
	@DinamycReportMethods(name = "Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}

	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_RPS_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_RPS_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@Column(name = "PARCELAS", length = 200)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_RPS_INCIDENCIA_PIS_COFINS")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@Column(name = "TIPO_ISS")
	@DinamycReportMethods(name = "Tipo Iss")
	public Short getTipoIss() {
		return tipoIss;
	}

	public void setTipoIss(Short tipoIss) {
		this.tipoIss = tipoIss;
	}

	@Column(name = "TIPO_PIS")
	@DinamycReportMethods(name = "Tipo Pis")
	public Short getTipoPis() {
		return tipoPis;
	}

	public void setTipoPis(Short tipoPis) {
		this.tipoPis = tipoPis;
	}

	@Column(name = "TIPO_COFINS")
	@DinamycReportMethods(name = "Tipo Cofins")
	public Short getTipoCofins() {
		return tipoCofins;
	}

	public void setTipoCofins(Short tipoCofins) {
		this.tipoCofins = tipoCofins;
	}

	/**
	 * precision 15 and scale 2 describe the column type only; the Double field itself is not
	 * rounded when a value is set.
	 */
	@Column(name = "VALOR_UNITARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@Column(name = "VALOR_SERVICO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Servico")
	public Double getValorServico() {
		return valorServico;
	}

	public void setValorServico(Double valorServico) {
		this.valorServico = valorServico;
	}

	@Column(name = "VALOR_BASE_CALCULO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo")
	public Double getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(Double valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	@Column(name = "VALOR_DESC_CONDICIONADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Condicionado")
	public Double getValorDescontoCondicionado() {
		return valorDescontoCondicionado;
	}

	public void setValorDescontoCondicionado(Double valorDescontoCondicionado) {
		this.valorDescontoCondicionado = valorDescontoCondicionado;
	}

	@Column(name = "VALOR_DESC_INCONDICIONADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Incondicionado")
	public Double getValorDescontoIncondicionado() {
		return valorDescontoIncondicionado;
	}

	public void setValorDescontoIncondicionado(Double valorDescontoIncondicionado) {
		this.valorDescontoIncondicionado = valorDescontoIncondicionado;
	}

	@Column(name = "VALOR_LIQUIDO_NFSE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Liquido Nfse")
	public Double getValorLiquidoNfse() {
		return valorLiquidoNfse;
	}

	public void setValorLiquidoNfse(Double valorLiquidoNfse) {
		this.valorLiquidoNfse = valorLiquidoNfse;
	}

	@Column(name = "ALIQUOTA_ISS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Iss")
	public Double getAliquotaIss() {
		return aliquotaIss;
	}

	public void setAliquotaIss(Double aliquotaIss) {
		this.aliquotaIss = aliquotaIss;
	}

	@Column(name = "VALOR_ISS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Iss")
	public Double getValorIss() {
		return valorIss;
	}

	public void setValorIss(Double valorIss) {
		this.valorIss = valorIss;
	}

	/**
	 * Stored in its own column next to valorIss, so both amounts are kept as the caller sets them.
	 */
	@Column(name = "VALOR_ISS_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Iss Retido")
	public Double getValorIssRetido() {
		return valorIssRetido;
	}

	public void setValorIssRetido(Double valorIssRetido) {
		this.valorIssRetido = valorIssRetido;
	}

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "BC_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Bc Pis")
	public Double getBcPis() {
		return bcPis;
	}

	public void setBcPis(Double bcPis) {
		this.bcPis = bcPis;
	}

	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@Column(name = "VALOR_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis ST")
	public Double getValorPisST() {
		return valorPisST;
	}

	public void setValorPisST(Double valorPisST) {
		this.valorPisST = valorPisST;
	}

	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "BC_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Bc Cofins")
	public Double getBcCofins() {
		return bcCofins;
	}

	public void setBcCofins(Double bcCofins) {
		this.bcCofins = bcCofins;
	}

	@Column(name = "VALOR_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@Column(name = "VALOR_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins ST")
	public Double getValorCofinsST() {
		return valorCofinsST;
	}

	public void setValorCofinsST(Double valorCofinsST) {
		this.valorCofinsST = valorCofinsST;
	}

	@Column(name = "ALIQUOTA_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Inss")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	@Column(name = "VALOR_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Inss")
	public Double getValorInss() {
		return valorInss;
	}

	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}

	@Column(name = "ALIQUOTA_IR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Ir")
	public Double getAliquotaIr() {
		return aliquotaIr;
	}

	public void setAliquotaIr(Double aliquotaIr) {
		this.aliquotaIr = aliquotaIr;
	}

	@Column(name = "VALOR_IR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ir")
	public Double getValorIr() {
		return valorIr;
	}

	public void setValorIr(Double valorIr) {
		this.valorIr = valorIr;
	}

	@Column(name = "ALIQUOTA_CONT_SOC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cont Soc")
	public Double getAliquotaContSoc() {
		return aliquotaContSoc;
	}

	public void setAliquotaContSoc(Double aliquotaContSoc) {
		this.aliquotaContSoc = aliquotaContSoc;
	}

	@Column(name = "VALOR_CONT_SOC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cont Soc")
	public Double getValorContSoc() {
		return valorContSoc;
	}

	public void setValorContSoc(Double valorContSoc) {
		this.valorContSoc = valorContSoc;
	}

	@Column(name = "ALIQUOTA_OUTROS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	@Column(name = "VALOR_OUTROS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	/**
	 * The three tax-rate fields for the federal, state and municipal levels each have their own
	 * column and default to 0.0.
	 */
	@Column(name = "TAXA_TRIBUTACAO_FEDERAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Tributacao Federal")
	public Double getTaxaTributacaoFederal() {
		return taxaTributacaoFederal;
	}

	public void setTaxaTributacaoFederal(Double taxaTributacaoFederal) {
		this.taxaTributacaoFederal = taxaTributacaoFederal;
	}

	@Column(name = "TAXA_TRIBUTACAO_ESTADUAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Tributacao Estadual")
	public Double getTaxaTributacaoEstadual() {
		return taxaTributacaoEstadual;
	}

	public void setTaxaTributacaoEstadual(Double taxaTributacaoEstadual) {
		this.taxaTributacaoEstadual = taxaTributacaoEstadual;
	}

	@Column(name = "TAXA_TRIBUTACAO_MUNICIPAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Tributacao Municipal")
	public Double getTaxaTributacaoMunicipal() {
		return taxaTributacaoMunicipal;
	}

	public void setTaxaTributacaoMunicipal(Double taxaTributacaoMunicipal) {
		this.taxaTributacaoMunicipal = taxaTributacaoMunicipal;
	}

	/**
	 * Lazy PlanoConta reference in ID_PLANO_CONTA_DEB; it must already exist, since no cascade is
	 * set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DEB")
	@ForeignKey(name = "FK_RPS_PLANO_CONTA_DEB")
	@DinamycReportMethods(name = "Plano Conta Deb")
	public PlanoConta getPlanoContaDeb() {
		return planoContaDeb;
	}

	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CRED")
	@ForeignKey(name = "FK_RPS_PLANO_CONTA_CRED")
	@DinamycReportMethods(name = "Plano Conta Cred")
	public PlanoConta getPlanoContaCred() {
		return planoContaCred;
	}

	public void setPlanoContaCred(PlanoConta planoContaCred) {
		this.planoContaCred = planoContaCred;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ForeignKey(name = "FK_RPS_LOTE_CONTABIL")
	@DinamycReportMethods(name = "Lote Contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	/**
	 * Lazy many-to-one: many RPS rows can point to one LoteRps, and the lot is neither saved nor
	 * deleted with them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_RPS")
	@ForeignKey(name = "FK_RPS_LOTE_RPS")
	@DinamycReportMethods(name = "Lote Rps")
	public LoteRps getLoteRps() {
		return loteRps;
	}

	public void setLoteRps(LoteRps loteRps) {
		this.loteRps = loteRps;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FATURA_CTE")
	@ForeignKey(name = "FK_RPS_FATURA_CTE")
	@DinamycReportMethods(name = "Fatura Cte")
	public FaturaCte getFaturaCte() {
		return faturaCte;
	}

	public void setFaturaCte(FaturaCte faturaCte) {
		this.faturaCte = faturaCte;
	}

	/**
	 * One-to-one without cascade: the GrupoApuracaoLocacao row is only referenced, so it must
	 * already be persisted and is not removed with the RPS.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_APURACAO_LOCACAO")
	@ForeignKey(name = "FK_RPS_GRUPO_APURACAO_LOCACAO")
	@DinamycReportMethods(name = "Grupo Apuracao Locacao")
	public GrupoApuracaoLocacao getGrupoApuracaoLocacao() {
		return grupoApuracaoLocacao;
	}

	public void setGrupoApuracaoLocacao(GrupoApuracaoLocacao grupoApuracaoLocacao) {
		this.grupoApuracaoLocacao = grupoApuracaoLocacao;
	}

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_APURACAO_OS_INSPECAO")
	@ForeignKey(name = "FK_RPS_GRUPO_APURAC_OS_INSPECAO")
	@DinamycReportMethods(name = "Grupo Apuracao Os Inspecao")
	public GrupoApuracaoOSInspecao getGrupoApuracaoOsInspecao() {
		return grupoApuracaoOsInspecao;
	}

	public void setGrupoApuracaoOsInspecao(GrupoApuracaoOSInspecao grupoApuracaoOsInspecao) {
		this.grupoApuracaoOsInspecao = grupoApuracaoOsInspecao;
	}

	/**
	 * Also only referenced: without cascade, the ApuracaoLocacaoContrato must be saved separately.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACAO_LOCACAO_CONTRATO")
	@ForeignKey(name = "FK_RPS_APURAC_CONTRATO_LOCACAO")
	@DinamycReportMethods(name = "Apuracao Contrato Locacao")
	public ApuracaoLocacaoContrato getApuracaoContratoLocacao() {
		return apuracaoContratoLocacao;
	}

	public void setApuracaoContratoLocacao(ApuracaoLocacaoContrato apuracaoContratoLocacao) {
		this.apuracaoContratoLocacao = apuracaoContratoLocacao;
	}

	/**
	 * With cascade ALL, persisting, merging or removing the RPS does the same to this
	 * RpsDadosNFSeNacional row, so a new one set here is saved with the RPS. Orphan removal is not
	 * enabled, so setting a different object leaves the previous row in place.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_RPS_DADOS_NFSE_NACIONAL")
	@ForeignKey(name = "FK_RPS_DADOS_NF_SE_NACIONAL")
	@DinamycReportMethods(name = "Dados NFSe Nacional")
	public RpsDadosNFSeNacional getDadosNFSeNacional() {
		return dadosNFSeNacional;
	}

	public void setDadosNFSeNacional(RpsDadosNFSeNacional dadosNFSeNacional) {
		this.dadosNFSeNacional = dadosNFSeNacional;
	}

	/**
	 * mappedBy rps means ItemServicoRPSRPS holds the foreign key, so an item added without its rps
	 * set is saved with no link. Cascade ALL saves and removes items with the RPS, and orphan
	 * removal deletes an item dropped from the list. With Hibernate, replacing this list object on
	 * a managed instance instead of changing its contents raises an error about an orphan
	 * collection that is no longer referenced.
	 */
	@OneToMany(mappedBy = "rps", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Itens Rps")
	public List<ItemServicoRPSRPS> getItensRps() {
		return itensRps;
	}

	public void setItensRps(List<ItemServicoRPSRPS> itensRps) {
		this.itensRps = itensRps;
	}

	/**
	 * No cascade: titles are neither saved nor removed with the RPS, and adding one here does not
	 * link it unless its own rps property is set.
	 */
	@OneToMany(mappedBy = "rps", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	/**
	 * Cascade ALL, as with the NFS-e data: a new RpsDadosObra set here is persisted with the RPS
	 * and removed with it.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_RPS_DADOS_OBRA")
	@ForeignKey(name = "FK_RPS_DADOS_OBRA")
	@DinamycReportMethods(name = "Dados Obra")
	public RpsDadosObra getDadosObra() {
		return dadosObra;
	}

	public void setDadosObra(RpsDadosObra dadosObra) {
		this.dadosObra = dadosObra;
	}

	/**
	 * Nine-character column; longer values are not trimmed by this class.
	 */
	@Column(name = "NBS", length = 9)
	@DinamycReportMethods(name = "NBS")
	public String getNbs() {
		return nbs;
	}

	public void setNbs(String nbs) {
		this.nbs = nbs;
	}

	/**
	 * Lazy lookup of the CBS/IBS parameters; the rates below are stored on the RPS itself, so a
	 * later change to the parameter row does not alter rates already saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamTribCbsIbsClass.class)
	@JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
	@ForeignKey(name = "FK_RPS_PARAM_TRIB_CBS_IBS")
	@DinamycReportMethods(name = "Parametrizacao Tributaria CBS/IBS")
	public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
		return paramTribCbsIbsClass;
	}

	public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass) {
		this.paramTribCbsIbsClass = paramTribCbsIbsClass;
	}

	/**
	 * Effective CBS rate (after the reduction) of the RPS.
	 */
	@Column(name = "ALIQUOTA_CBS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota CBS")
	public Double getAliquotaCbs() {
		return aliquotaCbs;
	}

	public void setAliquotaCbs(Double aliquotaCbs) {
		this.aliquotaCbs = aliquotaCbs;
	}

	/**
	 * IBS is split into a state part and a municipal part, each in its own four-decimal column.
	 */
	@Column(name = "ALIQUOTA_IBS_UF", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IBS UF")
	public Double getAliquotaIbsUF() {
		return aliquotaIbsUF;
	}

	public void setAliquotaIbsUF(Double aliquotaIbsUF) {
		this.aliquotaIbsUF = aliquotaIbsUF;
	}

	@Column(name = "ALIQUOTA_IBS_MUN", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IBS Mun.")
	public Double getAliquotaIbsMun() {
		return aliquotaIbsMun;
	}

	public void setAliquotaIbsMun(Double aliquotaIbsMun) {
		this.aliquotaIbsMun = aliquotaIbsMun;
	}

	/**
	 * Optimistic-lock version: an update whose value no longer matches the stored row fails rather
	 * than overwriting it.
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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The same-instance shortcut keeps an unsaved RPS equal to itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof Rps)) {
			return false;
		}
		Rps castOther = (Rps) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Two separately loaded copies of RPS 42 compare equal through Long.equals; a null
		// identifier on this side gives false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With default seeds 17 and 37, identifier 42 hashes to 629 + 42 = 671 and a null
		// identifier to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String concatenation turns null parts into the text null, so an RPS with neither number
		// nor series prints as null/null instead of throwing.
		return getNumero() + "/" + getSerie();
	}
}
