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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

import javax.persistence.ManyToMany;
@Entity
@Table(name = "NOTA_PROPRIA", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_NOTA_PROPRIA", columnNames = { "ID_EXPEDICAO" }),
		@UniqueConstraint(name = "UNQ1_NOTA_PROPRIA", columnNames = { "NUMERO_NOTA", "SERIE", "ID_MODELO_DOC_FISCAL", "ID_EMPRESA" }) })
@QueryClassFinder(name = "Nota Fiscal Propria")
@DinamycReportClass(name = "Nota Fiscal Propria")
public class NotaFiscalPropria implements Serializable {

	private Long identificador;
	private String serie;
	private String serieInf;
	private String chaveNFE;
	private String chaveNFEAuxCont;
	private Integer codChaveAcesso;
	private Integer numeroNota;
	private Integer numeroNotaInf;
	private Empresa empresa;
	private Integer digitoVerificador;
	private UnidadeFatCliente unidadeFatCliente;
	private NaturezaOperacao naturezaOperacao;
	private ModeloDocFiscal modeloDocFiscal;
	private Expedicao expedicao;
	private LoteFaturamentoNFe loteFaturamentoNFe;
	private TransportadorRedespacho transportadorRedespacho;
	private String chaveNFEInf;
	private Date dataEmissaoNota;
	private VersaoNFe versaoNfe;
	private PeriodoEmissaoNFe periodoEmissaoNFe;
	private UnidadeFederativa ufEmbarque;
	private String localEmbarque;
	private DpecNFe dpecNFe;
	private String notaEmpenho;
	private String nrPedidoCompra;
	private String nrContrato;
	private CondicoesPagamento condicaoPagamento;
	private Short indicadorEmitente;
	private SituacaoDocumento situacaoDocumento;
	private Short tipoEmissao;
	private Short finalidadeEmissao;
	private String motivo;
	private Short formatoImpressao;
	private Short status = (short) 0;
	private String nrProtocolo;
	private Short enviadoReceita;
	private List<ObservacaoNotaPropria> observacaoNota;
	private List<Titulo> titulos;
	private LoteContabil loteContabil;
	private List<VolumeNFe> volumes;
	private List<LivroFiscal> livrosFiscais;
	private String parcelas;
	private String inscricaoSuframa;
	private Short faturadoSuframa;
	private Short notaManual = (short) 0;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Date dataEntradaSaida;
	private ValoresNfPropria valoresNfPropria;
	private DadosTransNfPropria dadosTransNfPropria;
	private List<ItemNotaFiscalPropria> itensNotaPropria;
	private List<ObservacaoIntFiscalNotaFiscalPropria> observacaoIntFiscalNotaFiscalPropria;
	private FaturaTituloNF faturaTitulosNF;
	private CancelamentoNFe cancelamentoNFe;
	private EvtNFeCancelamento evtNFeCancelamento;
	private Short liberarImpDanfe;
	private LocalEntregaNFPropria localEntregaNFPropria;
	private LocalRetiradaNFPropria localRetiradaNFPropria;
	private Short informarLocalEntregaNFPropria;
	private Short informarLocalRetiradaNFPropria;
	private Short indicadorConsumidorFinal;
	private Short indicadorPresencaConsumidor;
	private Date horaEmissao;
	private Date horaEntradaSaida;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	private List<PedidoComercio> pedidosComercio;
	private EvtNFeEpec evtentoEpec;
	private Short contribuinteEstado;
	private List<NFeAutDownloadXML> nfeAutDownloadXML;
	private CotacaoMoeda cotacaoMoeda;
	private GeraNFLeitAtivosContrato geraNFLeitAtivosContrato;
	private DevolucaoVendas devolucaoVendas;
	private PreFaturamentoNF preFaturamentoNF;
	private ApuracidadeEstoque apuracidadeEntrada;
	private ApuracidadeEstoque apuracidadeSaida;

	public NotaFiscalPropria() {
		super();
		this.faturadoSuframa = (short) 0;
		this.enviadoReceita = (short) 0;
		this.formatoImpressao = (short) 0;
		this.finalidadeEmissao = (short) 0;
		this.tipoEmissao = (short) 0;
		this.indicadorEmitente = (short) 0;
		// Fields, not accessors: a Hibernate proxy runs this constructor before it can answer getters.
		this.dadosTransNfPropria = new DadosTransNfPropria();
		this.dadosTransNfPropria.setNotaFiscalPropria(this);
		this.valoresNfPropria = new ValoresNfPropria();
		this.valoresNfPropria.setNotaFiscalPropria(this);
		this.observacaoIntFiscalNotaFiscalPropria = new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
		this.itensNotaPropria = new ArrayList<ItemNotaFiscalPropria>();
		this.livrosFiscais = new ArrayList<LivroFiscal>();
		this.volumes = new ArrayList<VolumeNFe>();
		this.titulos = new ArrayList<Titulo>();
		this.observacaoNota = new ArrayList<ObservacaoNotaPropria>();
		this.informarLocalEntregaNFPropria = (short) 0;
		this.informarLocalRetiradaNFPropria = (short) 0;
		this.liberarImpDanfe = (short) 0;
		this.nfeAutDownloadXML = new ArrayList<NFeAutDownloadXML>();
		this.pedidosComercio = new ArrayList<PedidoComercio>();
		this.codChaveAcesso = 0;
		this.numeroNota = 0;
		this.numeroNotaInf = 0;
		this.digitoVerificador = 0;
		this.indicadorConsumidorFinal = (short) 0;
		this.indicadorPresencaConsumidor = (short) 0;
		this.contribuinteEstado = (short) 0;
	}

