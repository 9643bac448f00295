/*
 * Maps one line of a company-issued invoice to the ITEM_NOTA_PROPRIA table through JPA and
 * Hibernate annotations. It holds the line's amounts, tax flags, stock and accounting references
 * and its dependent records. All mapping sits on the getters, and because the identifier is
 * annotated there the provider uses property access, reading and writing state through each
 * getter/setter pair rather than the fields. The item points up to its NotaFiscalPropria and owns
 * import, tax, grade, export and observation records that cascade with it. Initializers and the
 * constructor seed many columns with starting values, and equality moves from instance identity to
 * the generated identifier once one exists.
 */
package selverio.model.vo;

import javax.persistence.TemporalType;
import javax.persistence.Temporal;
import java.util.Date;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Implements Serializable, so writing an item with Java serialization also writes every reachable
 * non-transient field. Each object in that graph (notes, products, tax records, list elements)
 * must itself be serializable or the write fails with NotSerializableException.
 */
@Entity
@Table(name = "ITEM_NOTA_PROPRIA")
@QueryClassFinder(name = "Item Nota Propria")
@DinamycReportClass(name = "Item Nota Propria")
public class ItemNotaFiscalPropria implements Serializable{

	/**
	 * Stays null until the generator on the getter assigns it during persist. Both equals and
	 * hashCode are built on this value, so their results change at that moment.
	 */
	private Long identificador;
	/**
	 * The money and percentage fields from here to vrServico start at 0.0 instead of null, so a
	 * freshly built item can be summed or saved without null checks. Their setters still accept
	 * null, which brings back the unboxing risk for any caller that passes it.
	 */
	private Double valorUnitario = 0.0;
	private Double percDesconto = 0.0;
	private Double valorDesconto = 0.0;
	private Double percFrete = 0.0;
	private Double valorFrete = 0.0;
	private Double percSeguro = 0.0;
	private Double vrSeguro = 0.0;
	private Double percDespAcessoria = 0.0;
	private Double valorDespAcessoria = 0.0;
	private Double vrProduto = 0.0;
	private Double abatimentoSuframa = 0.0;
	private Double vrServico = 0.0;
	/**
	 * Left unset here on purpose; the constructor body gives it 0, which runs after these field
	 * initializers.
	 */
	private Integer numeroItem;
	/**
	 * The constructor starts indicadorTotal and each naoCalcular flag (IPI, ICMS, II, PIS/COFINS)
	 * at 0. They are boxed Shorts, so a row loaded with a null column still comes back as null.
	 */
	private Short indicadorTotal;
	private Short naoCalcularIpi;
	private Short naoCalcularIcms;
	private Short naoCalcularII;
	private NaturezaBCCredito naturezaBCCredito;
	private String infAdicionalItem;
	private String infAdicionalItemSistema;
	private ModeloFiscal modeloFiscal;
	private IncidenciaIpi incidenciaIpi;
	private PlanoContaGerencial planoContaGerencial;
	private ModalidadeIcms modalidadeIcms;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private IncidenciaPisCofins incidenciaPisCofins;
	private ItemNotaImportacao itemNotaImportacao;
	private IncidenciaIcms incidenciaIcms;
	private ItemNotaLivroFiscal itemNotaLivroFiscal;
	/**
	 * Product and unit are separate references; the unit here uses column id_unidade_medida, while
	 * unidadeMedidaCom and unidadeMedidaTrib further down point at the same UnidadeMedida type
	 * through their own columns.
	 */
	private Produto produto;
	private UnidadeMedida unidadeMedida;
	/**
	 * Starts at 0.0, so a new item reports zero quantity rather than null until a caller fills it.
	 */
	private Double quantidadeTotal = 0.0;
	private NotaFiscalPropria notaFiscalPropria;
	private PlanoConta planoContaCred;
	/**
	 * Starts at 0.0. If a caller divides by it before setting a real factor, Double arithmetic
	 * gives Infinity (for example 10.0 / 0.0) or NaN (0.0 / 0.0) instead of throwing.
	 */
	private Double fatorConversao = 0.0;
	private PlanoConta planoContaDeb;
	private ClassificacaoVendas classificacaoVendas;
	/**
	 * Filled with a new ArrayList by the constructor rather than here. It is the inverse side of
	 * the grade relation, so a grade added to it is stored against this item only if the grade's
	 * own itemNotaFiscalPropria also points here.
	 */
	private List<GradeItemNotaFiscalPropria> gradesNotaFiscalPropria;
	/**
	 * Primitive short, so it defaults to 0 and can never hold null, unlike the boxed Short flags
	 * around it. Loading a row whose column is null into a primitive property makes Hibernate
	 * fail.
	 */
	private short desativaMovimento;
	private EstoqueTerceiros estoqueTerceiros;
	private CentroEstoque centroEstoque;
	/**
	 * The constructor sets these four tipo fields to 1, while the matching descontoItem,
	 * freteItem, seguroItem and despAcessItem flags start at 0.
	 */
	private Short tipoDesconto;
	private Short tipoFrete;
	private Short tipoSeguro;
	private Short tipoDespAcessoria;
	private Short infVrCustoManual;
	/**
	 * Starts null, as does nrPedido. The item-number reference is a Long, while the order number
	 * is a String capped at 15 characters by its column.
	 */
	private Long nrItemPedido;
	private Short naoCalcularPisCofins;
	private RelacionamentoPessoaItemNotaPropria relacionamentoPessoa;
	private Short descontoItem;
	private Short despAcessItem;
	private Short seguroItem;
	private Short freteItem;
	private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
	/**
	 * The constructor gives it 0.0 because its column is mapped nullable = false.
	 */
	private Double percComissao;
	private ClasseEnquadramentoIPI classeEnquadramentoIpi;
	private Short gerarFinanceiro;
	private String nrPedido;
	/**
	 * The constructor starts this at 0, unlike the four tipo fields above, which start at 1.
	 */
	private Short tipoCentroEstoque;
	
