/*
 * Maps one row of ITEM_ORDEM_COMPRA as a JPA/Hibernate entity whose mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the getter and setter pairs,
 * not the fields. Each row belongs to one OrdemCompra and links a Produto, UnidadeMedida,
 * NaturezaOperacao and an ItemOrdemCompraLivroFiscal record, plus Double amounts, percentages and
 * Short flags for desconto, frete, seguro and despesa acessória. GradeItemOrdemCompra and
 * ItemOrdemCompraNecCompra children are saved and removed with the item by cascade, while the
 * ItemRecepcaoMercadorias list is owned by the other side. Equality follows the generated
 * identifier once both instances have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The annotations' name attributes hold display labels for this entity in query and report
 * screens; each getter's DinamycReportMethods label does the same for one property.
 */
@Entity
@Table(name = "ITEM_ORDEM_COMPRA")
@QueryClassFinder(name = "Item Ordem Compra")
@DinamycReportClass(name = "Item Ordem Compra")
public class ItemOrdemCompra implements Serializable {

	/**
	 * Null until the sequence-backed generator assigns a value on first persist; equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	private String complemento;
	private String observacoes;
	/**
	 * Field initializers and the constructor only set defaults for new objects; on load the
	 * provider calls the setters with stored values, including null, so these defaults are not
	 * guaranteed on loaded rows.
	 */
	private Short fechado = (short)  0;
	private Short gerarReqLancarNota = (short) 0;
	private Double valorUnitario = 0.0;
  private Double vrProduto;
	private Double vrServico;
	private Double valorAgregado;
	private Double quantidadeTotal;
	/**
	 * Starts at 1.0 rather than 0.0, so a quantity multiplied by this factor stays unchanged until
	 * a real factor is set.
	 */
	private Double fatorConversao;
	private Marca marca;
	private Produto produto;
	private PlanoConta planoContaDeb;
	private CentroCusto centroCustoReq;
	private OrdemCompra ordemCompra;
	private ModeloFiscal modeloFiscal;
	private UnidadeMedida unidadeMedida;
	private NaturezaOperacao naturezaOperacao;
	/**
	 * Exposed through a getter marked Transient, so this reference is held in memory only and is
	 * never written to or read from the table.
	 */
	private ItemUnidadeMedida itemUnidadeMedida;
	private NaturezaRequisicao naturezaRequisicao;
	private PlanoContaGerencial planoContaGerencial;
	/**
	 * Owned one-to-one with cascade and orphan removal: saving or deleting this item does the same
	 * to the fiscal-book record.
	 */
	private ItemOrdemCompraLivroFiscal itemOrdemCompraLF;
	/**
	 * Inverse side of the GradeItemOrdemCompra.itemOrdemCompra mapping; a child is linked in the
	 * database only through its own reference back to this item, so adding to this list alone does
	 * not set that link.
	 */
	private List<GradeItemOrdemCompra> gradeItemOrdemCompra;
	private List<ItemRecepcaoMercadorias> itemRecepcaoMercadorias;
	private Double valorCusto;
	private Long prazoEntrega;
	private Double valorDesconto = 0.0;
	private Double valorFrete = 0.0;
	private Double vrSeguro = 0.0;
	private Double valorDespAcessoria = 0.0;
	private Double percDesconto;
	private Double percFrete;
	private Double percDespesaAcessoria;
	private Double percSeguro;
	private Short descontoItem;
	private Short despAcessItem;
	private Short seguroItem;
	private Short freteItem;
	private Short tipoDesconto;
	private Short tipoFrete;
	private Short tipoSeguro;
	private Short tipoDespAcessoria;
	private Integer nrSequencial;
	/**
	 * Serves as the optimistic-lock version, not only as an audit time.
	 */
	private Timestamp dataAtualizacao;
	private List<ItemOrdemCompraNecCompra> itemOrdemCompraNecCompra;
	/**
	 * Defaults to 0 for a new item; the shown code gives no meaning to its values.
	 */
	private Short ativo = 0;
	private Double valorUnitarioMoeda = 0.0;
	private CotacaoMoeda cotacaoMoeda;
	private Moeda moeda;

