/*
 * Persists one ItemDuplicataTransporte as a row of item_dup_transporte. Each getter carries both
 * its mapping and a DinamycReportMethods label, so the JPA provider reads and writes state through
 * the accessors rather than the fields. Entities such as UnidadeFederativa, Cidade and CentroCusto
 * are reached through lazy many-to-one links. The two child lists and the NotaFiscalTerceiros in
 * notaTercGerada are saved and removed together with this item through cascades. The amount fields
 * start at zero, so a newly built instance already has values for its non-null money columns.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "item_dup_transporte")
@DinamycReportClass(name = "Item Dup. Transporte")
public class ItemDuplicataTransporte implements Serializable {

	/**
	 * Stays null until Hibernate assigns a value from the GEN_item_dup_transporte sequence on
	 * persist, so a null here marks an unsaved item.
	 */
	private Long identificador;
	/**
	 * Starts as an empty list so children can be added straight away. Because the mapping is
	 * mappedBy itemDuplicataTransporte, each child must also point back at this item, or its
	 * foreign key is never written.
	 */
	private List<ItemDupTransporteNotaPropria> itemDuplicataTransNF = new ArrayList<ItemDupTransporteNotaPropria>();
	/**
	 * Follows the same rules as the list above: it is empty at construction, and each
	 * ItemDupTransporteNotaTerceiros must reference this item for the link to be stored.
	 */
	private List<ItemDupTransporteNotaTerceiros> itemDuplicataTransNFTerc = new ArrayList<ItemDupTransporteNotaTerceiros>();
	/**
	 * Cascaded with ALL, so persisting, merging or deleting this item applies the same operation
	 * to the referenced NotaFiscalTerceiros.
	 */
	private NotaFiscalTerceiros notaTercGerada;
	private UnidadeFederativa unidadeFederativa;
	private DuplicataTransporte duplicataTransporte;
	private CentroCusto centroCusto;
	private NaturezaOperacao naturezaOperacao;
	/**
	 * Defaults to 0 instead of null, so a new item writes 0 to tipo_lancamento unless a caller
	 * sets another value.
	 */
	private Short tipoLancamento = 0;
	private String serie;
	/**
	 * Its column is declared nullable=false and, unlike the amount fields, it gets no default
	 * here, so callers must set it before the item is flushed.
	 */
	private Long numeroNota;
	private Date dataEmissao;
	private Date dataEntradaSaida;
	private Date dataCompetencia;
	/**
	 * The zero default matches the non-null valor_informado_cte column; valorIcms and valorFreteST
	 * below follow the same pattern.
	 */
	private Double valorInformadoCte = 0d;
	private UnidadeFederativa ufPrestacao;
	private TipoCTE tipoCte;
	private ModeloDocFiscal modeloDocFiscal;
	private String chave;
	private Produto produto;
	private ModeloFiscal modeloFiscal;
	private Double valorIcms = 0d;
	/**
	 * Has no initializer; the constructor sets it to 0 instead, so it is never null on a new
	 * instance.
	 */
	private Double bcFreteST;
	private Double valorFreteST = 0d;
	private CondicoesPagamento condicoesPagamento;
	private SituacaoDocumento situacaoDocumento;
	private NaturezaFrete naturezaFrete;
	/**
	 * A Short stored in GERAR_NFTERCEIROS_CTE that starts at 0 for a new item.
	 */
	private Short gerarNFTerceirosCte = 0;
	private String chaveCteSubstituido;
	private Cidade cidadePrestacao;
	private Cidade cidadeOrigem;
	private Cidade cidadeDestino;

	/**
	 * After construction, bcFreteST, valorIcms, valorFreteST and valorInformadoCte are all 0.0,
	 * tipoLancamento and gerarNFTerceirosCte are 0, both lists are empty, and every entity link,
	 * date and string is null.
	 */
	public ItemDuplicataTransporte() {

		this.bcFreteST = 0d;
	}

	@Id
	@Column(name = "ID_item_dup_transporte", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_item_dup_transporte", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both the JPA and the Hibernate cascade are set to ALL. Being lazy, the value is a proxy
	 * until first read, and reading it after the session has closed raises a lazy initialization
	 * error; this applies to every lazy link in the class.
	 */
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "id_nota_terc_gerada")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL })
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_NF_TERC")
	public NotaFiscalTerceiros getNotaTercGerada() {
		return notaTercGerada;
	}

	public void setNotaTercGerada(NotaFiscalTerceiros notaTercGerada) {
		this.notaTercGerada = notaTercGerada;
	}

	/**
	 * This is one of two links to UnidadeFederativa. It uses id_unidade_federativa, while
	 * ufPrestacao below uses id_uf_prestacao, so the two can point at different rows.
	 */
	@DinamycReportMethods(name = "Unit. Federativa")
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_federativa")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return this.unidadeFederativa;
	}

	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}

	@DinamycReportMethods(name = "Duplicata Transp.")
	@ManyToOne(targetEntity = DuplicataTransporte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_duplicata_transporte")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_DUP_TRAN")
	public DuplicataTransporte getDuplicataTransporte() {
		return duplicataTransporte;
	}

	public void setDuplicataTransporte(DuplicataTransporte duplicataTransporte) {
		this.duplicataTransporte = duplicataTransporte;
	}

	@DinamycReportMethods(name = "Centro Custo")
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@DinamycReportMethods(name = "Nat. Operacao")
	@ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_operacao")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_NAT_OP")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	/**
	 * FetchMode.SELECT loads this list with its own query on first access. With DELETE_ORPHAN,
	 * removing an element from the list deletes that child row at flush. On a managed item, change
	 * the list in place, because swapping in a new list through the setter can make Hibernate
	 * reject the flush.
	 */
	@DinamycReportMethods(name = "Notas Proprias")
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemDuplicataTransporte")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<ItemDupTransporteNotaPropria> getItemDuplicataTransNF() {
		return itemDuplicataTransNF;
	}

	public void setItemDuplicataTransNF(List<ItemDupTransporteNotaPropria> itemDuplicataTransNF) {
		this.itemDuplicataTransNF = itemDuplicataTransNF;
	}

	/**
	 * Loaded and cascaded the same way as getItemDuplicataTransNF, including orphan removal of
	 * elements dropped from the list.
	 */
	@DinamycReportMethods(name = "Notas Terceiros")
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemDuplicataTransporte")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<ItemDupTransporteNotaTerceiros> getItemDuplicataTransNFTerc() {
		return itemDuplicataTransNFTerc;
	}

	public void setItemDuplicataTransNFTerc(List<ItemDupTransporteNotaTerceiros> itemDuplicataTransNFTerc) {
		this.itemDuplicataTransNFTerc = itemDuplicataTransNFTerc;
	}

	@DinamycReportMethods(name = "Tipo Lancamento")
	@Column(name = "tipo_lancamento")
	public Short getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(Short tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	/**
	 * The class does not check the length; the serie column is only 3 characters wide.
	 */
	@DinamycReportMethods(name = "Serie")
	@Column(name = "serie", length = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@DinamycReportMethods(name = "Numero Nota")
	@Column(name = "numero_nota", nullable = false)
	public Long getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(Long numeroNota) {
		this.numeroNota = numeroNota;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day in the Date is lost after
	 * a round trip; the same applies to the two dates below.
	 */
	@DinamycReportMethods(name = "Data Emissao")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@DinamycReportMethods(name = "Data Entrada Saida")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_entrada_saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	@DinamycReportMethods(name = "Data Competencia")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_competencia")
	public Date getDataCompetencia() {
		return this.dataCompetencia;
	}

	public void setDataCompetencia(Date dataCompetencia) {
		this.dataCompetencia = dataCompetencia;
	}

	/**
	 * Mapped as Double, so in Java the amount is binary floating point, whatever precision and
	 * scale the column declares.
	 */
	@DinamycReportMethods(name = "Valor Informado CTe")
	@Column(name = "valor_informado_cte", nullable = false, precision = 2, scale = 15)
	public Double getValorInformadoCte() {
		return valorInformadoCte;
	}

	public void setValorInformadoCte(Double valorInformadoCte) {
		this.valorInformadoCte = valorInformadoCte;
	}

	@DinamycReportMethods(name = "UF Prestacao")
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_prestacao")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_UF_PREST")
	public UnidadeFederativa getUfPrestacao() {
		return ufPrestacao;
	}

	public void setUfPrestacao(UnidadeFederativa ufPrestacao) {
		this.ufPrestacao = ufPrestacao;
	}

	@DinamycReportMethods(name = "Tipo CTe")
	@ManyToOne(targetEntity = TipoCTE.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CTE")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_TIPO_CTE")
	public TipoCTE getTipoCte() {
		return tipoCte;
	}

	public void setTipoCte(TipoCTE tipoCte) {
		this.tipoCte = tipoCte;
	}

	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_MOD_D_FI")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	/**
	 * Held in a 44-character column; the class itself does not check the length.
	 */
	@DinamycReportMethods(name = "Chave")
	@Column(name = "chave", length = 44)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@DinamycReportMethods(name = "Produto")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@DinamycReportMethods(name = "Modelo Fiscal")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_MOD_FISC")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@DinamycReportMethods(name = "Valor ICMS")
	@Column(name = "valor_icms", nullable = false, precision = 2, scale = 15)
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@DinamycReportMethods(name = "BC Frete ST")
	@Column(name = "bc_frete_st", nullable = false, precision = 2, scale = 15)
	public Double getBcFreteST() {
		return bcFreteST;
	}

	public void setBcFreteST(Double bcFreteST) {
		this.bcFreteST = bcFreteST;
	}

	@DinamycReportMethods(name = "Valor Frete ST")
	@Column(name = "valor_frete_st", nullable = false, precision = 2, scale = 15)
	public Double getValorFreteST() {
		return valorFreteST;
	}

	public void setValorFreteST(Double valorFreteST) {
		this.valorFreteST = valorFreteST;
	}

	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_COND_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@DinamycReportMethods(name = "Situacao Documento")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_SIT_DOC")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	@DinamycReportMethods(name = "Natureza Frete")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_FRETE")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_NAT_FRET")
	public NaturezaFrete getNaturezaFrete() {
		return naturezaFrete;
	}

	public void setNaturezaFrete(NaturezaFrete naturezaFrete) {
		this.naturezaFrete = naturezaFrete;
	}

	@Column(name = "GERAR_NFTERCEIROS_CTE")
	@DinamycReportMethods(name = "Gerar NFTerceiros Cte")
	public Short getGerarNFTerceirosCte() {
		return gerarNFTerceirosCte;
	}

	public void setGerarNFTerceirosCte(Short gerarNFTerceirosCte) {
		this.gerarNFTerceirosCte = gerarNFTerceirosCte;
	}

	/**
	 * This is the only getter in this class that also carries QueryFieldsFinder metadata, which
	 * lists the chaveCteSubstituido field with its display name.
	 */
	@Column(name = "CHAVE_CTE_SUBSTITUIDO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chaveCteSubstituido", name = "Chave Cte Substituido") })
	@DinamycReportMethods(name = "Chave Cte Substituido")
	public String getChaveCteSubstituido() {
		return chaveCteSubstituido;
	}

	public void setChaveCteSubstituido(String chaveCteSubstituido) {
		this.chaveCteSubstituido = chaveCteSubstituido;
	}

	/**
	 * The three Cidade links use separate columns (ID_CIDADE_PRESTACAO, ID_CIDADE_ORIGEM and
	 * ID_CIDADE_DESTINO) and separate foreign key names, so each can reference a different city.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
	@JoinColumn(name = "ID_CIDADE_PRESTACAO")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_CIDADE_P")
	@DinamycReportMethods(name = "Cidade Prestacao")
	public Cidade getCidadePrestacao() {
		return cidadePrestacao;
	}

	public void setCidadePrestacao(Cidade cidadePrestacao) {
		this.cidadePrestacao = cidadePrestacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
	@JoinColumn(name = "ID_CIDADE_ORIGEM")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_CIDADE_O")
	@DinamycReportMethods(name = "Cidade Origem")
	public Cidade getCidadeOrigem() {
		return cidadeOrigem;
	}

	public void setCidadeOrigem(Cidade cidadeOrigem) {
		this.cidadeOrigem = cidadeOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
	@JoinColumn(name = "ID_CIDADE_DESTINO")
	@ForeignKey(name = "FK_ITEM_DUP_TRANSPORTE_CIDADE_D")
	@DinamycReportMethods(name = "Cidade Destino")
	public Cidade getCidadeDestino() {
		return cidadeDestino;
	}

	public void setCidadeDestino(Cidade cidadeDestino) {
		this.cidadeDestino = cidadeDestino;
	}

}
