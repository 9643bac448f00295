/*
 * Maps one row of table NOTA_TERCEIROS to a Hibernate entity: scalar header columns, lazy
 * many-to-one links to lookup and party rows, inverse one-to-one links owned by other tables, and
 * child lists, some of which cascade saves and deletes. Mapping annotations sit on the getters, so
 * Hibernate reads and writes state through the getter and setter pairs, and the QueryFieldFinder
 * and DinamycReportMethods tags on those getters expose the same properties to the query finder
 * and report builder. The constructor fills numeric flags with 0, creates the lists and links a
 * fresh ValoresNfTerceiros back to this note before anything is saved. Equality and hashing are
 * keyed on the generated identifier, so their results change once the row is persisted.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * The unique constraint on ID_EVT_MANIFESTO_DEST lets at most one note row point at a given
 * EvtNFeManifestoDest row, which makes the getEvtNFeManifestoDest association a true one-to-one at
 * the database level.
 */
@Entity
@Table(name = "NOTA_TERCEIROS", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_NOTA_TERCEIROS", columnNames = { "ID_EVT_MANIFESTO_DEST" }) })
@QueryClassFinder(name = "Nota Fiscal Terceiros")
@DinamycReportClass(name = "Nota Fiscal Terceiros")
public class NotaFiscalTerceiros implements Serializable {

	// Stays null until the sequence-based generator assigns it on persist; equals, hashCode and
	// the fallback text of toString all depend on whether it is set.
	private Long identificador;
	private String serie;
	private String chaveNFE;
	private Integer numeroNota;
	private Integer numeroItensInf;
	private Short modoArredondamento;
	private Short naoRatearVlrAcess;
	private UnidadeFatFornecedor unidadeFatFornecedor;
	private ModeloDocFiscal modeloDocFiscal;
	private java.util.Date dataEmissao;
	private RecepcaoMercadorias recepcaoMercadorias;
	// Points at another row of this same table through ID_NOTA_TERCEIROS_CTRC, so a note can
	// reference a second note while both are mapped by this class.
	private NotaFiscalTerceiros notaTerceirosCtrc;
	private TipoCTE tipoCte;
	private TipoLigacaoEnergia tipoLigacaoEnergia;
	private TipoAssinanteTelefone tipoAssinanteTelefone;
	private GrupoTensaoEnergia grupoTensaoEnergia;
	private TipoConsumoEnergia tipoConsumoEnergia;
	private Requisicao requisicao;
	private NaturezaFrete naturezaFrete;
	private Short naoRatearVlrFrete;
	private Short naoRatearVlrSeguro;
	private Short naoRatearVlrDesconto;
	private Short naoRatearVlrAgregado;
	private java.util.Date dataCompetencia;
	private Short indicadorEmitente;
	private String parcelas;
	private String placaVeiculo;
	private String ufPlacaVeiculo;
	private CondicoesPagamento condicoesPagamento;
	private TipoFrete tipoFrete;
	private Transportador transportador;
	private SituacaoDocumento situacaoDocumento;
	private List<NotaFiscalPropria> notaReferenciada;
	private List<ObservacaoNotaTerceiros> observacaoNotaTerceiros;
	private List<Titulo> titulos;
	private LoteContabil loteContabil;
	private List<LivroFiscal> livrosFiscais;
	// These lists are created by field initializers, while titulos, livrosFiscais,
	// notaReferenciada and observacaoNotaTerceiros are created in the constructor; either way
	// every list is non-null after construction until a setter stores null.
	private List<ProcessoFiscal> processosReferenciados = new ArrayList<ProcessoFiscal>();
	private List<CupomFiscalNota> cuponsReferenciados = new ArrayList<CupomFiscalNota>();
	private List<ObservacaoIntFiscoNFTerceiros> observacoesIntFisco = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
	// Holds the optimistic-lock version managed through the @Version getter; callers read it but
	// should not set it by hand.
	private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private Empresa empresa;
    private Date dataEntrada;
    private ValoresNfTerceiros valoresNfTerceiros;
	private List<ItemNotaTerceiros> itemNotaTerceiros = new ArrayList<ItemNotaTerceiros>();
	private Short notaManual;
	private ConfNFTerceirosNF confNFTerceirosNF;
	private EvtNFeManifestoDest evtNFeManifestoDest;
	private UnidadeFederativa ufPrestacao;
	private String observacao;

	// Besides creating the lists, it sets every Short and Integer flag declared above the
	// constructor to 0 so that a new note is not persisted with null in those columns. Flags
	// declared further down, such as informarNotaObra and tipoObraConstrucao, are not touched here
	// and start as null.
	public NotaFiscalTerceiros() {
		this.titulos = new ArrayList<Titulo>();
		this.livrosFiscais = new ArrayList<LivroFiscal>();
		this.valoresNfTerceiros = new ValoresNfTerceiros();
		// The values row is mapped with mappedBy on its own notaFiscalTerceiros property, so the
		// foreign key is written from that side; without this back-link the cascaded insert of the
		// values row would carry no reference to this note.
		this.valoresNfTerceiros.setNotaFiscalTerceiros(this);
		this.notaManual = 0;
		this.numeroNota = 0;
		this.numeroItensInf = 0;
		this.modoArredondamento = 0;
		this.naoRatearVlrAcess = 0;
		this.naoRatearVlrFrete = 0;
		this.naoRatearVlrSeguro = 0;
		this.naoRatearVlrDesconto = 0;
		this.naoRatearVlrAgregado = 0;
		this.indicadorEmitente = 0;
		this.notaReferenciada = new ArrayList<NotaFiscalPropria>();
		this.observacaoNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();
	}

	// Placing @Id on the getter selects property access for the whole entity, so any mapping
	// annotation added to a field instead of a getter is ignored by Hibernate. Ids come from the
	// GEN_NOTA_TERCEIROS sequence through the generator named "sequence".
	@Id
	@Column(name = "ID_NOTA_TERCEIROS")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "SERIE", length = 3)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Serie") })
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	// The column holds 44 characters; the setter performs no length check, so longer values reach
	// the database unchanged and are handled there.
	@Column(name = "CHAVE_NFE", length = 44)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chaveNFE", name = "Chave NFe") })
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFE() {
		return chaveNFE;
	}

	public void setChaveNFE(String chaveNFE) {
		this.chaveNFE = chaveNFE;
	}

	@Column(name = "NUMERO_NOTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroNota", name = "Numero Nota") })
	@DinamycReportMethods(name = "Numero Nota")
	public Integer getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(Integer numeroNota) {
		this.numeroNota = numeroNota;
	}

	@Column(name = "NUMERO_ITENS_INF")
	@DinamycReportMethods(name = "Numero Itens Inf.")
	public Integer getNumeroItensInf() {
		return numeroItensInf;
	}

	public void setNumeroItensInf(Integer numeroItensInf) {
		this.numeroItensInf = numeroItensInf;
	}

	@Column(name = "MODO_ARREDONDAMENTO")
	@DinamycReportMethods(name = "Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}

	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}

	@Column(name = "NAO_RATEAR_VLR_ACESS")
	@DinamycReportMethods(name = "Nao Ratear Valor Acess.")
	public Short getNaoRatearVlrAcess() {
		return naoRatearVlrAcess;
	}

	public void setNaoRatearVlrAcess(Short naoRatearVlrAcess) {
		this.naoRatearVlrAcess = naoRatearVlrAcess;
	}

	// Lazy many-to-one: until accessed inside an open session the value may be an uninitialized
	// proxy. The finder paths navigate through fornecedor, pessoa and complemento, so those
	// properties must exist on the related entities for the search fields to resolve.
	@JoinColumn(name = "ID_UNIDADE_FAT_FORN")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatFornecedor.class)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Nome Fornecedor"),
			@QueryFieldFinder(field = "unidadeFatFornecedor.descricao", name = "Descricao Unid. Faturamento"),
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.identificador", name = "Identificador Fornecedor"),
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nomeFantasia", name = "Nome Fantasia Fornecedor", length = 60),
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ/CPF Fornecedor", length = 18), 
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst", name = "Insc. Estadual Fornecedor", length = 18) } )
	@DinamycReportMethods(name = "Unidade Fat. Fornecedor")
	@ForeignKey(name="FK_NOTA_TERCEIROS_UNID_FAT_FORN")	
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}

	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}

	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloDocFiscal.class)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloDocFiscal.descricao", name = "Modelo Doc. Fiscal") })
	@DinamycReportMethods(name = "Modelo Doc. Fiscal")
	@ForeignKey(name="FK_NOTA_TERCEIROS_MOD_DOC_FISCA")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public java.util.Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(java.util.Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	// Inverse side of the one-to-one; the foreign key lives in the RecepcaoMercadorias row, so
	// setting only this property does not change the database link.
	@OneToOne(optional = true, mappedBy = "notaFiscalTerceiros", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Recepcao Mercadorias")
	public RecepcaoMercadorias getRecepcaoMercadorias() {
		return recepcaoMercadorias;
	}

	public void setRecepcaoMercadorias(RecepcaoMercadorias recepcaoMercadorias) {
		this.recepcaoMercadorias = recepcaoMercadorias;
	}

	// Self-referencing lazy association stored in ID_NOTA_TERCEIROS_CTRC; it is nullable, so a
	// note may have no linked note.
	@JoinColumn(name = "ID_NOTA_TERCEIROS_CTRC")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@DinamycReportMethods(name = "Nota Terceiros CTRC")
	@ForeignKey(name="FK_NOTA_TERCEIROS_NT_CTRC")
	public NotaFiscalTerceiros getNotaTerceirosCtrc() {
		return notaTerceirosCtrc;
	}

	public void setNotaTerceirosCtrc(NotaFiscalTerceiros notaTerceirosCtrc) {
		this.notaTerceirosCtrc = notaTerceirosCtrc;
	}

	@JoinColumn(name = "ID_TIPO_CTE")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCTE.class)
	@DinamycReportMethods(name = "Tipo CTe")
	@ForeignKey(name="FK_NOTA_FISCAL_TERC_TIPO_CTE")	
	public TipoCTE getTipoCte() {
		return tipoCte;
	}

	public void setTipoCte(TipoCTE tipoCte) {
		this.tipoCte = tipoCte;
	}

	@JoinColumn(name = "ID_TIPO_LIGACAO_ENERGIA")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoLigacaoEnergia.class)
	@DinamycReportMethods(name = "Tipo Ligacao Energia")
	@ForeignKey(name="FK_NOTA_TERCEIROS_TP_LIG_ENERGI")
	public TipoLigacaoEnergia getTipoLigacaoEnergia() {
		return tipoLigacaoEnergia;
	}

	public void setTipoLigacaoEnergia(TipoLigacaoEnergia tipoLigacaoEnergia) {
		this.tipoLigacaoEnergia = tipoLigacaoEnergia;
	}

	@JoinColumn(name = "ID_TIPO_ASSINANTE_TEL")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAssinanteTelefone.class)
	@DinamycReportMethods(name = "Tipo Assinante Telefone")
	@ForeignKey(name="FK_NOTA_TERCEIROS_TP_ASSINANTE")	
	public TipoAssinanteTelefone getTipoAssinanteTelefone() {
		return tipoAssinanteTelefone;
	}

	public void setTipoAssinanteTelefone(TipoAssinanteTelefone tipoAssinanteTelefone) {
		this.tipoAssinanteTelefone = tipoAssinanteTelefone;
	}

	@JoinColumn(name = "ID_GRUPO_TENSAO_ENERGIA")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoTensaoEnergia.class)
	@DinamycReportMethods(name = "Grupo Tensao Energia")
	@ForeignKey(name="FK_NOTA_TERCEIROS_GR_TENSAO")	
	public GrupoTensaoEnergia getGrupoTensaoEnergia() {
		return grupoTensaoEnergia;
	}

	public void setGrupoTensaoEnergia(GrupoTensaoEnergia grupoTensaoEnergia) {
		this.grupoTensaoEnergia = grupoTensaoEnergia;
	}

	@JoinColumn(name = "ID_TIPO_CONSUMO_ENERGIA")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoConsumoEnergia.class)
	@DinamycReportMethods(name = "Tipo Consumo Energia")
	@ForeignKey(name="FK_NOTA_TERCEIROS_TP_CONS_ENERG")
	public TipoConsumoEnergia getTipoConsumoEnergia() {
		return tipoConsumoEnergia;
	}

	public void setTipoConsumoEnergia(TipoConsumoEnergia tipoConsumoEnergia) {
		this.tipoConsumoEnergia = tipoConsumoEnergia;
	}

	// Also an inverse one-to-one, owned by the notaFiscalTerc property of Requisicao; writes must
	// go through that side.
	@OneToOne(optional = true, mappedBy = "notaFiscalTerc", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Requisicao")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	@JoinColumn(name = "ID_NATUREZA_FRETE")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaFrete.class)
	@DinamycReportMethods(name = "Natureza Frete")
	@ForeignKey(name="FK_NOTA_TERCEIROS_NAT_FRETE")	
	public NaturezaFrete getNaturezaFrete() {
		return naturezaFrete;
	}

	public void setNaturezaFrete(NaturezaFrete naturezaFrete) {
		this.naturezaFrete = naturezaFrete;
	}

	@Column(name = "NAO_RATEAR_VLR_FRETE")
	@DinamycReportMethods(name = "Nao Ratear Valor Frete")
	public Short getNaoRatearVlrFrete() {
		return naoRatearVlrFrete;
	}

	public void setNaoRatearVlrFrete(Short naoRatearVlrFrete) {
		this.naoRatearVlrFrete = naoRatearVlrFrete;
	}

	@Column(name = "NAO_RATEAR_VLR_SEGURO")
	@DinamycReportMethods(name = "Nao Ratear Valor Seguro")
	public Short getNaoRatearVlrSeguro() {
		return naoRatearVlrSeguro;
	}

	public void setNaoRatearVlrSeguro(Short naoRatearVlrSeguro) {
		this.naoRatearVlrSeguro = naoRatearVlrSeguro;
	}

	@Column(name = "NAO_RATEAR_VLR_DESCONTO")
	@DinamycReportMethods(name = "Nao Ratear Valor Desconto")
	public Short getNaoRatearVlrDesconto() {
		return naoRatearVlrDesconto;
	}

	public void setNaoRatearVlrDesconto(Short naoRatearVlrDesconto) {
		this.naoRatearVlrDesconto = naoRatearVlrDesconto;
	}

	@Column(name = "NAO_RATEAR_VLR_AGREGADO")
	@DinamycReportMethods(name = "Nao Ratear Valor Agregado")
	public Short getNaoRatearVlrAgregado() {
		return naoRatearVlrAgregado;
	}

	public void setNaoRatearVlrAgregado(Short naoRatearVlrAgregado) {
		this.naoRatearVlrAgregado = naoRatearVlrAgregado;
	}

	// The column is declared not null but the constructor leaves the date unset, so callers must
	// assign it before the note is flushed.
	@Column(name = "DATA_COMPETENCIA", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Competencia")
	public java.util.Date getDataCompetencia() {
		return dataCompetencia;
	}

	public void setDataCompetencia(java.util.Date dataCompetencia) {
		this.dataCompetencia = dataCompetencia;
	}

	@Column(name = "INDICADOR_EMITENTE")
	@DinamycReportMethods(name = "Indicador Emitente")
	public Short getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(Short indicadorEmitente) {
		this.indicadorEmitente = indicadorEmitente;
	}

	@Column(name = "PARCELAS", length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@Column(name = "PLACA_VEICULO", length = 8)
	@DinamycReportMethods(name = "Placa Veiculo")
	public String getPlacaVeiculo() {
		return placaVeiculo;
	}

	public void setPlacaVeiculo(String placaVeiculo) {
		this.placaVeiculo = placaVeiculo;
	}

	@Column(name = "UF_PLACA_VEICULO", length = 2)
	@DinamycReportMethods(name = "UF Placa Veiculo")
	public String getUfPlacaVeiculo() {
		return ufPlacaVeiculo;
	}

	public void setUfPlacaVeiculo(String ufPlacaVeiculo) {
		this.ufPlacaVeiculo = ufPlacaVeiculo;
	}

	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ForeignKey(name="FK_NOTA_TERCEIROS_CON_PAGAMENTO")		
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@JoinColumn(name = "ID_TIPO_FRETE")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoFrete.class)
	@DinamycReportMethods(name = "Tipo Frete")
	@ForeignKey(name="FK_NOTA_TERCEIROS_TIPO_FRETE")	
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@JoinColumn(name = "ID_TRANSPORTADOR")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Transportador.class)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "transportador.identificador", name = "Transportador") })
	@DinamycReportMethods(name = "Transportador")
	@ForeignKey(name="FK_NOTA_TERCEIROS_TRANSPORTADOR")	
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}
	
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SituacaoDocumento.class)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoDocumento.identificador", name = "Situacao Documento") })
	@DinamycReportMethods(name = "Situacao Documento")
	@ForeignKey(name="FK_NOTA_TERCEIROS_SIT_DOC")	
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	
	// Unidirectional one-to-many through the NOTA_REFERENCIADA_TERCEIROS join table with no
	// cascade, so the referenced NotaFiscalPropria rows must already be persisted; only the join
	// rows follow this list.
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name="NOTA_REFERENCIADA_TERCEIROS", joinColumns={ @JoinColumn(name="ID_NOTA_TERCEIROS") }, inverseJoinColumns={ @JoinColumn(name="ID_NOTA_PROPRIA") } )
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name="FK_N_REF_TERC_NFT",inverseName="FK_N_REF_TERC_NFT_NFP")	
	public List<NotaFiscalPropria> getNotaReferenciada() {
		return notaReferenciada;
	}

	public void setNotaReferenciada(List<NotaFiscalPropria> notaReferenciada) {
		this.notaReferenciada = notaReferenciada;
	}

	// With cascade ALL plus DELETE_ORPHAN, removing an element from this list deletes that
	// observation row on flush. On a managed note, mutate the existing list rather than passing a
	// new one to the setter, because Hibernate tracks the original collection instance for orphan
	// removal.
	@OneToMany(mappedBy = "notaTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Observacoes")
	public List<ObservacaoNotaTerceiros> getObservacaoNotaTerceiros() {
		return observacaoNotaTerceiros;
	}

	public void setObservacaoNotaTerceiros(List<ObservacaoNotaTerceiros> observacaoNotaTerceiros) {
		this.observacaoNotaTerceiros = observacaoNotaTerceiros;
	}

	// LazyCollectionOption.FALSE overrides the FetchType.LAZY above, so titles load together with
	// the note, and FetchMode.SELECT makes that a separate select instead of a join. Titles are
	// children owned through their notaFiscalTerceiros property and are saved, deleted and
	// orphan-removed with the note.
	@OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@LazyCollection(LazyCollectionOption.FALSE)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@org.hibernate.annotations.Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	// The cascade runs from note to lot: saving a note saves a new LoteContabil assigned here, and
	// deleting the note also deletes the lot it references.
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL, targetEntity = LoteContabil.class)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteContabil.identificador", name = "Lote Contabil") })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name="FK_NOTA_TERCEIROS_LOTE_CONTABIL")	
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	// Join-table one-to-many with full cascade and orphan removal: taking a LivroFiscal out of the
	// list removes the join row and deletes the LivroFiscal row as well.
	@JoinTable(name = "NOTA_TERCEIROS_LV_FISCAL", joinColumns = { @JoinColumn(name = "ID_NOTA_TERCEIROS") }, inverseJoinColumns = { @JoinColumn(name = "ID_LIVRO_FISCAL") })
	@OneToMany(targetEntity = LivroFiscal.class, cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Livros Fiscais")
	@ForeignKey(name="FK_N_T_LV_FISCAL_NFT", inverseName = "FK_N_T_LV_FISCAL_LIV_FISC")	
	public List<LivroFiscal> getLivrosFiscais() {
		return livrosFiscais;
	}

	public void setLivrosFiscais(List<LivroFiscal> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}
	
	// No cascade is declared, so each ProcessoFiscal must be saved on its own; this list only
	// maintains rows of the PROC_REF_NF_NOTA join table.
	@JoinTable(name="PROC_REF_NF_NOTA",joinColumns={ @JoinColumn(name="ID_NOTA_TERCEIROS") },inverseJoinColumns={ @JoinColumn(name="ID_PROC_REF_NF") } )
	@OneToMany(fetch =FetchType.LAZY )
	@DinamycReportMethods(name="Processos Referenciados")
	@ForeignKey(name="FK_PROC_REF_NF_N_NFT",inverseName="FK_PROC_REF_NF_N_PROC_REF")	
	public List<ProcessoFiscal> getProcessosReferenciados() {
		return processosReferenciados;
	}

	public void setProcessosReferenciados(List<ProcessoFiscal> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}
	
	// Coupons are owned through their notaFiscalTerceiros property, so each CupomFiscalNota added
	// here must also have that property set to this note for its foreign key to be written. They
	// are loaded with a separate select when first accessed.
	@OneToMany(mappedBy="notaFiscalTerceiros", fetch=FetchType.LAZY, cascade= CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL } )
	@org.hibernate.annotations.Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Cupons Referenciados")
	public List<CupomFiscalNota> getCuponsReferenciados() {
		return cuponsReferenciados;
	}

	public void setCuponsReferenciados(List<CupomFiscalNota> cuponsReferenciados) {
		this.cuponsReferenciados = cuponsReferenciados;
	}
	
	// Same ownership pattern as the coupons: each element needs its notaFiscalTerceiros property
	// pointing back here, and elements removed from the list are deleted.
	@OneToMany(mappedBy = "notaFiscalTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL )
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Observacoes Int. Fisco")
	public List<ObservacaoIntFiscoNFTerceiros> getObservacoesIntFisco() {
		return observacoesIntFisco;
	}

	public void setObservacoesIntFisco(List<ObservacaoIntFiscoNFTerceiros> observacoesIntFisco) {
		this.observacoesIntFisco = observacoesIntFisco;
	}

	// Hibernate fills this timestamp on insert and refreshes it on each update, adding it to the
	// update condition; updating from a copy whose timestamp is stale affects no row and ends in
	// an optimistic-lock exception instead of overwriting newer data.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Not null in the database and not defaulted by the constructor, so it must be set before the
	// first flush.
	@Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
    @DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// The company link is required by the column definition; like the dates above, the constructor
	// does not set it.
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_NOTA_TERCEIROS_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// The property is named for the entry date but maps to column DATA_ENTRADA_SAIDA; it is not
	// null and has no default here.
	@Column(name = "DATA_ENTRADA_SAIDA", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntrada", name = "Data Entrada") })
	@DinamycReportMethods(name = "Data Entrada")
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	
	// Inverse one-to-one with full cascade: because the constructor always creates a values
	// object, saving a new note also inserts its values row. A replacement passed to the setter
	// needs its own setNotaFiscalTerceiros call pointing back here, as the constructor does.
	@OneToOne(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valoresNfTerceiros.valorTotal", name = "Vr Total Nota") })
	@DinamycReportMethods(name = "Valores N.F. Terceiros")
	public ValoresNfTerceiros getValoresNfTerceiros() {
		return valoresNfTerceiros;
	}

	public void setValoresNfTerceiros(ValoresNfTerceiros valoresNfTerceiros) {
		this.valoresNfTerceiros = valoresNfTerceiros;
	}
	
	// Items are owned through their notaFiscalTerceiros property and cascade fully with orphan
	// removal, so removing an item from the list deletes it on flush.
	@OneToMany(mappedBy = "notaFiscalTerceiros", fetch = FetchType.LAZY, cascade= CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens N.F. Terceiros")
	public List<ItemNotaTerceiros> getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(List<ItemNotaTerceiros> itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}
	
	// Starts at 0 from the constructor; the class itself assigns no other value.
	@Column(name = "NOTA_MANUAL")
	@DinamycReportMethods(name = "Nota Manual")	
	public Short getNotaManual() {
		return notaManual;
	}

	public void setNotaManual(Short notaManual) {
		this.notaManual = notaManual;
	}
	
	@Override
	public String toString() {
		// With a supplier unit set, numeroNota 123 yields "NF nr.: 123 - " followed by the unit's
		// description; reading that description from a lazy proxy needs an open session. Without a
		// unit it falls back to Object.toString, which prints the class name and the hex form of
		// the identifier-based hashCode below.
		return unidadeFatFornecedor != null ? "NF nr.: " + numeroNota + " - " + unidadeFatFornecedor.getDescricao() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null, and it accepts Hibernate proxies because they subclass
		// this entity; the getters are used below instead of fields so a proxy yields its real
		// identifier.
		if (!(other instanceof NotaFiscalTerceiros)) {
			return false;
		}
		NotaFiscalTerceiros castOther = (NotaFiscalTerceiros) other;
		// Two persisted notes are equal exactly when their identifiers are equal, e.g. 5 and 5. If
		// either side has no identifier yet, only the same object is equal, so two unsaved notes
		// with identical data are different.
		if(this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash depends only on the identifier; with commons-lang defaults every unsaved note
		// hashes to 17 * 37 = 629, and the value changes when persist assigns the id. An instance
		// put into a HashSet or HashMap key before saving will therefore not be found under its
		// new hash afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// Inverse one-to-one owned by the notaTerceiros property of ConfNFTerceirosNF. Only
	// DELETE_ORPHAN is declared, so saving the note does not cascade a save to this row.
	@OneToOne(optional = true, mappedBy = "notaTerceiros", fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Conferencia NF. Terceiros")
	public ConfNFTerceirosNF getConfNFTerceirosNF() {
		return confNFTerceirosNF;
	}

	public void setConfNFTerceirosNF(ConfNFTerceirosNF confNFTerceirosNF) {
		this.confNFTerceirosNF = confNFTerceirosNF;
	}

	// Owning side of the one-to-one: the note row stores the foreign key in id_evt_manifesto_dest,
	// and the class-level unique constraint blocks two notes from pointing at the same event.
	@OneToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name="id_evt_manifesto_dest")
	@DinamycReportMethods(name = "Evento Manifesto Dest.")
	@ForeignKey(name="FK_NOTA_TERCEIROS_EVT_MANIFESTO")	
	public EvtNFeManifestoDest getEvtNFeManifestoDest() {
		return evtNFeManifestoDest;
	}

	public void setEvtNFeManifestoDest(EvtNFeManifestoDest evtNFeManifestoDest) {
		this.evtNFeManifestoDest = evtNFeManifestoDest;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_uf_prestacao")
	@DinamycReportMethods(name = "UF Prestacao")
	@ForeignKey(name="FK_NOTA_TERCEIROS_UF_PRESTACAO")	
	public UnidadeFederativa getUfPrestacao() {
		return ufPrestacao;
	}

	public void setUfPrestacao(UnidadeFederativa ufPrestacao) {
		this.ufPrestacao = ufPrestacao;
	}

	// Free text column limited to 500 characters; like the other string setters, the setter does
	// not check length.
	@Column(name = "Observacao", length = 500 )
	@DinamycReportMethods(name = "observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// These fields get no value from the constructor: the objects and the two Short flags start as
	// null, and only the two lists are created by their initializers.
	private CadastroNacionalObra cadastroNacionalObra;
	private Cidade cidadePrestacao;
	private ClassificacaoClientes classificacaoPessoas;
	private List<InfPagamentoNfTerceiros> infPagamentoNfTerceiros = new ArrayList<InfPagamentoNfTerceiros>();
	private Short informarNotaObra;
	private IntegracaoNotaTerceirosNotas integracaoNotaTerceiros;
	private MeioPagamento meioPagamento;
	private List<NotaFiscalTerceirosFreteCtrc> notaTerceirosFreteCtrc = new ArrayList<NotaFiscalTerceirosFreteCtrc>();
	private Short tipoObraConstrucao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CADASTRO_NACIONAL_OBRA")
	@ForeignKey(name = "FK_NOTA_TERCE_CAD_NACION_OBRA")
	@DinamycReportMethods(name = "Cadastro Nacional Obra")
	public CadastroNacionalObra getCadastroNacionalObra() {
		return cadastroNacionalObra;
	}

	public void setCadastroNacionalObra(CadastroNacionalObra cadastroNacionalObra) {
		this.cadastroNacionalObra = cadastroNacionalObra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE_PRESTACAO")
	@ForeignKey(name = "FK_NOTA_TERCEIR_CIDADE_PRESTAC")
	@DinamycReportMethods(name = "Cidade Prestacao")
	public Cidade getCidadePrestacao() {
		return cidadePrestacao;
	}

	public void setCidadePrestacao(Cidade cidadePrestacao) {
		this.cidadePrestacao = cidadePrestacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOAS")
	@ForeignKey(name = "FK_NOTA_TERCEIR_CLASSIF_PESSOAS")
	@DinamycReportMethods(name = "Classificacao Pessoas")
	public ClassificacaoClientes getClassificacaoPessoas() {
		return classificacaoPessoas;
	}

	public void setClassificacaoPessoas(ClassificacaoClientes classificacaoPessoas) {
		this.classificacaoPessoas = classificacaoPessoas;
	}

	// Mapped by the notaFiscalTerceiros property of InfPagamentoNfTerceiros with no cascade, so
	// each payment row must be saved separately and must carry its back-reference; adding to this
	// list alone writes nothing.
	@OneToMany(mappedBy = "notaFiscalTerceiros", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Inf Pagamento Nf Terceiros")
	public List<InfPagamentoNfTerceiros> getInfPagamentoNfTerceiros() {
		return infPagamentoNfTerceiros;
	}

	public void setInfPagamentoNfTerceiros(List<InfPagamentoNfTerceiros> infPagamentoNfTerceiros) {
		this.infPagamentoNfTerceiros = infPagamentoNfTerceiros;
	}

	@Column(name = "INFORMAR_NOTA_OBRA")
	@DinamycReportMethods(name = "Informar Nota Obra")
	public Short getInformarNotaObra() {
		return informarNotaObra;
	}

	public void setInformarNotaObra(Short informarNotaObra) {
		this.informarNotaObra = informarNotaObra;
	}

	// Lazy many-to-one stored in ID_INTEGRACAO_NOTA_TERCEIROS; it is nullable, so notes entered
	// without that link simply hold null.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INTEGRACAO_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_NOTA_TERCE_INTEGR_NOTA_TERCE")
	@DinamycReportMethods(name = "Integracao Nota Terceiros")
	public IntegracaoNotaTerceirosNotas getIntegracaoNotaTerceiros() {
		return integracaoNotaTerceiros;
	}

	public void setIntegracaoNotaTerceiros(IntegracaoNotaTerceirosNotas integracaoNotaTerceiros) {
		this.integracaoNotaTerceiros = integracaoNotaTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_NOTA_TERCEIR_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	// Inverse list owned by the notaTerceiros property of NotaFiscalTerceirosFreteCtrc, with no
	// cascade; the linked rows are saved and removed on their own.
	@OneToMany(mappedBy = "notaTerceiros", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Terceiros Frete Ctrc")
	public List<NotaFiscalTerceirosFreteCtrc> getNotaTerceirosFreteCtrc() {
		return notaTerceirosFreteCtrc;
	}

	public void setNotaTerceirosFreteCtrc(List<NotaFiscalTerceirosFreteCtrc> notaTerceirosFreteCtrc) {
		this.notaTerceirosFreteCtrc = notaTerceirosFreteCtrc;
	}

	// No default is set, so the getter returns null for a new note until a value is assigned.
	@Column(name = "TIPO_OBRA_CONSTRUCAO")
	@DinamycReportMethods(name = "Tipo Obra Construcao")
	public Short getTipoObraConstrucao() {
		return tipoObraConstrucao;
	}

	public void setTipoObraConstrucao(Short tipoObraConstrucao) {
		this.tipoObraConstrucao = tipoObraConstrucao;
	}

	private CategoriaPessoa categoriaPessoa;

	// Lazy many-to-one kept in ID_CATEGORIA_PESSOA; it is nullable and has no default.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_NOTA_TERCEIR_CATEGOR_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	private String chaveCteSubstituido;
	private Cidade cidadeOrigem;
	private Cidade cidadeDestino;

	// Column width matches CHAVE_NFE at 44 characters, and the setter applies no length check.
	@Column(name = "CHAVE_CTE_SUBSTITUIDO", length = 44)
	@DinamycReportMethods(name = "Chave Cte Substituido")
	public String getChaveCteSubstituido() {
		return chaveCteSubstituido;
	}

	public void setChaveCteSubstituido(String chaveCteSubstituido) {
		this.chaveCteSubstituido = chaveCteSubstituido;
	}

	// Origin and destination both reference Cidade through separate columns, ID_CIDADE_ORIGEM and
	// ID_CIDADE_DESTINO, so the same city may appear in both roles.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE_ORIGEM")
	@ForeignKey(name = "FK_NOTA_TERCEIROS_CIDADE_ORIGEM")
	@DinamycReportMethods(name = "Cidade Origem")
	public Cidade getCidadeOrigem() {
		return cidadeOrigem;
	}

	public void setCidadeOrigem(Cidade cidadeOrigem) {
		this.cidadeOrigem = cidadeOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE_DESTINO")
	@ForeignKey(name = "FK_NOTA_TERCEIR_CIDADE_DESTINO")
	@DinamycReportMethods(name = "Cidade Destino")
	public Cidade getCidadeDestino() {
		return cidadeDestino;
	}

	public void setCidadeDestino(Cidade cidadeDestino) {
		this.cidadeDestino = cidadeDestino;
	}

	// The field initializer runs before the constructor body, so a new note starts with 0 here
	// even though the constructor does not set this flag.
	private Short finalidadeEmissao = 0;

	@Column(name = "FINALIDADE_EMISSAO")
	@DinamycReportMethods(name = "Finalidade Emissao")
	public Short getFinalidadeEmissao() {
		return finalidadeEmissao;
	}

	public void setFinalidadeEmissao(Short finalidadeEmissao) {
		this.finalidadeEmissao = finalidadeEmissao;
	}
}