	@Id
	@Column(name = "ID_NOTA_PROPRIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "serie", nullable = false, length = 10)
	@org.hibernate.annotations.Generated(GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Série", length = 18) })
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return this.serie;
	}

	@org.hibernate.annotations.Generated(GenerationTime.ALWAYS)
	@Column(name = "chave_nfe",  length = 44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFE() {
		return chaveNFE;
	}

	@Column(name = "chave_nfe_aux_cont",  length = 36)
	@DinamycReportMethods(name = "Chave NFe Auxiliar Cont.")
	public String getChaveNFEAuxCont() {
		return chaveNFEAuxCont;
	}
	
	@Column(name = "cod_acesso", nullable = true)
	@DinamycReportMethods(name = "Codigo Chave Acesso")
	public Integer getCodChaveAcesso() {
		return codChaveAcesso;
	}
	
	@Column(name = "numero_nota", nullable = true)
	@org.hibernate.annotations.Generated(GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroNota", name = "Numero Nota") })
	@DinamycReportMethods(name = "Numero Nota")
	public Integer getNumeroNota() {
		return numeroNota;
	}
	
	@Column(name = "numero_nota_inf", nullable = true)
	@DinamycReportMethods(name = "Numero Nota Inf")
	public Integer getNumeroNotaInf() {
		return numeroNotaInf;
	}		
	
	@Generated(GenerationTime.INSERT)
	@Column(name="DIGITO_VERIFICADOR", nullable = true)
	@DinamycReportMethods(name = "Digito Verificador")
	public Integer getDigitoVerificador() {
		return digitoVerificador;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_unidade_fat_cliente")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.identificador", name = "Identificador Cliente"),
			@QueryFieldFinder(field = "unidadeFatCliente.descricao", name = "Descrição Unidade Faturamento"),
			@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"),
			@QueryFieldFinder(field = "unidadeFatCliente.inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento"),
			@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente", length = 18) })
	@DinamycReportMethods(name = "Unidade Fat. Cliente")
	@ForeignKey(name = "FK_NOTA_PROPRIA_UNIDADE_FAT_CLI")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return this.unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_operacao", nullable = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaOperacao.descricao", name = "Natureza de Operação") })
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_NOTA_PROPRIA_NAT_OPERACAO")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_doc_fiscal", nullable = true)
	@ForeignKey(name = "fk_nota_mod_doc_fiscal")
	@DinamycReportMethods(name = "Modelo Documento Fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@JoinColumn(name = "id_expedicao", nullable = true)
	@DinamycReportMethods(name = "Expedicao")
	@ForeignKey(name = "FOREIGN_KEY01_EXPEDICAO")
	public Expedicao getExpedicao() {
		return expedicao;
	}

	@ManyToOne(targetEntity = LoteFaturamentoNFe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_faturamento", nullable = true)
	@DinamycReportMethods(name = "Lote Faturamento NFe")
	@ForeignKey(name = "FK_NOTA_PROPRIA_LOTE_FAT_NFE")
	public LoteFaturamentoNFe getLoteFaturamentoNFe() {
		return loteFaturamentoNFe;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR_REDESPACHO", nullable = true)
	@DinamycReportMethods(name = "Transportador Redespacho")
	@ForeignKey(name = "FK_NOTA_PROPRIA_TRANS_REDES")
	public TransportadorRedespacho getTransportadorRedespacho() {
		return transportadorRedespacho;
	}

	@Column(name = "chave_nfe_inf",  length = 44)
	@DinamycReportMethods(name = "Chave NFe Inf.")
	public String getChaveNFEInf() {
		return chaveNFEInf;
	}

	@Column(name = "data_emissao", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissaoNota", name = "Data de Emissão") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissaoNota() {
		return dataEmissaoNota;
	}

	@ManyToOne(targetEntity = VersaoNFe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_versao_nfe", nullable = true)
	@DinamycReportMethods(name = "Versao NFe")
	@ForeignKey(name = "FK_NOTA_PROPRIA_VERSAO_NFE")
	public VersaoNFe getVersaoNfe() {
		return versaoNfe;
	}

	@ManyToOne(targetEntity = PeriodoEmissaoNFe.class, fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "id_periodo_emissao_nfe", nullable = true)
	@DinamycReportMethods(name = "Periodo Emissao NFe")
	@ForeignKey(name = "FK_NOTA_PROPRIA_PER_EMI_NFE")
	public PeriodoEmissaoNFe getPeriodoEmissaoNFe() {
		return periodoEmissaoNFe;
	}

	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_embarque", nullable = true)
	@DinamycReportMethods(name = "UF Embarque")
	@ForeignKey(name = "FK_NOTA_PROPRIA_UF")
	public UnidadeFederativa getUfEmbarque() {
		return ufEmbarque;
	}

	@Column(name = "local_embarque", nullable = true, length = 60)
	@DinamycReportMethods(name = "Local Embarque")
	public String getLocalEmbarque() {
		return localEmbarque;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@Fetch(FetchMode.SELECT)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Dpec NFe")
	public DpecNFe getDpecNFe() {
		return dpecNFe;
	}

	@Column(name = "nota_empenho", nullable = true, length = 17)
	@DinamycReportMethods(name = "Nota Empenho")
	public String getNotaEmpenho() {
		return notaEmpenho;
	}

	@Column(name = "nr_pedido_compra", nullable = true, length = 60)
	@DinamycReportMethods(name = "Numero Pedido Compra")
	public String getNrPedidoCompra() {
		return nrPedidoCompra;
	}

	@Column(name = "nr_contrato", nullable = true, length = 60)
	@DinamycReportMethods(name = "Numero Contrato")
	public String getNrContrato() {
		return nrContrato;
	}

	@ManyToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO", nullable = true)
	@DinamycReportMethods(name = "Condicao de Pagamento")
	@ForeignKey(name = "FK_NOTA_PROPRIA_CP")
	public CondicoesPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	@Column(name = "indicador_emitente", nullable = true)
	@DinamycReportMethods(name = "Indicador Emitente")
	public Short getIndicadorEmitente() {
		return indicadorEmitente;
	}

	@ManyToOne(targetEntity = SituacaoDocumento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_situacao_documento")
	@DinamycReportMethods(name = "Situacao Documento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoDocumento.descricao", name = "Situação Documento") })
	@ForeignKey(name = "FK_NOTA_PROPRIA_SD")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	@Column(name = "tipo_emissao", nullable = true)
	@DinamycReportMethods(name = "Tipo Emissao")
	public Short getTipoEmissao() {
		return tipoEmissao;
	}

	@Column(name = "finalidade_emissao", nullable = true)
	@DinamycReportMethods(name = "Finalidade Emissao")
	public Short getFinalidadeEmissao() {
		return finalidadeEmissao;
	}

	@Column(name = "motivo", nullable = true, length = 255)
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	@Column(name = "formato_impressao", nullable = true)
	@DinamycReportMethods(name = "formato_impressao")
	public Short getFormatoImpressao() {
		return formatoImpressao;
	}

	@Column(name = "status", nullable = true)
	@DinamycReportMethods(name = "Status")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "status") })
	public Short getStatus() {
		return this.status;
	}

	@Column(name = "nr_protocolo", nullable = true, length = 15)
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	@Column(name = "enviado_receita", nullable = true)
	@DinamycReportMethods(name = "Enviado Receita")
	public Short getEnviadoReceita() {
		return enviadoReceita;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacao Nota Propria")
	public List<ObservacaoNotaPropria> getObservacaoNota() {
		return observacaoNota;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	@OneToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_contabil", nullable = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_NOTA_PROPRIA_LC")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Volumes")
	public List<VolumeNFe> getVolumes() {
		return volumes;
	}

	@OneToMany
	@JoinTable(name = "NOTA_PROPRIA_LV_FISCAL", joinColumns = { @JoinColumn(name = "ID_NOTA_PROPRIA") }, inverseJoinColumns = {
			@JoinColumn(name = "ID_LIVRO_FISCAL") })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "Livros Fiscais")
	@Fetch(FetchMode.SELECT)
	@ForeignKey(name = "FK_N_PR_LV_FISCAL_NFP", inverseName = "FK_N_PR_LV_FISCAL_LVFISC")
	public List<LivroFiscal> getLivrosFiscais() {
		return livrosFiscais;
	}

	@Column(name = "parcelas", nullable = true, length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	@Column(name = "inscricao_suframa", nullable = true, length = 18)
	@DinamycReportMethods(name = "Inscricao Suframa")
	public String getInscricaoSuframa() {
		return inscricaoSuframa;
	}

	@Column(name = "faturado_suframa", nullable = true)
	@DinamycReportMethods(name = "Faturado Suframa")
	public Short getFaturadoSuframa() {
		return faturadoSuframa;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacoes Int. Fisco")
	public List<ObservacaoIntFiscalNotaFiscalPropria> getObservacaoIntFiscalNotaFiscalPropria() {
		return observacaoIntFiscalNotaFiscalPropria;
	}

	@Column(name = "nota_manual", nullable = true)
	@DinamycReportMethods(name = "Nota Manual")
	public Short getNotaManual() {
		return notaManual;
	}

	@JoinColumn(name = "id_empresa", nullable = false)
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_NOTA_PROPRIA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "data_entrada_saida", nullable = true)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntradaSaida", name = "Data Entrada/Saida") })
	@DinamycReportMethods(name = "Data Entrada Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	@OneToOne(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valoresNfPropria.valorTotal", name = "Vr Total Nota") })
	@DinamycReportMethods(name = "Valores NF Propria")
	public ValoresNfPropria getValoresNfPropria() {
		return valoresNfPropria;
	}

	@OneToOne(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "Dados Trans. NF Propria")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dadosTransNfPropria.transportador.pessoa.nome", name = "Transportador"),
			@QueryFieldFinder(field = "dadosTransNfPropria.tipoFrete.descricao", name = "Tipo Frete") })
	public DadosTransNfPropria getDadosTransNfPropria() {
		return dadosTransNfPropria;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Nota Propria")
	public List<ItemNotaFiscalPropria> getItensNotaPropria() {
		return itensNotaPropria;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public void setChaveNFE(String chaveNFE) {
		this.chaveNFE = chaveNFE;
	}
	public void setChaveNFEAuxCont(String chaveNFEAuxCont) {
		this.chaveNFEAuxCont = chaveNFEAuxCont;
	}
	
	public void setCodChaveAcesso(Integer codChaveAcesso) {
		this.codChaveAcesso = codChaveAcesso;
	}

	public void setNumeroNota(Integer numeroNota) {
		this.numeroNota = numeroNota;
	}
	
	public void setNumeroNotaInf(Integer numeroNotaInf) {
		this.numeroNotaInf = numeroNotaInf;
	}
	
	public void setDigitoVerificador(Integer digitoVerificador) {
		this.digitoVerificador = digitoVerificador;
	}		

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	public void setExpedicao(Expedicao expedicao) {
		this.expedicao = expedicao;
	}

	public void setLoteFaturamentoNFe(LoteFaturamentoNFe loteFaturamentoNFe) {
		this.loteFaturamentoNFe = loteFaturamentoNFe;
	}

	public void setTransportadorRedespacho(TransportadorRedespacho transportadorRedespacho) {
		this.transportadorRedespacho = transportadorRedespacho;
	}

	public void setChaveNFEInf(String chaveNFEInf) {
		this.chaveNFEInf = chaveNFEInf;
	}

	public void setDataEmissaoNota(Date dataEmissaoNota) {
		this.dataEmissaoNota = dataEmissaoNota;
	}

	public void setVersaoNfe(VersaoNFe versaoNfe) {
		this.versaoNfe = versaoNfe;
	}

	public void setPeriodoEmissaoNFe(PeriodoEmissaoNFe periodoEmissaoNFe) {
		this.periodoEmissaoNFe = periodoEmissaoNFe;
	}

	public void setUfEmbarque(UnidadeFederativa ufEmbarque) {
		this.ufEmbarque = ufEmbarque;
	}

	public void setLocalEmbarque(String localEmbarque) {
		this.localEmbarque = localEmbarque;
	}

	public void setDpecNFe(DpecNFe dpecNFe) {
		this.dpecNFe = dpecNFe;
	}

	public void setNotaEmpenho(String notaEmpenho) {
		this.notaEmpenho = notaEmpenho;
	}

	public void setNrPedidoCompra(String nrPedidoCompra) {
		this.nrPedidoCompra = nrPedidoCompra;
	}

	public void setNrContrato(String nrContrato) {
		this.nrContrato = nrContrato;
	}

	public void setCondicaoPagamento(CondicoesPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public void setIndicadorEmitente(Short indicadorEmitente) {
		this.indicadorEmitente = indicadorEmitente;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	public void setTipoEmissao(Short tipoEmissao) {
		this.tipoEmissao = tipoEmissao;
	}

	public void setFinalidadeEmissao(Short finalidadeEmissao) {
		this.finalidadeEmissao = finalidadeEmissao;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public void setFormatoImpressao(Short formatoImpressao) {
		this.formatoImpressao = formatoImpressao;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public void setObservacaoNota(List<ObservacaoNotaPropria> observacaoNota) {
		this.observacaoNota = observacaoNota;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	public void setVolumes(List<VolumeNFe> volumes) {
		this.volumes = volumes;
	}

	public void setLivrosFiscais(List<LivroFiscal> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	public void setInscricaoSuframa(String inscricaoSuframa) {
		this.inscricaoSuframa = inscricaoSuframa;
	}

	public void setFaturadoSuframa(Short faturadoSuframa) {
		this.faturadoSuframa = faturadoSuframa;
	}

	public void setObservacaoIntFiscalNotaFiscalPropria(List<ObservacaoIntFiscalNotaFiscalPropria> observacaoIntFiscalNotaFiscalPropria) {
		this.observacaoIntFiscalNotaFiscalPropria = observacaoIntFiscalNotaFiscalPropria;
	}

	public void setNotaManual(Short notaManual) {
		this.notaManual = notaManual;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	public void setValoresNfPropria(ValoresNfPropria valoresNfPropria) {
		this.valoresNfPropria = valoresNfPropria;
	}

	public void setDadosTransNfPropria(DadosTransNfPropria dadosTransNfPropria) {
		this.dadosTransNfPropria = dadosTransNfPropria;
	}

	public void setItensNotaPropria(List<ItemNotaFiscalPropria> itensNotaPropria) {
		this.itensNotaPropria = itensNotaPropria;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	public void setEnviadoReceita(Short enviadoReceita) {
		this.enviadoReceita = enviadoReceita;
	}

	@Override
	public String toString() {
		return getNumeroNota() != null && getSerie() != null ? "Nr Nota: " + getNumeroNota().toString() + " Serie: " + getSerie() : super.toString() + " Emissão: "
				+ DateUtil.dateToStr(getDataEmissaoNota());
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof NotaFiscalPropria)) {
			return false;
		}
		if (this.getIdentificador() == null || ((NotaFiscalPropria) other).getIdentificador() == null) {
			return super.equals(other);
		}
		NotaFiscalPropria castOther = (NotaFiscalPropria) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Serie informada")
	@Column(name = "serie_inf", nullable = true, length = 3)
	public String getSerieInf() {
		return serieInf;
	}

	public void setSerieInf(String serieInf) {
		this.serieInf = serieInf;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@DinamycReportMethods(name = "Fatura Titulos NF")
	public FaturaTituloNF getFaturaTitulosNF() {
		return faturaTitulosNF;
	}

	public void setFaturaTitulosNF(FaturaTituloNF faturaTitulosNF) {
		this.faturaTitulosNF = faturaTitulosNF;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@DinamycReportMethods(name = "Cancelamento NFe")
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public CancelamentoNFe getCancelamentoNFe() {
		return cancelamentoNFe;
	}

	public void setCancelamentoNFe(CancelamentoNFe cancelamentoNFe) {
		this.cancelamentoNFe = cancelamentoNFe;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@DinamycReportMethods(name = "Evento Cancelamento NFe")
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE })
	public EvtNFeCancelamento getEvtNFeCancelamento() {
		return evtNFeCancelamento;
	}

	public void setEvtNFeCancelamento(EvtNFeCancelamento evtNFeCancelamento) {
		this.evtNFeCancelamento = evtNFeCancelamento;
	}

	@Column(name = "liberar_imp_danfe", nullable = true)
	@DinamycReportMethods(name = "Liberar impressao danfe")
	public Short getLiberarImpDanfe() {
		return liberarImpDanfe;
	}

	public void setLiberarImpDanfe(Short liberarImpDanfe) {
		this.liberarImpDanfe = liberarImpDanfe;
	}

	@OneToOne(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Local Entrega NF Propria")
	public LocalEntregaNFPropria getLocalEntregaNFPropria() {
		return localEntregaNFPropria;
	}

	public void setLocalEntregaNFPropria(LocalEntregaNFPropria localEntregaNFPropria) {
		this.localEntregaNFPropria = localEntregaNFPropria;
	}

	@OneToOne(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Local Retirada NF Propria")
	public LocalRetiradaNFPropria getLocalRetiradaNFPropria() {
		return localRetiradaNFPropria;
	}

	public void setLocalRetiradaNFPropria(LocalRetiradaNFPropria localRetiradaNFPropria) {
		this.localRetiradaNFPropria = localRetiradaNFPropria;
	}

	@Column(name = "inf_local_entrega", nullable = true)
	@DinamycReportMethods(name = "Infromar Local Entrega NF Propria")
	public Short getInformarLocalEntregaNFPropria() {
		return informarLocalEntregaNFPropria;
	}

	public void setInformarLocalEntregaNFPropria(Short informarLocalEntregaNFPropria) {
		this.informarLocalEntregaNFPropria = informarLocalEntregaNFPropria;
	}

	@Column(name = "inf_local_retirada", nullable = true)
	@DinamycReportMethods(name = "Infromar Local Retirada NF Propria")
	public Short getInformarLocalRetiradaNFPropria() {
		return informarLocalRetiradaNFPropria;
	}

	public void setInformarLocalRetiradaNFPropria(Short informarLocalRetiradaNFPropria) {
		this.informarLocalRetiradaNFPropria = informarLocalRetiradaNFPropria;
	}

	@Column(name = "ind_consumidor_final", nullable = true)
	@DinamycReportMethods(name = "Indicador Consumidor Final")
	public Short getIndicadorConsumidorFinal() {
		return indicadorConsumidorFinal;
	}

	public void setIndicadorConsumidorFinal(Short indicadorConsumidorFinal) {
		this.indicadorConsumidorFinal = indicadorConsumidorFinal;
	}

	@Column(name = "ind_presenca_consumidor", nullable = true)
	@DinamycReportMethods(name = "Indicador Presenca Consumidor")
	public Short getIndicadorPresencaConsumidor() {
		return indicadorPresencaConsumidor;
	}

	public void setIndicadorPresencaConsumidor(Short indicadorPresencaConsumidor) {
		this.indicadorPresencaConsumidor = indicadorPresencaConsumidor;
	}

	@Column(name = "hora_emissao", nullable = true)
	@Temporal(TemporalType.TIME)
	@DinamycReportMethods(name = "Hora Emissao")
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	@Column(name = "hora_entrada_saida", nullable = true)
	@Temporal(TemporalType.TIME)
	@DinamycReportMethods(name = "Hora Entrada Saida")
	public Date getHoraEntradaSaida() {
		return horaEntradaSaida;
	}

	public void setHoraEntradaSaida(Date horaEntradaSaida) {
		this.horaEntradaSaida = horaEntradaSaida;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@DinamycReportMethods(name = "Grupo Documentos referenciados")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.MERGE })
	@DinamycReportMethods(name = "Pedidos Comercio")
	public List<PedidoComercio> getPedidosComercio() {
		return pedidosComercio;
	}

	public void setPedidosComercio(List<PedidoComercio> pedidosComercio) {
		this.pedidosComercio = pedidosComercio;
	}

	@OneToOne(mappedBy = "notaFiscalPropria")
	@Fetch(FetchMode.SELECT)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Evento Epec")
	public EvtNFeEpec getEvtentoEpec() {
		return evtentoEpec;
	}

	public void setEvtentoEpec(EvtNFeEpec evtentoEpec) {
		this.evtentoEpec = evtentoEpec;
	}

	
	@Column(name = "contribuinte_estado", nullable = true)
	@DinamycReportMethods(name = "Contribuinte Estado")
	public Short getContribuinteEstado() {
		return contribuinteEstado;
	}

	public void setContribuinteEstado(Short contribuinteEstado) {
		this.contribuinteEstado = contribuinteEstado;
	}
	
	@OneToMany (mappedBy="notaFiscalPropria")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Autorizacao Download XML NFe")
	public List<NFeAutDownloadXML> getNfeAutDownloadXML() {
		return nfeAutDownloadXML;
	}

	public void setNfeAutDownloadXML(List<NFeAutDownloadXML> nfeAutDownloadXML) {
		this.nfeAutDownloadXML = nfeAutDownloadXML;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO_MOEDA")
	@DinamycReportMethods(name = "Cotacao Moeda")
	@ForeignKey(name = "FK_NOTA_PROPRIA_COTACAO_MOEDA")
	public CotacaoMoeda getCotacaoMoeda() {
		return cotacaoMoeda;
	}

	public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
		this.cotacaoMoeda = cotacaoMoeda;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_gera_nf_lei_ativos_cont", nullable = true)
	@DinamycReportMethods(name = "Geracao NF Leitura Ativos Contrato")
	@ForeignKey(name = "FK_NOTA_PROPRIA_GER_LEI_AT_CONT")
	public GeraNFLeitAtivosContrato getGeraNFLeitAtivosContrato() {
		return geraNFLeitAtivosContrato;
	}

	public void setGeraNFLeitAtivosContrato(GeraNFLeitAtivosContrato geraNFLeitAtivosContrato) {
		this.geraNFLeitAtivosContrato = geraNFLeitAtivosContrato;
	}
	
	@OneToOne(optional = true, mappedBy = "notaPropriaGerada", fetch = FetchType.LAZY)	
	@DinamycReportMethods(name = "Devolucao Vendas")
	public DevolucaoVendas getDevolucaoVendas() {
		return devolucaoVendas;
	}

	public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_FATURAMENTO_NF", nullable = true)
	@ForeignKey(name = "FK_NOTA_PROPRIA_pre_fat_nf")
	@DinamycReportMethods(name = "Pre Faturamento NF")
	public PreFaturamentoNF getPreFaturamentoNF() {
		return preFaturamentoNF;
	}

	public void setPreFaturamentoNF(PreFaturamentoNF preFaturamentoNF) {
		this.preFaturamentoNF = preFaturamentoNF;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACIDADE_ENTRADA", nullable = true)
	@DinamycReportMethods(name = "Acuracidade Entrada")
	@ForeignKey(name = "FK_NOTA_PROPRIA_apur_entrada")
	public ApuracidadeEstoque getApuracidadeEntrada() {
		return apuracidadeEntrada;
	}

	public void setApuracidadeEntrada(ApuracidadeEstoque apuracidadeEntrada) {
		this.apuracidadeEntrada = apuracidadeEntrada;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACIDADE_SAIDA", nullable = true)
	@DinamycReportMethods(name = "Acuracidade Saida")
	@ForeignKey(name = "FK_NOTA_PROPRIA_apur_saida")
	public ApuracidadeEstoque getApuracidadeSaida() {
		return apuracidadeSaida;
	}

	public void setApuracidadeSaida(ApuracidadeEstoque apuracidadeSaida) {
		this.apuracidadeSaida = apuracidadeSaida;
	}
	

	private CadastroNacionalObra cadastroNacionalObra;
	private ClassificacaoClientes classificacaoCliente;
	private List<InfPagamentoNfPropria> infPagamentoNfPropria = new ArrayList<InfPagamentoNfPropria>();
	private Short informarDadosReformaTributaria;
	private Short informarNotaObra;
	private IntegracaoNotaPropriaNotas integracaoNotaPropriaNotas;
	private MeioPagamento meioPagamento;
	private NFCeControleCaixa nfceControleCaixa;
	private ProcessoImportacao processoImportacao;
	private Representante representante;
	private List<TicketFiscal> ticketsFiscal = new ArrayList<TicketFiscal>();
	private Short tipoObraConstrucao;
	private Short geradaNFCe;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CADASTRO_NACIONAL_OBRA")
	@ForeignKey(name = "FK_NOTA_PROPR_CAD_NACION_OBRA")
	@DinamycReportMethods(name = "Cadastro Nacional Obra")
	public CadastroNacionalObra getCadastroNacionalObra() {
		return cadastroNacionalObra;
	}

	public void setCadastroNacionalObra(CadastroNacionalObra cadastroNacionalObra) {
		this.cadastroNacionalObra = cadastroNacionalObra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTE")
	@ForeignKey(name = "FK_NOTA_PROPRIA_CLASSIF_CLIENTE")
	@DinamycReportMethods(name = "Classificacao Cliente")
	public ClassificacaoClientes getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoClientes classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@DinamycReportMethods(name = "Inf Pagamento Nf Propria")
	public List<InfPagamentoNfPropria> getInfPagamentoNfPropria() {
		return infPagamentoNfPropria;
	}

	public void setInfPagamentoNfPropria(List<InfPagamentoNfPropria> infPagamentoNfPropria) {
		this.infPagamentoNfPropria = infPagamentoNfPropria;
	}

	@Column(name = "INFORMAR_DADOS_REFORMA_TRIBUTAR")
	@DinamycReportMethods(name = "Informar Dados Reforma Tributaria")
	public Short getInformarDadosReformaTributaria() {
		return informarDadosReformaTributaria;
	}

	public void setInformarDadosReformaTributaria(Short informarDadosReformaTributaria) {
		this.informarDadosReformaTributaria = informarDadosReformaTributaria;
	}

	@Column(name = "INFORMAR_NOTA_OBRA")
	@DinamycReportMethods(name = "Informar Nota Obra")
	public Short getInformarNotaObra() {
		return informarNotaObra;
	}

	public void setInformarNotaObra(Short informarNotaObra) {
		this.informarNotaObra = informarNotaObra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INTEGRAC_NOTA_PROPRIA_NOTAS")
	@ForeignKey(name = "FK_NOTA_PRO_INT_NOTA_PRO_NOTAS")
	@DinamycReportMethods(name = "Integracao Nota Propria Notas")
	public IntegracaoNotaPropriaNotas getIntegracaoNotaPropriaNotas() {
		return integracaoNotaPropriaNotas;
	}

	public void setIntegracaoNotaPropriaNotas(IntegracaoNotaPropriaNotas integracaoNotaPropriaNotas) {
		this.integracaoNotaPropriaNotas = integracaoNotaPropriaNotas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_NOTA_PROPRIA_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_NOTA_PROPR_NFCE_CONTRO_CAIXA")
	@DinamycReportMethods(name = "Nfce Controle Caixa")
	public NFCeControleCaixa getNfceControleCaixa() {
		return nfceControleCaixa;
	}

	public void setNfceControleCaixa(NFCeControleCaixa nfceControleCaixa) {
		this.nfceControleCaixa = nfceControleCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCESSO_IMPORTACAO")
	@ForeignKey(name = "FK_NOTA_PROPRIA_PROCES_IMPORTAC")
	@DinamycReportMethods(name = "Processo Importacao")
	public ProcessoImportacao getProcessoImportacao() {
		return processoImportacao;
	}

	public void setProcessoImportacao(ProcessoImportacao processoImportacao) {
		this.processoImportacao = processoImportacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@ForeignKey(name = "FK_NOTA_PROPRIA_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NOTA_PROPRIA_TICKETS_FISCAL", joinColumns = {@JoinColumn(name = "ID_NOTA_PROPRIA")}, inverseJoinColumns = {@JoinColumn(name = "ID_TICKET_FISCAL")})
	@ForeignKey(name = "FK_NOTA_PROPR_TICKETS_FISCAL_1", inverseName = "FK_NOTA_PROPR_TICKETS_FISCAL_2")
	@DinamycReportMethods(name = "Tickets Fiscal")
	public List<TicketFiscal> getTicketsFiscal() {
		return ticketsFiscal;
	}

	public void setTicketsFiscal(List<TicketFiscal> ticketsFiscal) {
		this.ticketsFiscal = ticketsFiscal;
	}

	@Column(name = "TIPO_OBRA_CONSTRUCAO")
	@DinamycReportMethods(name = "Tipo Obra Construcao")
	public Short getTipoObraConstrucao() {
		return tipoObraConstrucao;
	}

	public void setTipoObraConstrucao(Short tipoObraConstrucao) {
		this.tipoObraConstrucao = tipoObraConstrucao;
	}

	@Column(name = "GERADA_NF_CE")
	@DinamycReportMethods(name = "Gerada NFCe")
	public Short getGeradaNFCe() {
		return geradaNFCe;
	}

	public void setGeradaNFCe(Short geradaNFCe) {
		this.geradaNFCe = geradaNFCe;
	}

	private CategoriaPessoa categoriaPessoa;
	private Short tipoIntermediadorComercial = 0;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_NOTA_PROPRIA_CATEGOR_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	@Column(name = "TIPO_INTERMEDIADOR_COMERCIAL")
	@DinamycReportMethods(name = "Tipo Intermediador Comercial")
	public Short getTipoIntermediadorComercial() {
		return tipoIntermediadorComercial;
	}

	public void setTipoIntermediadorComercial(Short tipoIntermediadorComercial) {
		this.tipoIntermediadorComercial = tipoIntermediadorComercial;
	}

	private List<CupomFiscalNota> cuponsReferenciados = new ArrayList<CupomFiscalNota>();
	private List<NotaFiscalPropria> notaReferenciada = new ArrayList<NotaFiscalPropria>();
	private List<NotaFiscalTerceiros> notaTerceirosReferenciadas = new ArrayList<NotaFiscalTerceiros>();
	private List<ProcessoFiscal> processosReferenciados = new ArrayList<ProcessoFiscal>();

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Cupons Referenciados")
	public List<CupomFiscalNota> getCuponsReferenciados() {
		return cuponsReferenciados;
	}

	public void setCuponsReferenciados(List<CupomFiscalNota> cuponsReferenciados) {
		this.cuponsReferenciados = cuponsReferenciados;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NOTA_PROPRIA_NOTA_REFERENCIADA", joinColumns = {@JoinColumn(name = "ID_NOTA_PROPRIA")}, inverseJoinColumns = {@JoinColumn(name = "ID_NOTA_REFERENCIADA")})
	@ForeignKey(name = "FK_NOTA_PROPRIA_NOTA_REFERENC_1", inverseName = "FK_NOTA_PROPRIA_NOTA_REFERENC_2")
	@DinamycReportMethods(name = "Nota Referenciada")
	public List<NotaFiscalPropria> getNotaReferenciada() {
		return notaReferenciada;
	}

	public void setNotaReferenciada(List<NotaFiscalPropria> notaReferenciada) {
		this.notaReferenciada = notaReferenciada;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NOTA_PROPRIA_NOTA_TERC_REF", joinColumns = {@JoinColumn(name = "ID_NOTA_PROPRIA")}, inverseJoinColumns = {@JoinColumn(name = "ID_NOTA_TERCEIROS")})
	@ForeignKey(name = "FK_NOTA_PROPRIA_NOTA_TERC_REF_1", inverseName = "FK_NOTA_PROPRIA_NOTA_TERC_REF_2")
	@DinamycReportMethods(name = "Nota Terceiros Referenciadas")
	public List<NotaFiscalTerceiros> getNotaTerceirosReferenciadas() {
		return notaTerceirosReferenciadas;
	}

	public void setNotaTerceirosReferenciadas(List<NotaFiscalTerceiros> notaTerceirosReferenciadas) {
		this.notaTerceirosReferenciadas = notaTerceirosReferenciadas;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NOTA_PROPRIA_PROCESSOS_REF", joinColumns = {@JoinColumn(name = "ID_NOTA_PROPRIA")}, inverseJoinColumns = {@JoinColumn(name = "ID_PROCESSO_FISCAL")})
	@ForeignKey(name = "FK_NOTA_PROPRIA_PROCESSOS_REF_1", inverseName = "FK_NOTA_PROPRIA_PROCESSOS_REF_2")
	@DinamycReportMethods(name = "Processos Referenciados")
	public List<ProcessoFiscal> getProcessosReferenciados() {
		return processosReferenciados;
	}

	public void setProcessosReferenciados(List<ProcessoFiscal> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}

	private List<NotaFiscalPropriaFreteCtrc> notaPropriaFreteCtrc = new ArrayList<NotaFiscalPropriaFreteCtrc>();
	private FinalidadeEmNFe finalidadeEmNFe;
	private FinalidadeEmNFeTipo finalidadeEmNFeTipo;
	private IntermediadorComercial intermediadorComercial;
	private List<DadosRecAgrNfPropria> receitasAgronomicas = new ArrayList<DadosRecAgrNfPropria>();

	@OneToMany(mappedBy = "notaPropria", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Propria Frete Ctrc")
	public List<NotaFiscalPropriaFreteCtrc> getNotaPropriaFreteCtrc() {
		return notaPropriaFreteCtrc;
	}

	public void setNotaPropriaFreteCtrc(List<NotaFiscalPropriaFreteCtrc> notaPropriaFreteCtrc) {
		this.notaPropriaFreteCtrc = notaPropriaFreteCtrc;
	}

	@ManyToOne(targetEntity = FinalidadeEmNFe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FINALIDADE_EM_NFE")
	public FinalidadeEmNFe getFinalidadeEmNFe() {
		return finalidadeEmNFe;
	}

	public void setFinalidadeEmNFe(FinalidadeEmNFe finalidadeEmNFe) {
		this.finalidadeEmNFe = finalidadeEmNFe;
	}

	@ManyToOne(targetEntity = FinalidadeEmNFeTipo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FINALIDADE_EM_NFE_TIPO")
	public FinalidadeEmNFeTipo getFinalidadeEmNFeTipo() {
		return finalidadeEmNFeTipo;
	}

	public void setFinalidadeEmNFeTipo(FinalidadeEmNFeTipo finalidadeEmNFeTipo) {
		this.finalidadeEmNFeTipo = finalidadeEmNFeTipo;
	}

	@ManyToOne(targetEntity = IntermediadorComercial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INTERMEDIADOR_COMERCIAL")
	public IntermediadorComercial getIntermediadorComercial() {
		return intermediadorComercial;
	}

	public void setIntermediadorComercial(IntermediadorComercial intermediadorComercial) {
		this.intermediadorComercial = intermediadorComercial;
	}

	@OneToMany(mappedBy = "notaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<DadosRecAgrNfPropria> getReceitasAgronomicas() {
		return receitasAgronomicas;
	}

	public void setReceitasAgronomicas(List<DadosRecAgrNfPropria> receitasAgronomicas) {
		this.receitasAgronomicas = receitasAgronomicas;
	}
}