	/**
	 * No-argument constructor, needed by the persistence provider to instantiate rows before it
	 * fills them through the setters.
	 */
	public ItemOrdemCompra() {
		// Amounts start at 0.0 instead of null, so arithmetic on a fresh item does not unbox a
		// null Double and throw NullPointerException.
		this.vrProduto = 0.0;
		this.vrServico = 0.0;
		this.valorAgregado = 0.0;
		this.quantidadeTotal = 0.0;
		this.valorCusto = 0.0;
		this.fatorConversao = 1.0;
		this.percFrete = 0.0;
		this.percDespesaAcessoria = 0.0;
    this.percSeguro = 0.0;
    this.percDesconto = 0.0;
    // Lists start empty rather than null, so callers can add children to a new item without a null
    // check.
    this.gradeItemOrdemCompra = new ArrayList<GradeItemOrdemCompra>();
    this.itemRecepcaoMercadorias = new ArrayList<ItemRecepcaoMercadorias>();
    this.itemOrdemCompraNecCompra = new ArrayList<ItemOrdemCompraNecCompra>();

    // The per-item flags for frete, seguro, despesa acessória and desconto all start at 0.
    this.freteItem = (short) 0;
    this.seguroItem = (short) 0;
    this.despAcessItem = (short) 0;
    this.descontoItem = (short) 0;

    // The four tipo codes start at 1; the shown code does not define what 1 selects.
    this.tipoDesconto = (short) 1;
    this.tipoFrete = (short) 1;
    this.tipoSeguro = (short) 1;
    this.tipoDespAcessoria = (short) 1;

    // Starts at 0; nothing here assigns the real sequence number, so callers must set it.
    this.nrSequencial = 0;

	}