	/**
	 * The constructor sets all four of these to 0.0. Three of their columns (frete, seguro,
	 * desconto) are mapped nullable = false; the desp. acessoria column is not, yet it gets the
	 * same default.
	 */
	private Double vrDespAcessoriaNaoDest;
	private Double vrFreteNaoDest;
	private Double vrSeguroNaoDest;
	private Double vrDescontoNaoDest;
	
	private Representante representante;
	/**
	 * These three tax records are owned by the item through join columns in this table. Replacing
	 * one drops the previous row as an orphan when the session flushes.
	 */
	private ItemNotaPropriaCbs impostoCBS;
	private ItemNotaPropriaIbs impostoIBS;
	private ItemNotaPropriaIs impostoSeletivo;
	private ParamTribCbsIbsClass paramTribCbsIbsClass;
	/**
	 * Starts at 0 here at the declaration, not in the constructor.
	 */
	private Short issRetido = 0;
	private Cest cest;
	private Ncm ncm;
	/**
	 * Freight, discount, accessory-expense and insurance each have an ItemInf amount, a Rateado
	 * amount and an ItemInf percentage in this block. Every one of them starts at 0.0, so totals
	 * over them never meet a null on a new item.
	 */
	private Double valorFreteCTe = 0.0;
	private Double valorFreteItemInf = 0.0;
	private Double valorFreteRateado = 0.0;
	private Double valorDescontoItemInf = 0.0;
	private Double valorDescontoRateado = 0.0;
	private Double valorDespAcessItemInf = 0.0;
	private Double valorDespAcessRateado = 0.0;
	private Double valorSeguroItemInf = 0.0;
	private Double valorSeguroRateado = 0.0;
	private Double percDescontoItemInf = 0.0;
	private Double percDespAcessItemInf = 0.0;
	private Double percFreteItemInf = 0.0;
	private Double percSeguroItemInf = 0.0;
	private Double quantidadeTotalCom = 0.0;
	private NaturezaReceitaPisCofins natReceitaPisCofins;
	/**
	 * The reference key and item number start null and carry no default. The key column has no
	 * explicit length.
	 */
	private String chaveNFeRef;
	private Integer numeroItemRef;
	/**
	 * Manufacturing date, expiry date and lot number start null. Both dates are mapped as DATE
	 * only, so any time-of-day part is dropped when they are stored.
	 */
	private Date dataFabricacao;
	private Date dataValidade;
	private String nrLoteFabricacao;
	/**
	 * The three child lists are created here, so their getters never return null for a new item.
	 * Each is the inverse side of its relation, so a child is linked only when its own
	 * itemNotaFiscalPropria is set to this item.
	 */
	private List<ItemNotaExportacao> itensExportacao = new ArrayList<ItemNotaExportacao>();
	private List<ObsItemNotaPropriaContribuinte> obsItemNotaPropriaContribuinte = new ArrayList<ObsItemNotaPropriaContribuinte>();
	private List<ObsItemNotaPropriaFisco> obsItemNotaPropriaFisco = new ArrayList<ObsItemNotaPropriaFisco>();
	/**
	 * These start null, unlike valorUnitario and quantidadeTotal. Code that unboxes them, for
	 * example quantidadeTotalTrib * valorUnitarioTrib, must check for null first or it throws
	 * NullPointerException.
	 */
	private Double quantidadeTotalTrib;
	private UnidadeMedida unidadeMedidaCom;
	private UnidadeMedida unidadeMedidaTrib;
	private Double valorUnitarioCom;
	private Double valorUnitarioTrib;
	/**
	 * Seeds starting values that the field declarations leave open: zeroes for the flags and for
	 * the commission and not-destacado amounts, 1 for the four tipo fields, and an empty grade
	 * list. Without these, a new item would send null into columns mapped nullable = false, such
	 * as perc_comissao and vr_frete_nao_dest.
	 */
	public ItemNotaFiscalPropria(){
		indicadorTotal = 0;
		naoCalcularIpi = 0;
		naoCalcularIcms = 0;
		gradesNotaFiscalPropria = new ArrayList<GradeItemNotaFiscalPropria>();
		tipoDesconto = 1;
		tipoFrete = 1;
		tipoSeguro = 1;
		tipoDespAcessoria = 1;
		infVrCustoManual = 0;
		naoCalcularPisCofins = 0;
		freteItem = 0;
		seguroItem = 0;
		despAcessItem = 0;
		descontoItem = 0;
		naoCalcularII = 0;
		percComissao = 0.0;
		gerarFinanceiro = 0;
		tipoCentroEstoque = 0;
		vrFreteNaoDest = 0.0;
		vrSeguroNaoDest = 0.0;
		vrDespAcessoriaNaoDest = 0.0;
		vrDescontoNaoDest = 0.0;
		numeroItem = 0;
	}
	/**
	 * The generator named "sequence" draws values from the database sequence
	 * GEN_ITEM_NOTA_PROPRIA. Before the first persist this getter returns null, which is the case
	 * where equals falls back to instance identity and hashCode gives its fixed null-based value.
	 */
	@Id 
	@Column(name = "ID_ITEM_NOTA_PROPRIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_PROPRIA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "valor_unitario", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "perc_frete", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	@Column(name = "valor_frete", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	@Column(name = "perc_seguro", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	/**
	 * Mapped nullable = false. The 0.0 initializer covers new items, but a null passed to
	 * setVrSeguro would reach a non-null column when the row is written.
	 */
	@Column(name = "vr_seguro", scale = 15 , precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr. Seguro")
	public Double getVrSeguro() {
		return vrSeguro;
	}

	@Column(name = "perc_desp_acessoria", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria")
	public Double getPercDespAcessoria() {
		return percDespAcessoria;
	}

	@Column(name = "valor_desp_acessoria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desp. Acessoria")
	public Double getValorDespAcessoria() {
		return valorDespAcessoria;
	}

	@Column(name = "vr_produto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Produto")
	public Double getVrProduto() {
		return vrProduto;
	}

	@Column(name = "abatimento_suframa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Abatimento Suframa")
	public Double getAbatimentoSuframa() {
		return abatimentoSuframa;
	}

	/**
	 * Same non-null mapping as vrSeguro; only the 0.0 initializer keeps a new item valid.
	 */
	@Column(name = "vr_servico", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr Servico")
	public Double getVrServico() {
		return vrServico;
	}

	@Column(name = "numero_item")
	@DinamycReportMethods(name = "Numero Item")
	public Integer getNumeroItem() {
		return numeroItem;
	}

	@Column(name = "indicador_total")
	@DinamycReportMethods(name = "Indicador Total")
	public Short getIndicadorTotal() {
		return indicadorTotal;
	}

	@Column(name = "nao_calcular_ipi")
	@DinamycReportMethods(name = "Nao Calcular IPI")
	public Short getNaoCalcularIpi() {
		return naoCalcularIpi;
	}

	@Column(name = "nao_calcular_icms")
	@DinamycReportMethods(name = "Nao Calcular ICMS")
	public Short getNaoCalcularIcms() {
		return naoCalcularIcms;
	}

	/**
	 * Like the other many-to-one references here, this one is lazy. The getter can hand back an
	 * uninitialized proxy that loads its state on first use, which needs the Hibernate session
	 * still open.
	 */
	@ManyToOne(targetEntity = NaturezaBCCredito.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_bc_credito")
	@DinamycReportMethods(name = "Natureza BC Credito")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_NBC")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	/**
	 * Both additional-information texts are limited to 500 characters by their columns; longer
	 * strings exceed the column size when written.
	 */
	@Column(name = "inf_adicional_item", length = 500)
	@DinamycReportMethods(name = "Inf. Adicional Item")
	public String getInfAdicionalItem() {
		return infAdicionalItem;
	}

	@Column(name = "inf_adicional_item_sistema", length = 500)
	@DinamycReportMethods(name = "Inf. Adicional Item Sistema")
	public String getInfAdicionalItemSistema() {
		return infAdicionalItemSistema;
	}

	@ManyToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_fiscal")
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_MF")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	@ManyToOne(targetEntity = IncidenciaIpi.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_ipi")
	@DinamycReportMethods(name = "Incidencia Ipi")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_IIPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_PCG")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	@ManyToOne(targetEntity = ModalidadeIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms")
	@DinamycReportMethods(name = "Modalidade ICMS")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_MICMS")
	public ModalidadeIcms getModalidadeIcms() {
		return modalidadeIcms;
	}

	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms_st")
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_MICMSST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	@ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis_cofins")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_IPC")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	/**
	 * Owning side of the import link: the foreign key id_item_nota_importacao lives in this table.
	 * With cascade ALL, persisting, merging or removing the item does the same to the import
	 * record.
	 */
	@OneToOne(targetEntity = ItemNotaImportacao.class, fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
	@JoinColumn(name = "id_item_nota_importacao")
	@DinamycReportMethods(name = "Item Nota Importacao")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_INI")
	public ItemNotaImportacao getItemNotaImportacao() {
		return itemNotaImportacao;
	}

	@ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_icms")
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_IC")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	/**
	 * Inverse side of a one-to-one: the foreign key belongs to ItemNotaLivroFiscal's
	 * itemNotaFiscalPropria property. Setting only this field does not store the link; the livro
	 * fiscal record must point back here as well.
	 */
	@OneToOne(mappedBy = "itemNotaFiscalPropria", targetEntity = ItemNotaLivroFiscal.class, fetch = FetchType.LAZY)
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Item Nota Livro Fiscal")
	public ItemNotaLivroFiscal getItemNotaLivroFiscal() {
		return itemNotaLivroFiscal;
	}

	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_PR")
	public Produto getProduto() {
		return produto;
	}

	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_medida")
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_UM")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 4)
	@DinamycReportMethods(name = "quantidade_total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	/**
	 * Back-reference to the parent note; its foreign key id_nota_fiscal_propria is in this table,
	 * so this side decides the stored link. The finder entries declare dotted property paths from
	 * the item into the note and its nested associations (client, carrier, operation nature), each
	 * with a display name and, for series and CNPJ/CPF, a length of 18.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "notaFiscalPropria.identificador", name = "Identificador Nota Fiscal"),
			@QueryFieldFinder(field = "notaFiscalPropria.serie", name = "S\u00e9rie", length = 18),
			@QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Numero Nota"),
			@QueryFieldFinder(field = "notaFiscalPropria.situacaoDocumento.descricao", name = "Situa\u00e7\u00e3o Documento"),
			@QueryFieldFinder(field = "notaFiscalPropria.dataEmissaoNota", name = "Data de Emiss\u00e3o"),
			@QueryFieldFinder(field = "notaFiscalPropria.dataEntradaSaida", name = "Data Entrada/Saida"),
			@QueryFieldFinder(field = "notaFiscalPropria.valoresNfPropria.valorTotal", name = "Vr Total Nota"),
			@QueryFieldFinder(field = "notaFiscalPropria.dadosTransNfPropria.transportador.pessoa.nome", name = "Transportador"),
			@QueryFieldFinder(field = "notaFiscalPropria.dadosTransNfPropria.tipoFrete.descricao", name = "Tipo Frete"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.identificador", name = "Identificador Cliente"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.descricao", name = "Descri\u00e7\u00e3o Unidade Faturamento"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente", length = 18),
			@QueryFieldFinder(field = "notaFiscalPropria.naturezaOperacao.descricao", name = "Natureza de Opera\u00e7\u00e3o") })
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	/**
	 * Grades are read with a separate SELECT when the list is first touched rather than joined
	 * into the item query. With DELETE_ORPHAN, a grade removed from the list is deleted at flush,
	 * so change this list in place on a managed item instead of swapping in a new one.
	 */
	@OneToMany(mappedBy = "itemNotaFiscalPropria", fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade Itens Nota Propria")
	public List<GradeItemNotaFiscalPropria> getGradesNotaFiscalPropria() {
		return gradesNotaFiscalPropria;
	}

	/**
	 * Credit and debit accounts are both PlanoConta references, kept apart only by their columns
	 * id_plano_conta_cred and id_plano_conta_deb.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_cred")
	@DinamycReportMethods(name = "Plano Conta Cred")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_PCC")
	public PlanoConta getPlanoContaCred() {
		return planoContaCred;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_deb")
	@DinamycReportMethods(name = "Plano Conta Deb")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_PCD")
	public PlanoConta getPlanoContaDeb() {
		return planoContaDeb;
	}

	@Column(name = "fator_conversao", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	@ManyToOne(targetEntity = ClassificacaoVendas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_vendas")
	@DinamycReportMethods(name = "Classificacao Vendas")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_CV")
	public ClassificacaoVendas getClassificacaoVendas() {
		return classificacaoVendas;
	}

	/**
	 * Returns a primitive, so report or query code always sees a number here, 0 when never set.
	 */
	@Column(name = "desativa_movimento")
	@DinamycReportMethods(name = "Desativa Movimento")
	public short getDesativaMovimento() {
		return desativaMovimento;
	}

	/**
	 * Normally left to the sequence generator. Setting a value changes this item's equals and
	 * hashCode results on the spot.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	public void setVrSeguro(Double vrSeguro) {
		this.vrSeguro = vrSeguro;
	}

	public void setPercDespAcessoria(Double percDespAcessoria) {
		this.percDespAcessoria = percDespAcessoria;
	}

	public void setValorDespAcessoria(Double valorDespAcessoria) {
		this.valorDespAcessoria = valorDespAcessoria;
	}

	public void setVrProduto(Double vrProduto) {
		this.vrProduto = vrProduto;
	}

	public void setAbatimentoSuframa(Double abatimentoSuframa) {
		this.abatimentoSuframa = abatimentoSuframa;
	}

	public void setVrServico(Double vrServico) {
		this.vrServico = vrServico;
	}

	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}

	/**
	 * The argument, whatever its name, is stored in indicadorTotal.
	 */
	public void setIndicadorTotal(Short indicadorEmitente) {
		this.indicadorTotal = indicadorEmitente;
	}

	public void setNaoCalcularIpi(Short naoCalcularIpi) {
		this.naoCalcularIpi = naoCalcularIpi;
	}

	public void setNaoCalcularIcms(Short naoCalcularIcms) {
		this.naoCalcularIcms = naoCalcularIcms;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}

	public void setInfAdicionalItem(String infAdicionalItem) {
		this.infAdicionalItem = infAdicionalItem;
	}

	public void setInfAdicionalItemSistema(String infAdicionalItemSistema) {
		this.infAdicionalItemSistema = infAdicionalItemSistema;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
		this.modalidadeIcms = modalidadeIcms;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	public void setItemNotaImportacao(ItemNotaImportacao itemNotaImportacao) {
		this.itemNotaImportacao = itemNotaImportacao;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	/**
	 * Only sets this side of the inverse one-to-one; the livro fiscal record's
	 * itemNotaFiscalPropria must be set for the link to be saved.
	 */
	public void setItemNotaLivroFiscal(ItemNotaLivroFiscal itemNotaLivroFiscal) {
		this.itemNotaLivroFiscal = itemNotaLivroFiscal;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	/**
	 * Replaces the list reference outright. On a managed item, Hibernate watches the collection
	 * instance it loaded for orphans, so a swapped-in list can be rejected at flush.
	 */
	public void setGradesNotaFiscalPropria(List<GradeItemNotaFiscalPropria> gradesNotaFiscalPropria) {
		this.gradesNotaFiscalPropria = gradesNotaFiscalPropria;
	}

	public void setPlanoContaCred(PlanoConta planoContaCred) {
		this.planoContaCred = planoContaCred;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}

	public void setClassificacaoVendas(ClassificacaoVendas classificacaoVendas) {
		this.classificacaoVendas = classificacaoVendas;
	}

	/**
	 * Takes a primitive short, so callers holding a null Short must choose a value before calling.
	 */
	public void setDesativaMovimento(short desativaMovimento) {
		this.desativaMovimento = desativaMovimento;
	}

	/**
	 * Inverse one-to-one on EstoqueTerceiros' itemNotaPropria property, with JPA cascade ALL plus
	 * Hibernate ALL and DELETE_ORPHAN. No fetch type is given, so the JPA default for one-to-one
	 * (eager) applies and loading an item also loads this record.
	 */
	@OneToOne(mappedBy = "itemNotaPropria", targetEntity = EstoqueTerceiros.class, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Estoque Terceiros")
	public EstoqueTerceiros getEstoqueTerceiros() {
		return estoqueTerceiros;
	}

	/**
	 * Only sets this side; EstoqueTerceiros' itemNotaPropria decides the stored link.
	 */
	public void setEstoqueTerceiros(EstoqueTerceiros estoqueTerceiros) {
		this.estoqueTerceiros = estoqueTerceiros;
	}

	/**
	 * When the note and its number are both present, returns the label with the number appended;
	 * for note number 123 that is "Item da Nota Fiscal Numero: 123". Otherwise it falls back to
	 * Object's class-and-hash text. Reading the lazy note here can trigger a load.
	 */
	@Override
	public String toString() {
		if (getNotaFiscalPropria()!=null && getNotaFiscalPropria().getNumeroNota()!=null)
			return "Item da Nota Fiscal Numero: " + getNotaFiscalPropria().getNumeroNota();
		return super.toString();
	}

	/**
	 * Null and non-item arguments give false. If both identifiers are set, the identifiers decide:
	 * items with id 5 compare equal even as separate instances. If either is null, Object.equals
	 * applies, so two unsaved items are equal only when they are the same instance. Getters are
	 * used rather than fields, so a Hibernate proxy answers through its accessor.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNotaFiscalPropria))
			return false;
		if (getIdentificador() != null && ((ItemNotaFiscalPropria) other).getIdentificador() != null) {
			ItemNotaFiscalPropria castOther = (ItemNotaFiscalPropria) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Built only from the identifier, so every unsaved item hashes to the same HashCodeBuilder
	 * value for null. Once saved, the hash follows the id. An item put into a hash-based set or
	 * map key before persist is then filed under its old hash and has to be re-added.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	/**
	 * updatable = false means the column is written on insert only. A later setCentroEstoque on a
	 * persisted item changes the object but never the stored row. The target type comes from the
	 * return type, as no targetEntity is given.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE", updatable = false)
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}
	/**
	 * On a saved item, the new value stays in memory only, because of the insert-only column
	 * above.
	 */
	public void setCentroEstoque(CentroEstoque centroestoque) {
		this.centroEstoque = centroestoque;
	}
	/**
	 * New items carry 1 here, from the constructor.
	 */
	@Column(name = "tipo_desconto")
	@DinamycReportMethods(name = "Tipo Desconto")
	public Short getTipoDesconto() {
		return tipoDesconto;
	}
	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}
	@Column(name = "tipo_frete")
	@DinamycReportMethods(name = "Tipo Frete")
	public Short getTipoFrete() {
		return tipoFrete;
	}
	public void setTipoFrete(Short tipoFrete) {
		this.tipoFrete = tipoFrete;
	}
	@Column(name = "tipo_seguro")
	@DinamycReportMethods(name = "Tipo Seguro")
	public Short getTipoSeguro() {
		return tipoSeguro;
	}
	public void setTipoSeguro(Short tipoSeguro) {
		this.tipoSeguro = tipoSeguro;
	}
	@Column(name = "tipo_desp_acessoria")
	@DinamycReportMethods(name = "Tipo Desp Acessoria")
	public Short getTipoDespAcessoria() {
		return tipoDespAcessoria;
	}
	public void setTipoDespAcessoria(Short tipoDespAcessoria) {
		this.tipoDespAcessoria = tipoDespAcessoria;
	}
	/**
	 * Starts at 0 from the constructor.
	 */
	@Column(name = "inf_vr_custo_manual")
	@DinamycReportMethods(name = "Inf. Vr Custo Manual")
	public Short getInfVrCustoManual() {
		return infVrCustoManual;
	}
	public void setInfVrCustoManual(Short infVrCustoManual) {
		this.infVrCustoManual = infVrCustoManual;
	}
	/**
	 * Stored as a Long, while the order number itself (nrPedido) is a String.
	 */
	@Column(name = "nr_item_pedido")
	@DinamycReportMethods(name = "Nr. Item Pedido")
	public Long getNrItemPedido() {
		return nrItemPedido;
	}
	public void setNrItemPedido(Long nrItemPedido) {
		this.nrItemPedido = nrItemPedido;
	}
	@Column(name = "nao_calcular_pis_cofins")
	@DinamycReportMethods(name = "Nao Calcular Pis/Cofins")
	public Short getNaoCalcularPisCofins() {
		return naoCalcularPisCofins;
	}
	public void setNaoCalcularPisCofins(Short naoCalcularPisCofins) {
		this.naoCalcularPisCofins = naoCalcularPisCofins;
	}
		
	/**
	 * Link to the relationship of the pre-billing item this item came from, saved with the item.
	 */
	@OneToOne(mappedBy = "itemNotaPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	public RelacionamentoPessoaItemNotaPropria getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}
	/**
	 * Only sets this side; the relationship record's itemNotaPropria holds the foreign key.
	 * Cascade ALL on the getter persists and removes that record together with the item.
	 */
	public void setRelacionamentoPessoa(RelacionamentoPessoaItemNotaPropria relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	/**
	 * This flag and freteItem, seguroItem and despAcessItem all start at 0 from the constructor.
	 */
	@Column(name = "desconto_item")
	@DinamycReportMethods(name = "Desconto Item")
	public Short getDescontoItem() {
		return descontoItem;
	}
	public void setDescontoItem(Short descontoItem) {
		this.descontoItem = descontoItem;
	}
	@Column(name = "desp_acess_item")
	@DinamycReportMethods(name = "Desp Acessorias Item")
	public Short getDespAcessItem() {
		return despAcessItem;
	}
	public void setDespAcessItem(Short despAcessItem) {
		this.despAcessItem = despAcessItem;
	}
	@Column(name = "seguro_item")
	@DinamycReportMethods(name = "Seguro Item")
	public Short getSeguroItem() {
		return seguroItem;
	}
	public void setSeguroItem(Short seguroItem) {
		this.seguroItem = seguroItem;
	}
	@Column(name = "frete_item")
	@DinamycReportMethods(name = "Frete Item")
	public Short getFreteItem() {
		return freteItem;
	}
	public void setFreteItem(Short freteItem) {
		this.freteItem = freteItem;
	}
	
	/**
	 * Starts at 0, like the other naoCalcular flags.
	 */
	@Column(name = "nao_calcular_ii")
	@DinamycReportMethods(name = "Nao calcular II")
	public Short getNaoCalcularII() {
		return naoCalcularII;
	}
	public void setNaoCalcularII(Short naoCalcularII) {
		this.naoCalcularII = naoCalcularII;
	}
	@ManyToOne(targetEntity = MotivoDesoneracaoIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_motivo_desoneracao_icms")
	@DinamycReportMethods(name = "Motivo Desoneracao Icms")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_MOT_DESONE")
	public MotivoDesoneracaoIcms getMotivoDesoneracaoIcms() {
		return motivoDesoneracaoIcms;
	}
	public void setMotivoDesoneracaoIcms(MotivoDesoneracaoIcms motivoDesoneracaoIcms) {
		this.motivoDesoneracaoIcms = motivoDesoneracaoIcms;
	}
	/**
	 * Non-null in the mapping; setPercComissao(null) would send null into this column on the next
	 * write.
	 */
	@Column(name = "perc_comissao", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Percentual Comissao")
	public Double getPercComissao() {
		return percComissao;
	}
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	/**
	 * No targetEntity is given; the ClasseEnquadramentoIPI return type fixes the target.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classe_enquadramento_ipi")
	@DinamycReportMethods(name = "Classe Enquadramento IPI")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_ENQ_IPI")
	public ClasseEnquadramentoIPI getClasseEnquadramentoIpi() {
		return classeEnquadramentoIpi;
	}
	public void setClasseEnquadramentoIpi(ClasseEnquadramentoIPI classeEnquadramentoIpi) {
		this.classeEnquadramentoIpi = classeEnquadramentoIpi;
	}
	/**
	 * Starts at 0 from the constructor. It carries no report label, unlike most getters here.
	 */
	@Column(name = "gerar_financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}
	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}
	/**
	 * Capped at 15 characters by the column; a longer order number exceeds the column when
	 * written.
	 */
	@Column(name = "nr_pedido", length = 15)
	@DinamycReportMethods(name = "Nr Pedido")
	public String getNrPedido() {
		return nrPedido;
	}
	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}
	@Column(name = "tipo_centro_Estoque")
	@DinamycReportMethods(name = "Tipo Centro Estoque")
	public Short getTipoCentroEstoque() {
		return tipoCentroEstoque;
	}
	public void setTipoCentroEstoque(Short tipoCentroEstoque) {
		this.tipoCentroEstoque = tipoCentroEstoque;
	}
	
	/**
	 * Unlike the three not-destacado columns below, this one is not declared nullable = false,
	 * though the constructor still gives it 0.0.
	 */
	@Column(name = "vr_desp_acessoria_nao_dest", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Despesa Acessoria Nao Destacada")
	public Double getVrDespAcessoriaNaoDest() {
		return vrDespAcessoriaNaoDest;
	}
	public void setVrDespAcessoriaNaoDest(Double vrDespAcessoriaNaoDest) {
		this.vrDespAcessoriaNaoDest = vrDespAcessoriaNaoDest;
	}
	@Column(name = "vr_frete_nao_dest", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Frete Nao Destacado")
	public Double getVrFreteNaoDest() {
		return vrFreteNaoDest;
	}
	public void setVrFreteNaoDest(Double vrFreteNaoDest) {
		this.vrFreteNaoDest = vrFreteNaoDest;
	}
	@Column(name = "vr_seguro_nao_dest", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Seguro Nao Destacado")
	public Double getVrSeguroNaoDest() {
		return vrSeguroNaoDest;
	}
	public void setVrSeguroNaoDest(Double vrSeguroNaoDest) {
		this.vrSeguroNaoDest = vrSeguroNaoDest;
	}
	@Column(name = "vr_desconto_nao_dest", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Desconto Nao Destacado")
	public Double getVrDescontoNaoDest() {
		return vrDescontoNaoDest;
	}
	public void setVrDescontoNaoDest(Double vrDescontoNaoDest) {
		this.vrDescontoNaoDest = vrDescontoNaoDest;
	}
	/**
	 * Lazy many-to-one without cascade, like the other references to shared records here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_REPRESENTA")
	public Representante getRepresentante() {
		return representante;
	}
	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Tax detail owned by this item; it is saved and deleted with it.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaPropriaCbs.class)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_IMPOSTO_CBS")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_NF_PROPRIA_IMPOSTO_CBS")
	@DinamycReportMethods(name = "Imposto CBS")
	public ItemNotaPropriaCbs getImpostoCBS() {
		return impostoCBS;
	}

	/**
	 * With ALL and DELETE_ORPHAN on the getter, passing null or a different record here lets
	 * Hibernate delete the previous CBS row at flush.
	 */
	public void setImpostoCBS(ItemNotaPropriaCbs impostoCBS) {
		this.impostoCBS = impostoCBS;
	}

	/**
	 * Tax detail owned by this item; it is saved and deleted with it.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaPropriaIbs.class)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_IMPOSTO_IBS")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_NF_PROPRIA_IMPOSTO_IBS")
	@DinamycReportMethods(name = "Imposto IBS")
	public ItemNotaPropriaIbs getImpostoIBS() {
		return impostoIBS;
	}

	/**
	 * Same ownership as the CBS record: replacing or nulling it drops the old IBS row at flush.
	 */
	public void setImpostoIBS(ItemNotaPropriaIbs impostoIBS) {
		this.impostoIBS = impostoIBS;
	}

	/**
	 * Tax detail owned by this item; it is saved and deleted with it.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaPropriaIs.class)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_IMPOSTO_SELETIVO")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_NF_PROPRIA_IMPOSTO_IS")
	@DinamycReportMethods(name = "Imposto Seletivo")
	public ItemNotaPropriaIs getImpostoSeletivo() {
		return impostoSeletivo;
	}

	/**
	 * Same ownership as the CBS and IBS records: replacing or nulling it drops the old row at
	 * flush.
	 */
	public void setImpostoSeletivo(ItemNotaPropriaIs impostoSeletivo) {
		this.impostoSeletivo = impostoSeletivo;
	}

	/**
	 * The CBS/IBS/IS parametrization the item's reform taxes were taken from.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamTribCbsIbsClass.class)
	@JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_NF_PROPRIA_PARAM_TRIB")
	@DinamycReportMethods(name = "Parametrizacao Tributaria CBS/IBS")
	public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
		return paramTribCbsIbsClass;
	}

	/**
	 * No cascade is mapped, so the given parametrization must already be persistent. Hibernate
	 * refuses to flush a reference to a transient one.
	 */
	public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass) {
		this.paramTribCbsIbsClass = paramTribCbsIbsClass;
	}

	/**
	 * Starts at 0 from its field initializer.
	 */
	@Column(name = "ISS_RETIDO")
	@DinamycReportMethods(name = "Iss Retido")
	public Short getIssRetido() {
		return issRetido;
	}

	public void setIssRetido(Short issRetido) {
		this.issRetido = issRetido;
	}

	/**
	 * CEST and NCM are optional lazy references; both start null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cest.class)
	@JoinColumn(name = "ID_CEST")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_CEST")
	@DinamycReportMethods(name = "Cest")
	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Ncm.class)
	@JoinColumn(name = "ID_NCM")
	@ForeignKey(name = "FK_ITEM_NOTA_PROPRIA_NCM")
	@DinamycReportMethods(name = "Ncm")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	/**
	 * From here on the amount columns use precision 15 and scale 2, i.e. up to 15 digits with 2
	 * after the point.
	 */
	@Column(name = "VALOR_FRETE_CTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete CTe")
	public Double getValorFreteCTe() {
		return valorFreteCTe;
	}

	public void setValorFreteCTe(Double valorFreteCTe) {
		this.valorFreteCTe = valorFreteCTe;
	}

	@Column(name = "VALOR_FRETE_ITEM_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete Item Inf")
	public Double getValorFreteItemInf() {
		return valorFreteItemInf;
	}

	public void setValorFreteItemInf(Double valorFreteItemInf) {
		this.valorFreteItemInf = valorFreteItemInf;
	}

	@Column(name = "VALOR_FRETE_RATEADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete Rateado")
	public Double getValorFreteRateado() {
		return valorFreteRateado;
	}

	public void setValorFreteRateado(Double valorFreteRateado) {
		this.valorFreteRateado = valorFreteRateado;
	}

	@Column(name = "VALOR_DESCONTO_ITEM_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Item Inf")
	public Double getValorDescontoItemInf() {
		return valorDescontoItemInf;
	}

	public void setValorDescontoItemInf(Double valorDescontoItemInf) {
		this.valorDescontoItemInf = valorDescontoItemInf;
	}

	@Column(name = "VALOR_DESCONTO_RATEADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Rateado")
	public Double getValorDescontoRateado() {
		return valorDescontoRateado;
	}

	public void setValorDescontoRateado(Double valorDescontoRateado) {
		this.valorDescontoRateado = valorDescontoRateado;
	}

	@Column(name = "VALOR_DESP_ACESS_ITEM_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desp Acess Item Inf")
	public Double getValorDespAcessItemInf() {
		return valorDespAcessItemInf;
	}

	public void setValorDespAcessItemInf(Double valorDespAcessItemInf) {
		this.valorDespAcessItemInf = valorDespAcessItemInf;
	}

	@Column(name = "VALOR_DESP_ACESS_RATEADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desp Acess Rateado")
	public Double getValorDespAcessRateado() {
		return valorDespAcessRateado;
	}

	public void setValorDespAcessRateado(Double valorDespAcessRateado) {
		this.valorDespAcessRateado = valorDespAcessRateado;
	}

	@Column(name = "VALOR_SEGURO_ITEM_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Seguro Item Inf")
	public Double getValorSeguroItemInf() {
		return valorSeguroItemInf;
	}

	public void setValorSeguroItemInf(Double valorSeguroItemInf) {
		this.valorSeguroItemInf = valorSeguroItemInf;
	}

	/**
	 * The four ItemInf percentage columns keep 6 decimal places, against 2 for the amount columns.
	 */
	@Column(name = "PERC_DESCONTO_ITEM_INF", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Perc. Desconto Item Inf")
	public Double getPercDescontoItemInf() {
		return percDescontoItemInf;
	}

	public void setPercDescontoItemInf(Double percDescontoItemInf) {
		this.percDescontoItemInf = percDescontoItemInf;
	}

	@Column(name = "PERC_DESP_ACESS_ITEM_INF", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria Item Inf")
	public Double getPercDespAcessItemInf() {
		return percDespAcessItemInf;
	}

	public void setPercDespAcessItemInf(Double percDespAcessItemInf) {
		this.percDespAcessItemInf = percDespAcessItemInf;
	}

	@Column(name = "PERC_FRETE_ITEM_INF", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Perc. Frete Item Inf")
	public Double getPercFreteItemInf() {
		return percFreteItemInf;
	}

	public void setPercFreteItemInf(Double percFreteItemInf) {
		this.percFreteItemInf = percFreteItemInf;
	}

	@Column(name = "PERC_SEGURO_ITEM_INF", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Perc. Seguro Item Inf")
	public Double getPercSeguroItemInf() {
		return percSeguroItemInf;
	}

	public void setPercSeguroItemInf(Double percSeguroItemInf) {
		this.percSeguroItemInf = percSeguroItemInf;
	}

	@Column(name = "VALOR_SEGURO_RATEADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Seguro Rateado")
	public Double getValorSeguroRateado() {
		return valorSeguroRateado;
	}

	public void setValorSeguroRateado(Double valorSeguroRateado) {
		this.valorSeguroRateado = valorSeguroRateado;
	}

	/**
	 * Stored with 2 decimal places, like the amount columns.
	 */
	@Column(name = "QUANTIDADE_TOTAL_COM", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Total Com")
	public Double getQuantidadeTotalCom() {
		return quantidadeTotalCom;
	}

	public void setQuantidadeTotalCom(Double quantidadeTotalCom) {
		this.quantidadeTotalCom = quantidadeTotalCom;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaReceitaPisCofins.class)
	@JoinColumn(name = "ID_NAT_RECEITA_PIS_COFINS")
	@ForeignKey(name = "FK_ITE_NOT_PRO_NAT_REC_PIS_COFI")
	@DinamycReportMethods(name = "Nat Receita Pis Cofins")
	public NaturezaReceitaPisCofins getNatReceitaPisCofins() {
		return natReceitaPisCofins;
	}

	public void setNatReceitaPisCofins(NaturezaReceitaPisCofins natReceitaPisCofins) {
		this.natReceitaPisCofins = natReceitaPisCofins;
	}

	/**
	 * No length is given, so the provider's default column length applies.
	 */
	@Column(name = "CHAVE_NFE_REF")
	public String getChaveNFeRef() {
		return chaveNFeRef;
	}

	public void setChaveNFeRef(String chaveNFeRef) {
		this.chaveNFeRef = chaveNFeRef;
	}

	@Column(name = "NUMERO_ITEM_REF")
	public Integer getNumeroItemRef() {
		return numeroItemRef;
	}

	public void setNumeroItemRef(Integer numeroItemRef) {
		this.numeroItemRef = numeroItemRef;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time part set on the Date is lost
	 * after a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FABRICACAO")
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VALIDADE")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	@Column(name = "NR_LOTE_FABRICACAO")
	public String getNrLoteFabricacao() {
		return nrLoteFabricacao;
	}

	public void setNrLoteFabricacao(String nrLoteFabricacao) {
		this.nrLoteFabricacao = nrLoteFabricacao;
	}

	/**
	 * Standard JPA orphanRemoval: an export record removed from this list is deleted at flush, and
	 * removing the item removes all of them.
	 */
	@OneToMany(mappedBy = "itemNotaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemNotaExportacao> getItensExportacao() {
		return itensExportacao;
	}

	public void setItensExportacao(List<ItemNotaExportacao> itensExportacao) {
		this.itensExportacao = itensExportacao;
	}

	/**
	 * Same ownership as the export list: removed entries are deleted and the item's removal takes
	 * them all along.
	 */
	@OneToMany(mappedBy = "itemNotaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ObsItemNotaPropriaContribuinte> getObsItemNotaPropriaContribuinte() {
		return obsItemNotaPropriaContribuinte;
	}

	public void setObsItemNotaPropriaContribuinte(List<ObsItemNotaPropriaContribuinte> obsItemNotaPropriaContribuinte) {
		this.obsItemNotaPropriaContribuinte = obsItemNotaPropriaContribuinte;
	}

	/**
	 * Same ownership rules as the contribuinte observations above.
	 */
	@OneToMany(mappedBy = "itemNotaFiscalPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ObsItemNotaPropriaFisco> getObsItemNotaPropriaFisco() {
		return obsItemNotaPropriaFisco;
	}

	public void setObsItemNotaPropriaFisco(List<ObsItemNotaPropriaFisco> obsItemNotaPropriaFisco) {
		this.obsItemNotaPropriaFisco = obsItemNotaPropriaFisco;
	}

	/**
	 * No scale or precision is given, unlike quantidade_total. Starts null.
	 */
	@Column(name = "QUANTIDADE_TOTAL_TRIB")
	public Double getQuantidadeTotalTrib() {
		return quantidadeTotalTrib;
	}

	public void setQuantidadeTotalTrib(Double quantidadeTotalTrib) {
		this.quantidadeTotalTrib = quantidadeTotalTrib;
	}

	/**
	 * Unlike most references here, this one and unidadeMedidaTrib declare no named foreign key.
	 */
	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA_COM")
	public UnidadeMedida getUnidadeMedidaCom() {
		return unidadeMedidaCom;
	}

	public void setUnidadeMedidaCom(UnidadeMedida unidadeMedidaCom) {
		this.unidadeMedidaCom = unidadeMedidaCom;
	}

	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA_TRIB")
	public UnidadeMedida getUnidadeMedidaTrib() {
		return unidadeMedidaTrib;
	}

	public void setUnidadeMedidaTrib(UnidadeMedida unidadeMedidaTrib) {
		this.unidadeMedidaTrib = unidadeMedidaTrib;
	}

	/**
	 * Starts null, so unboxing needs a null check.
	 */
	@Column(name = "VALOR_UNITARIO_COM")
	public Double getValorUnitarioCom() {
		return valorUnitarioCom;
	}

	public void setValorUnitarioCom(Double valorUnitarioCom) {
		this.valorUnitarioCom = valorUnitarioCom;
	}

	/**
	 * Starts null, like valorUnitarioCom, so unboxing needs a null check.
	 */
	@Column(name = "VALOR_UNITARIO_TRIB")
	public Double getValorUnitarioTrib() {
		return valorUnitarioTrib;
	}

	public void setValorUnitarioTrib(Double valorUnitarioTrib) {
		this.valorUnitarioTrib = valorUnitarioTrib;
	}
}