	/**
	 * The generator named "sequence" draws values from the database sequence
	 * GEN_ITEM_ORDEM_COMPRA; because the Id annotation sits on this getter, the whole entity uses
	 * property access.
	 */
	@Id
	@Column(name = "ID_ITEM_ORDEM_COMPRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ORDEM_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "complemento", length = 80)
	@DinamycReportMethods(name = "Complemento")
	public String getComplemento() {
		return complemento;
	}

	/**
	 * Column allows up to 2000 characters, against 80 for complemento.
	 */
	@Column(name = "observacoes", length = 2000)
	@DinamycReportMethods(name = "Observaçoes")
	public String getObservacoes() {
		return observacoes;
	}

	/**
	 * Mapped with nullable = false, so an insert needs a NaturezaOperacao set; the same holds for
	 * ordemCompra, produto, unidadeMedida, itemOrdemCompraLF and quantidadeTotal.
	 */
	@ManyToOne
	@JoinColumn(name = "id_natureza_operacao", nullable = false)
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_ITEM_ORDEM_COM_NAT_OPERACAO")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	/**
	 * Transient takes precedence, so the join column and foreign key declared with it never reach
	 * the table.
	 */
	@Transient
	@JoinColumn(name = "ID_ITEM_UNIDADE_MEDIDA")
	@ManyToOne
	@DinamycReportMethods(name = "Item Unid. Medida")
	@ForeignKey(name = "FK_ITEM_ORDEM_COM_ITEM_UM")
	public ItemUnidadeMedida getItemUnidadeMedida() {
		return itemUnidadeMedida;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "valor_desp_acessoria", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Desp. Acessoria")
	public Double getValorDespAcessoria() {
		return valorDespAcessoria;
	}

	@Column(name = "valor_frete", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	@Column(name = "valor_unitario", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return valorUnitario;
	}

  @Column(name = "vr_produto", scale = 15, precision = 6)
  @DinamycReportMethods(name = "Valor Produto")
	public Double getVrProduto() {
    return vrProduto;
  }

  @Column(name = "vr_seguro", scale = 15, precision = 6)
  @DinamycReportMethods(name = "Valor Seguro")
	public Double getVrSeguro() {
		return vrSeguro;
	}

  @Column(name = "vr_servico", scale = 15, precision = 6)
  @DinamycReportMethods(name = "Valor Servico")
	public Double getVrServico() {
    return vrServico;
  }

	@JoinColumn(name = "id_marca")
	@ManyToOne
	@DinamycReportMethods(name = "Marca")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_MARCA")
	public Marca getMarca() {
		return marca;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_fiscal")
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_MOD_FISCAL")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	/**
	 * The join column lives on this table and is non-nullable, so an ItemOrdemCompraLivroFiscal
	 * must be attached before the item is flushed; both the JPA and the Hibernate cascade settings
	 * apply, and replacing it lets orphan removal delete the old record.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "ID_ITEM_ORD_COMPRA_LF", nullable = false)
	@DinamycReportMethods(name = "Item Ordem Compra Livro Fiscal")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_ITEM_LF")
	public ItemOrdemCompraLivroFiscal getItemOrdemCompraLF() {
		return itemOrdemCompraLF;
	}

	/**
	 * No cascade is declared, so changes to this list are not saved from this side; each
	 * ItemRecepcaoMercadorias row is saved through its own itemOrdemCompra reference.
	 */
	@OneToMany(mappedBy = "itemOrdemCompra")
	@DinamycReportMethods(name = "Itens Recepcao Mercadorias")
	public List<ItemRecepcaoMercadorias> getItemRecepcaoMercadorias() {
		return itemRecepcaoMercadorias;
	}

	/**
	 * The report label states the encoding: 0 means no and 1 means yes; new items start at 0.
	 */
	@DinamycReportMethods(name = "Fechado (0-Nao/1-Sim)")
	@Column(name = "FECHADO")
	public Short getFechado() {
		return fechado;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_PC_GERENCI")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_custo_req")
	@DinamycReportMethods(name = "Centro Custo Req.")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_C_CUSTO")
	public CentroCusto getCentroCustoReq() {
		return centroCustoReq;
	}

	/**
	 * Column name is gerar_lanc_req_nota, which differs in word order from the property name, so
	 * queries on the table must use the column name.
	 */
	@Column(name = "gerar_lanc_req_nota")
	@DinamycReportMethods(name = "Gerar Req. Lancar Nota")
	public Short getGerarReqLancarNota() {
		return gerarReqLancarNota;
	}

	@Column(name = "VALOR_AGREGADO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Agregado")
	public Double getValorAgregado() {
		return valorAgregado;
	}

	/**
	 * Many items point to one OrdemCompra through ID_ORDEM_COMPRA; this reference is what the
	 * ordem side would map back by.
	 */
	@JoinColumn(name = "ID_ORDEM_COMPRA", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.OrdemCompra.class)
	@DinamycReportMethods(name = "Ordem Compra")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_OC")
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	@JoinColumn(name = "ID_PC_DEB")
	@ManyToOne(targetEntity = selverio.model.vo.PlanoConta.class)
	@DinamycReportMethods(name = "Plano Conta D\u00e9bito")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_PC_DEB")
	public PlanoConta getPlanoContaDeb() {
		return planoContaDeb;
	}

	/**
	 * toString depends on this reference; with no Produto set it falls back to the default Object
	 * text.
	 */
	@JoinColumn(name = "ID_PRODUTO", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.Produto.class)
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	/**
	 * Non-nullable column, but the Double default of 0.0 set by the constructor satisfies it for
	 * new items.
	 */
	@Column(name = "QUANTIDADE_TOTAL", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	@JoinColumn(name = "ID_UNIDADE_MEDIDA", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.UnidadeMedida.class)
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_UN_MEDIDA")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	/**
	 * Cascade ALL plus DELETE_ORPHAN means a grid row removed from this list is deleted at flush;
	 * Hibernate tracks the list instance it loaded, so editing it in place is the path that keeps
	 * orphan tracking intact.
	 */
	@OneToMany(mappedBy = "itemOrdemCompra")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Unidade Medida")
	public List<GradeItemOrdemCompra> getGradeItemOrdemCompra() {
		return gradeItemOrdemCompra;
	}

	/**
	 * Defaults to 1.0 from the constructor; stored in FATOR_CONVERSAO.
	 */
	@Column(name = "FATOR_CONVERSAO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Fator de Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_NAT_REQ")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public void setFechado(Short fechado) {
		this.fechado = fechado;
	}

	public void setGerarReqLancarNota(Short gerarReqLancarNota) {
		this.gerarReqLancarNota = gerarReqLancarNota;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public void setVrSeguro(Double vrSeguro) {
		this.vrSeguro = vrSeguro;
	}

	public void setValorDespAcessoria(Double valorDespAcessoria) {
		this.valorDespAcessoria = valorDespAcessoria;
	}

  public void setVrProduto(Double vrProduto) {
    this.vrProduto = vrProduto;
  }

  public void setVrServico(Double vrServico) {
    this.vrServico = vrServico;
  }

	public void setValorAgregado(Double valorAgregado) {
		this.valorAgregado = valorAgregado;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}

	public void setCentroCustoReq(CentroCusto centroCustoReq) {
		this.centroCustoReq = centroCustoReq;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	public void setItemUnidadeMedida(ItemUnidadeMedida itemUnidadeMedida) {
		this.itemUnidadeMedida = itemUnidadeMedida;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	public void setItemOrdemCompraLF(ItemOrdemCompraLivroFiscal itemOrdemCompraLF) {
		this.itemOrdemCompraLF = itemOrdemCompraLF;
	}

	public void setItemRecepcaoMercadorias(List<ItemRecepcaoMercadorias> itemRecepcaoMercadorias) {
		this.itemRecepcaoMercadorias = itemRecepcaoMercadorias;
	}

	/**
	 * Swaps the whole list instance; on a loaded item whose collection has orphan removal,
	 * Hibernate can refuse the flush when the collection it tracks is no longer referenced, so
	 * prefer clearing and refilling the existing list.
	 */
	public void setGradeItemOrdemCompra(List<GradeItemOrdemCompra> gradeItemOrdemCompra) {
		this.gradeItemOrdemCompra = gradeItemOrdemCompra;
	}

	/**
	 * Example: a Produto with identificador 12 and nome "Parafuso" gives "12 - Parafuso"; a null
	 * Produto gives the Object default.
	 */
	@Override
	public String toString() {
		return produto != null ? produto.getIdentificador() + " - " + produto.getNome() : super.toString();
	}

	/**
	 * Any non-ItemOrdemCompra, including null, is unequal because instanceof is false for null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOrdemCompra))
			return false;
		ItemOrdemCompra castOther = (ItemOrdemCompra) other;
		// Two instances with the same non-null identificador are equal even if every other field
		// differs.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// When either side has no identificador yet, equality falls back to reference
			// identity, so two unsaved items are equal only if they are the same object.
			return super.equals(other);
		}
	}

	/**
	 * Uses only identificador; all unsaved items share the hash of a null value, and the hash
	 * changes when persist assigns the id, so an item put in a hash-based collection before saving
	 * may not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_custo", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor de custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(name = "prazo_entrega")
	@DinamycReportMethods(name = "Prazo Entrega")
	public Long getPrazoEntrega() {
		return prazoEntrega;
	}

	public void setPrazoEntrega(Long prazoEntrega) {
		this.prazoEntrega = prazoEntrega;
	}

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

	@Column(name = "tipo_desp_acess")
	@DinamycReportMethods(name = "Tipo Desp Acessoria")
	public Short getTipoDespAcessoria() {
		return tipoDespAcessoria;
	}

	public void setTipoDespAcessoria(Short tipoDespAcessoria) {
		this.tipoDespAcessoria = tipoDespAcessoria;
	}

	@Column(name = "PERC_DESCONTO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	@Column(name = "PERC_FRETE", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

	@Column(name = "PERC_DESP_ACESSORIA", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria")
	public Double getPercDespesaAcessoria() {
		return percDespesaAcessoria;
	}

	public void setPercDespesaAcessoria(Double percDespesaAcessoria) {
		this.percDespesaAcessoria = percDespesaAcessoria;
	}

	@Column(name = "PERC_SEGURO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	@Column(name = "nr_sequencial")
	@DinamycReportMethods(name = "Nr Sequencial")
	public Integer getNrSequencial() {
		return nrSequencial;
	}

	public void setNrSequencial(Integer nrSequencial) {
		this.nrSequencial = nrSequencial;
	}

	/**
	 * The Version annotation makes the provider compare this timestamp on each update and replace
	 * it with a new one, so an update from a stale copy fails instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Called by the provider when it loads or bumps the version; setting it by hand changes which
	 * row version an update expects.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily with a separate select on first access, so reading it after the session is
	 * closed can raise Hibernate's lazy-initialization error; cascade and orphan removal mean
	 * links dropped from the list are deleted.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "itemOrdemCompra", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Ordem Compra Necessidade Compra")
	public List<ItemOrdemCompraNecCompra> getItemOrdemCompraNecCompra() {
		return itemOrdemCompraNecCompra;
	}

	/**
	 * Same rule as the grid setter: replacing the list instance, rather than modifying it, can
	 * break orphan tracking on a loaded item.
	 */
	public void setItemOrdemCompraNecCompra(List<ItemOrdemCompraNecCompra> itemOrdemCompraNecCompra) {
		this.itemOrdemCompraNecCompra = itemOrdemCompraNecCompra;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Unlike the other amounts, this column sets precision 15 with scale 2, and it starts at 0.0.
	 */
	@Column(name = "VALOR_UNITARIO_MOEDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Unitario Moeda")
	public Double getValorUnitarioMoeda() {
		return valorUnitarioMoeda;
	}

	public void setValorUnitarioMoeda(Double valorUnitarioMoeda) {
		this.valorUnitarioMoeda = valorUnitarioMoeda;
	}

	/**
	 * Lazy many-to-one, so the provider may return an uninitialised proxy whose fields load only
	 * while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CotacaoMoeda.class)
	@JoinColumn(name = "ID_COTACAO_MOEDA")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMP_COTAC_MOEDA")
	@DinamycReportMethods(name = "Cotacao Moeda")
	public CotacaoMoeda getCotacaoMoeda() {
		return cotacaoMoeda;
	}

	public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
		this.cotacaoMoeda = cotacaoMoeda;
	}

	/**
	 * Also lazy, with nullable ID_MOEDA, so an item may carry no Moeda at all; callers must handle
	 * null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Moeda.class)
	@JoinColumn(name = "ID_MOEDA")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMPRA_MOEDA")
	@DinamycReportMethods(name = "Moeda")
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

}
