/*
 * Persistent record of one order line, mapped by JPA/Hibernate onto the ITEM_PEDIDO table through
 * annotations placed on its getters, so the provider reads and writes state through the getter and
 * setter pairs. It holds the line's prices, percentages, freight, insurance, expense and discount
 * amounts as Double values, lazy links to the order, product, unit, fiscal and commercial records,
 * and child collections for grade entries and release records. The constructor and field
 * initializers give a new instance zeroed amounts and fixed starting codes, so the columns
 * declared not-null can be inserted before any calculation fills them. Equality and hashing rest
 * on the sequence-generated identifier, and a timestamp version column guards concurrent updates.
 */
package selverio.model.vo;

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
 * The finder annotations hold dotted property paths that start at this entity, such as
 * produto.nome or pedido.nrPedidoCliente. They are plain strings, so a rename of a getter here or
 * in a related entity has to be repeated in them by hand.
 */
@Entity
@Table(name = "ITEM_PEDIDO")
@DinamycReportClass(name = "Item Pedido")
public class ItemPedido implements Serializable {

	/**
	 * Stays null until the entity is persisted, when the GEN_ITEM_PEDIDO sequence supplies it.
	 * equals and hashCode both depend on it, so their results change at that moment.
	 */
	private Long identificador;
	private Double valorUnitario;
	private Double valorFrete;
	private Double valorDesconto;
	private Double valorTotalBruto;
	private Double valorTotal;
	private Double valorBancoCredito;
	private Double valorFabrica;
	private Double percComissao;
	private Double percDesconto;
	private Double percFrete;
	private Double percDespesaAcessoria;
	private Double percSeguro;
	private Double valorDespesaAcessoria;
	private Double valorSeguro;
	private Double valorSugerido;
	private Double valorMinimo;
	private Double valorMaximo;
	private ModeloFiscal modeloFiscal;
	/**
	 * In-memory link to another item. Its getter is transient, so it is never written and is null
	 * on any instance loaded from the database.
	 */
	private ItemPedido itemOrigTransient;
	private TabelaDescFinancProduto tabDesFinancProduto;
	private ClassificacaoVendas classificacaoVendas;
	private Produto produto;
	private UnidadeMedida unidadeMedida;
	private Pedido pedido;
	private Double quantidadeTotal;
	/**
	 * The constructor replaces the default null with an empty list, so a new item can take grade
	 * entries at once.
	 */
	private List<GradeItemPedido> gradeItemPedido;
	private Double fatorConversao;
	private String infoAdicionalItem;
	private String infoAdicionalItemAux;
	private Short tipoCondicao;
	private String codigoAux;
	private String descricaoAux;
	private Long nrItemPedido;
	private String nrLoteFabricacao;
	private Date dataFabricacao;
	private Date dataValidade;
	private ItemPedidoFiscal itemPedidoFiscal;
	private Double valorDescFinanceiro;
	private Integer nrSequencial;
	private Short descontoItem;
	private Short despAcessItem;
	private Short seguroItem;
	private Short freteItem;
	private Short tipoDesconto;
	private Short tipoFrete;
	private Short tipoSeguro;
	private Short tipoDespAcessoria;
	private Double valorTotalComImpostos;
	private CentroEstoque centroEstoque;
	private BonusRepresentanteItem bonusRepItem;
	private Double percBonusRep;
	private Long prazoEntrega;
	private LancCampVendas lancCampVendas;
	private Double valorFaturado;
	private Double valorNaoFaturado;
	private VerbaVendaRepItem verbaVendaRepItem;
	private String nrPedido;
	private ItemCotacaoVendas itemCotacaoVendas;
	private Double percComissaoMin;
	private Double percComissaoMax;
	/**
	 * Set at the declaration rather than in the constructor; either way a new item starts with an
	 * empty, non-null list.
	 */
	private List<LiberacaoPedidoPedItem> liberacaoPedPedItem = new ArrayList<LiberacaoPedidoPedItem>();
	private Double valorCusto;
	private AvaliadorExpFormulas formTabDinCalcPreco;
	private AvaliadorExpFormulas formTabDinCalcComissao;
	private Short tipoTabPreco;
	/**
	 * Optimistic-lock version maintained by the provider. It is null on a new instance until the
	 * first insert.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * These fields get their zeros from initializers, which run before the constructor body.
	 * Unlike most of the earlier amounts, their columns allow NULL. Because of property access,
	 * loading a row that stores NULL passes null to the setter and replaces the zero.
	 */
	private Double valorDescontoTrib = 0.0;
	private Double valorFreteItemInf = 0.0;
	private Double valorFreteRateado = 0.0;
	private Double valorDescontoItemInf = 0.0;
	private Double valorDescontoRateado = 0.0;
	private Double valorDescontoPromocional = 0.0;
	private Double valorDespAcessItemInf = 0.0;
	private Double valorDespAcessRateado = 0.0;
	private Double valorSeguroItemInf = 0.0;
	private Double valorSeguroRateado = 0.0;
	private Double percDescTrib = 0.0;
	private Double valorUnitarioDescTrib = 0.0;
	private Double valorTotalBrutoDescTrib = 0.0;
	private Double valorTotalDescTrib = 0.0;

	/**
	 * Seeds each amount and percentage with zero, so every column declared nullable = false except
	 * the generated identifier and the order link can be inserted untouched. The identifier,
	 * associations, texts, dates, nrItemPedido and version stay null.
	 */
	public ItemPedido() {
		// The only Double field started at 1 rather than 0.
		this.fatorConversao = 1d;
		this.valorUnitario = 0d;
		this.valorFrete = 0d;
		this.valorDesconto = 0d;
		this.valorTotalBruto = 0d;
		this.valorTotal = 0d;
		this.valorBancoCredito = 0d;
		this.valorFabrica = 0d;
		this.percComissao = 0d;
		this.percDesconto = 0d;
		this.percFrete = 0d;
		this.percDespesaAcessoria = 0d;
		this.percSeguro = 0d;
		this.valorDespesaAcessoria = 0d;
		this.valorSeguro = 0d;
		this.valorSugerido = 0d;
		this.valorMinimo = 0d;
		this.valorMaximo = 0d;
		this.quantidadeTotal = 0d;
		this.gradeItemPedido = new ArrayList<GradeItemPedido>();
		// 0 is the code that the report label on getTipoCondicao names Normal.
		this.tipoCondicao = 0;
		// Starts at 1. toString prints this number, not nrItemPedido.
		this.nrSequencial = 1;
		this.valorDescFinanceiro = 0d;
		// The four per-item flags start at 0 and the four matching type codes below at 1. A new
		// item therefore has a defined value in each of these Short columns, even though none is
		// declared nullable = false.
		this.freteItem = 0;
		this.seguroItem = 0;
		this.despAcessItem = 0;
		this.descontoItem = 0;
		this.tipoDesconto = 1;
		this.tipoFrete = 1;
		this.tipoSeguro = 1;
		this.tipoDespAcessoria = 1;
		this.valorTotalComImpostos = 0d;
		this.prazoEntrega = 0l;
		this.valorFaturado = 0d;
		this.valorNaoFaturado = 0d;
		this.percBonusRep = 0d;
		this.percComissaoMin = 0d;
		this.percComissaoMax = 0d;
		this.valorCusto = 0d;
		this.tipoTabPreco = 0;
	}

	/**
	 * Annotating the getter rather than the field puts the whole entity in property access. The
	 * provider calls these setters when it loads a row, so any logic added to a setter runs on
	 * every load as well as on user edits. The generator name links this id to the GEN_ITEM_PEDIDO
	 * sequence declared just below.
	 */
	@Id
	@Column(name = "ID_ITEM_PEDIDO" , nullable = false)
	@GeneratedValue(generator = "sequence",  strategy = GenerationType.AUTO )
	@SequenceGenerator( name="sequence", sequenceName="GEN_ITEM_PEDIDO" )
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "VALOR_UNITARIO", nullable = false,precision=6,scale=15)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	@Column(name = "valor_frete", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	@Column(name = "valor_desconto", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Desc.")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "VALOR_TOTAL_BRUTO", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Tot. Bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	/**
	 * No method in this class derives one amount from another. Totals like this one are stored
	 * exactly as callers set them, so they match the unit price, quantity and charges only if
	 * callers recompute them together.
	 */
	@Column(name = "VALOR_TOTAL", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "VALOR_BANCO_DE_CREDITO", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Banco Credito")
	public Double getValorBancoCredito() {
		return valorBancoCredito;
	}

	@Column(name = "VALOR_FABRICA", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Fabrica")
	public Double getValorFabrica() {
		return valorFabrica;
	}

	@Column(name = "PERC_COMISSAO", nullable = false,precision=4,scale=15)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	@Column(name = "PERC_DESCONTO", nullable = false,precision=4,scale=15)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	@Column(name = "PERC_FRETE", nullable = false,precision=4,scale=15)
	@DinamycReportMethods(name = "Perc. Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	@Column(name = "PERC_DESP_ACESSORIA", nullable = false,precision=4,scale=15)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria")
	public Double getPercDespesaAcessoria() {
		return percDespesaAcessoria;
	}

	@Column(name = "PERC_SEGURO", nullable = false,precision=4,scale=15)
	@DinamycReportMethods(name = "Perc. Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	@Column(name = "VALOR_DESP_ACESSORIA", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Desp. Acessoria")
	public Double getValorDespesaAcessoria() {
		return valorDespesaAcessoria;
	}

	@Column(name = "VALOR_SEGURO", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getValorSeguro() {
		return valorSeguro;
	}

	@Column(name = "valor_sugerido", nullable = true,precision=4,scale=15)
	@DinamycReportMethods(name = "Valor Sugerido")
	public Double getValorSugerido() {
		return valorSugerido;
	}

	@Column(name = "valor_minimo", nullable = true,precision=4,scale=15)
	@DinamycReportMethods(name = "Valor Minimo")
	public Double getValorMinimo() {
		return valorMinimo;
	}

	@Column(name = "valor_maximo", nullable = true,precision=4,scale=15)
	@DinamycReportMethods(name = "Valor Maximo")
	public Double getValorMaximo() {
		return valorMaximo;
	}

	/**
	 * Lazy: the fiscal model's state is fetched on first access, which needs the entity to still
	 * be attached to an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscal.class)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name="FK_ITEM_PEDIDO_MOD_FIS")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	/**
	 * Transient, so this getter is not mapped and the value lives only as long as the object.
	 */
	@Transient
	public ItemPedido getItemOrigTransient() {
		return itemOrigTransient;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tab_desc_financ_prod")
	@DinamycReportMethods(name = "Tab. Des. Financ. Produto")
	@ForeignKey(name="FK_ITEM_PEDIDO_TAB_DES_FI")
	public TabelaDescFinancProduto getTabDesFinancProduto() {
		return tabDesFinancProduto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_vendas")
	@DinamycReportMethods(name = "Classificacao Vendas")
	@ForeignKey(name="FK_ITEM_PEDIDO_CLASS_VEN")
	public ClassificacaoVendas getClassificacaoVendas() {
		return classificacaoVendas;
	}
	
	/**
	 * The three finder paths let searches on items filter by the product's identifier, auxiliary
	 * code or name without a separate query on the product.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_ITEM_PEDIDO_PRODUTO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="produto.identificador", name="Identificador Produto"),
			@QueryFieldFinder(field="produto.codigoAuxiliar", name="Cod Auxiliar Produto"),	
			@QueryFieldFinder(field="produto.nome", name="Produto")
	})
	public Produto getProduto() {
		return produto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_medida")
	@DinamycReportMethods(name = "Unidade de Medida")
	@ForeignKey(name="FK_ITEM_PEDIDO_UN_M")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	/**
	 * The join column is not nullable, so setPedido must be called before the item is first
	 * flushed. The finder paths reach past the order through unidadeFatCliente to the client's
	 * person data, so each step of those paths must stay mapped on the entities along the way.
	 */
	@ManyToOne(targetEntity = Pedido.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PEDIDO", nullable = false)
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name="FK_ITEM_PEDIDO_PEDIDO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="pedido.identificador", name="Identificador Pedido"), 
			@QueryFieldFinder(field="pedido.unidadeFatCliente.cliente.pessoa.nome", name="Cliente"),
			@QueryFieldFinder(field="pedido.unidadeFatCliente.cliente.pessoa.complemento.cnpj", name="CNPJ Cliente"),
			@QueryFieldFinder(field="pedido.unidadeFatCliente.cliente.identitificador", name="Identificador Cliente"),
			@QueryFieldFinder(field="pedido.nrPedidoCliente", name="Nr. Pedido Cliente"),
	})
	public Pedido getPedido() {
		return pedido;
	}

	@Column(name = "quantidade_total", nullable = false,precision=2,scale=15)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	/**
	 * The child side owns the foreign key (mappedBy), so each GradeItemPedido must reference this
	 * item to be stored linked to it. Saving or deleting the item cascades to every entry. With
	 * DELETE_ORPHAN, an entry removed from this list has its row deleted on flush.
	 */
	@OneToMany(mappedBy = "itemPedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade Item Pedido")
	public List<GradeItemPedido> getGradeItemPedido() {
		return gradeItemPedido;
	}

	/**
	 * Nullable in the table even though the constructor starts it at 1, so a loaded row can return
	 * it as null.
	 */
	@Column(name="fator_conversao", nullable=true,precision=6,scale=15)
	@DinamycReportMethods(name = "Fator de Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	/**
	 * Normally left to the sequence generator. Setting it by hand changes equals and hashCode at
	 * once.
	 */
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	public void setValorUnitario(final Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorFrete(final Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public void setValorDesconto(final Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorTotalBruto(final Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	public void setValorTotal(final Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorBancoCredito(final Double valorBancoCredito) {
		this.valorBancoCredito = valorBancoCredito;
	}

	public void setValorFabrica(final Double valorFabrica) {
		this.valorFabrica = valorFabrica;
	}

	public void setPercComissao(final Double percComissao) {
		this.percComissao = percComissao;
	}

	public void setPercDesconto(final Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public void setPercFrete(final Double percFrete) {
		this.percFrete = percFrete;
	}

	public void setPercDespesaAcessoria(final Double percDespesaAcessoria) {
		this.percDespesaAcessoria = percDespesaAcessoria;
	}

	public void setPercSeguro(final Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	public void setValorDespesaAcessoria(final Double valorDespesaAcessoria) {
		this.valorDespesaAcessoria = valorDespesaAcessoria;
	}

	public void setValorSeguro(final Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public void setValorSugerido(final Double valorSugerido) {
		this.valorSugerido = valorSugerido;
	}

	public void setValorMinimo(final Double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public void setValorMaximo(final Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	public void setModeloFiscal(final ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	public void setItemOrigTransient(final ItemPedido itemOrigTransient) {
		this.itemOrigTransient = itemOrigTransient;
	}

	public void setTabDesFinancProduto(final TabelaDescFinancProduto tabDesFinancProduto) {
		this.tabDesFinancProduto = tabDesFinancProduto;
	}

	public void setClassificacaoVendas(final ClassificacaoVendas classificacaoVendas) {
		this.classificacaoVendas = classificacaoVendas;
	}

	public void setProduto(final Produto produto) {
		this.produto = produto;
	}

	public void setUnidadeMedida(final UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	/**
	 * Sets only this side of the link. Nothing here adds the item to any collection held by the
	 * order.
	 */
	public void setPedido(final Pedido pedido) {
		this.pedido = pedido;
	}

	public void setQuantidadeTotal(final Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * Hibernate tracks orphan removal through the collection instance it loaded. On a managed
	 * item, changing the list returned by the getter in place keeps that tracking.
	 */
	public void setGradeItemPedido(final List<GradeItemPedido> gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}

	public void setFatorConversao(final Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * Builds a short label: the sequence number only when nrItemPedido is set, then the product's
	 * own text. Example: nrItemPedido 5, nrSequencial 2 and no product give "Nr Item: 2 ". When
	 * both are present the two parts join with two spaces, as in "Nr Item: 2  Prod: …". With
	 * neither set the result is the empty string.
	 */
	@Override
	public String toString() {
	    String aux = "";
	    if (this.getNrItemPedido() != null)
		aux += "Nr Item: " + this.getNrSequencial() + " ";
	    // Reading the lazy product association here loads it if it is not yet initialized, which
	    // needs an open session.
	    if (this.getProduto() != null)
		aux += " Prod: " + this.getProduto().toString();
	    return aux;
	}

	/**
	 * Two items that both have identifiers compare by identifier alone. Otherwise only the same
	 * instance is equal. Example: two loaded copies of row 10 are equal, while two new items with
	 * identical amounts are not. Using instanceof and getters, not getClass and fields, keeps
	 * Hibernate proxy subclasses comparable with plain instances.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemPedido)) {
			return false;
		}
		ItemPedido castOther = (ItemPedido) other;
		// Both identifiers must be non-null. Comparing a saved item with an unsaved one falls
		// through to identity and yields false unless they are the same object.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Hashes the identifier only, so items equal by identifier share a hash. HashCodeBuilder adds
	 * nothing for null, so every unsaved item gets one common value. The hash changes once the
	 * sequence assigns an identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Generic primary-key accessor that returns the same identifier. Transient, so it is not
	 * mapped as a second column.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Column(name = "INF_ADICIONAL_ITEM", length = 500)
	@DinamycReportMethods(name = "Informacoes adicionais do item")
	public String getInfoAdicionalItem() {
		return infoAdicionalItem;
	}

	public void setInfoAdicionalItem(final String infoAdicionalItem) {
		this.infoAdicionalItem = infoAdicionalItem;
	}

	@Column(name = "tipo_condicao")
	@DinamycReportMethods(name = "Tipo Condicao: 0-Normal 1-Especial")
	public Short getTipoCondicao() {
		return tipoCondicao;
	}

	public void setTipoCondicao(final Short tipoCondicao) {
		this.tipoCondicao = tipoCondicao;
	}

	@Column(name = "codigo_aux", length = 20)
	@DinamycReportMethods(name = "Codigo Auxiliar")
	public String getCodigoAux() {
		return codigoAux;
	}

	public void setCodigoAux(final String codigoAux) {
		this.codigoAux = codigoAux;
	}

	@Column(name = "descricao_aux", length = 200)
	@DinamycReportMethods(name = "Descricao Auxiliar")
	public String getDescricaoAux() {
		return descricaoAux;
	}

	public void setDescricaoAux(final String descricaoAux) {
		this.descricaoAux = descricaoAux;
	}

	/**
	 * Separate from nrSequencial. toString tests this field for null but prints the other one.
	 */
	@Column(name = "nr_item_pedido")
	@DinamycReportMethods(name = "Nr Item Pedido")
	public Long getNrItemPedido() {
		return nrItemPedido;
	}

	public void setNrItemPedido(final Long nrItemPedido) {
		this.nrItemPedido = nrItemPedido;
	}

	@Column(name = "NR_LOTE_FABRICACAO", length = 60)
	@DinamycReportMethods(name = "Nr. Lote Fabricacao")
	public String getNrLoteFabricacao() {
		return nrLoteFabricacao;
	}

	public void setNrLoteFabricacao(String nrLoteFabricacao) {
		this.nrLoteFabricacao = nrLoteFabricacao;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time part on the Date is dropped when stored.
	 * The same holds for the expiry date below.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FABRICACAO")
	@DinamycReportMethods(name = "Data Fabricacao")
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VALIDADE")
	@DinamycReportMethods(name = "Data Validade")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	/**
	 * Inverse one-to-one: the fiscal record holds the foreign key and must point back at this
	 * item. Cascade ALL saves and deletes it together with the item.
	 */
	@OneToOne(optional = true, mappedBy="itemPedido", fetch = FetchType.LAZY)
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Item Pedido Fiscal")
	public ItemPedidoFiscal getItemPedidoFiscal() {
	    return itemPedidoFiscal;
	}

	public void setItemPedidoFiscal(final ItemPedidoFiscal itemPedidoFiscal) {
	    this.itemPedidoFiscal = itemPedidoFiscal;
	}

	@Column(name = "valor_Desc_financeiro", nullable = true, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Desconto Financeiro")
	public Double getValorDescFinanceiro() {
	    return valorDescFinanceiro;
	}

	public void setValorDescFinanceiro(final Double valorDescFinanceiro) {
	    this.valorDescFinanceiro = valorDescFinanceiro;
	}

	@Column(name = "nr_sequencial")
	@DinamycReportMethods(name = "Nr Sequencial")
	public Integer getNrSequencial() {
	    return nrSequencial;
	}

	public void setNrSequencial(final Integer nrSequencial) {
	    this.nrSequencial = nrSequencial;
	}

	@Column(name = "info_adicional_item_aux", length = 500)
	@DinamycReportMethods(name = "Informacao Adicional Item aux")
	public String getInfoAdicionalItemAux() {
	    return infoAdicionalItemAux;
	}

	public void setInfoAdicionalItemAux(final String infoAdicionalItemAux) {
	    this.infoAdicionalItemAux = infoAdicionalItemAux;
	}

	@Column(name = "desconto_item")
	@DinamycReportMethods(name = "Desconto Item")
	public Short getDescontoItem() {
	    return descontoItem;
	}

	public void setDescontoItem(final Short descontoItem) {
	    this.descontoItem = descontoItem;
	}

	@Column(name = "desp_acess_item")
	@DinamycReportMethods(name = "Desp Acessorias Item")
	public Short getDespAcessItem() {
	    return despAcessItem;
	}

	public void setDespAcessItem(final Short despAcessItem) {
	    this.despAcessItem = despAcessItem;
	}

	@Column(name = "seguro_item")
	@DinamycReportMethods(name = "Seguro Item")
	public Short getSeguroItem() {
	    return seguroItem;
	}

	public void setSeguroItem(final Short seguroItem) {
	    this.seguroItem = seguroItem;
	}

	@Column(name = "frete_item")
	@DinamycReportMethods(name = "Frete Item")
	public Short getFreteItem() {
	    return freteItem;
	}

	public void setFreteItem(final Short freteItem) {
	    this.freteItem = freteItem;
	}

	@Column(name = "tipo_desconto")
	@DinamycReportMethods(name = "Tipo Desconto")
	public Short getTipoDesconto() {
	    return tipoDesconto;
	}

	public void setTipoDesconto(final Short tipoDesconto) {
	    this.tipoDesconto = tipoDesconto;
	}

	@Column(name = "tipo_frete")
	@DinamycReportMethods(name = "Tipo Frete")
	public Short getTipoFrete() {
	    return tipoFrete;
	}

	public void setTipoFrete(final Short tipoFrete) {
	    this.tipoFrete = tipoFrete;
	}

	@Column(name = "tipo_seguro")
	@DinamycReportMethods(name = "Tipo Seguro")
	public Short getTipoSeguro() {
	    return tipoSeguro;
	}

	public void setTipoSeguro(final Short tipoSeguro) {
	    this.tipoSeguro = tipoSeguro;
	}

	@Column(name = "tipo_desp_acessoria")
	@DinamycReportMethods(name = "Tipo Desp Acessoria")
	public Short getTipoDespAcessoria() {
	    return tipoDespAcessoria;
	}

	public void setTipoDespAcessoria(final Short tipoDespAcessoria) {
	    this.tipoDespAcessoria = tipoDespAcessoria;
	}

	@Column(name = "valor_total_com_impostos", nullable = true, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total com Impostos")
	public Double getValorTotalComImpostos() {
	    return valorTotalComImpostos;
	}

	public void setValorTotalComImpostos(final Double valorTotalComImpostos) {
	    this.valorTotalComImpostos = valorTotalComImpostos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "id_centro_estoque")
	@ForeignKey(name="FK_ITEM_PEDIDO_CENTRO_ESTOQUE")
	public CentroEstoque getCentroEstoque() {
	    return centroEstoque;
	}

	public void setCentroEstoque(final CentroEstoque centroEstoque) {
	    this.centroEstoque = centroEstoque;
	}

	/**
	 * Being transient, the bonus item is not loaded or saved with this row and is null on any
	 * loaded instance. Code that needs it must set it after loading.
	 */
	@Transient
	@OneToOne(optional = true, mappedBy="itemPedido", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Bonus Representante")
	public BonusRepresentanteItem getBonusRepItem() {
	    return bonusRepItem;
	}

	public void setBonusRepItem(final BonusRepresentanteItem bonusRepItem) {
	    this.bonusRepItem = bonusRepItem;
	}

	@Column(name = "perc_bonus_rep", precision = 6, scale = 15, nullable = true)
	public Double getPercBonusRep() {
	    return percBonusRep;
	}

	public void setPercBonusRep(final Double percBonus) {
	    this.percBonusRep = percBonus;
	}

	@Column(name = "prazo_entrega")
	@DinamycReportMethods(name = "Prazo Entrega")
	public Long getPrazoEntrega() {
	    return prazoEntrega;
	}

	public void setPrazoEntrega(final Long prazoEntrega) {
	    this.prazoEntrega = prazoEntrega;
	}

	/**
	 * Many-to-one that owns the id_lanc_camp_vendas foreign key. Cascade ALL means saving this
	 * item also saves the referenced campaign entry, and deleting the item also deletes that
	 * entry.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lanc_camp_vendas")
	@DinamycReportMethods(name = "Lancamento Campanha Vendas")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name="FK_ITEM_PEDIDO_CAMPANHA")
	public LancCampVendas getLancCampVendas() {
	    return lancCampVendas;
	}

	public void setLancCampVendas(final LancCampVendas lancCampVendas) {
	    this.lancCampVendas = lancCampVendas;
	}

	/**
	 * Transient, so the column name given here is not used. A loaded item holds the constructor's
	 * 0 here until code fills it in memory; the same holds for the not-invoiced amount below.
	 */
	@Transient
	@Column(name = "valor_faturado")
	@DinamycReportMethods(name = "Valor Faturado")
	public Double getValorFaturado() {
	    return valorFaturado;
	}

	public void setValorFaturado(final Double valorFaturado) {
	    this.valorFaturado = valorFaturado;
	}

	@Transient
	@Column(name = "valor_nao_faturado")
	@DinamycReportMethods(name = "Valor Nao Faturado")
	public Double getValorNaoFaturado() {
	    return valorNaoFaturado;
	}

	public void setValorNaoFaturado(final Double valorNaoFaturado) {
	    this.valorNaoFaturado = valorNaoFaturado;
	}

	/**
	 * Same cascade as the campaign entry: the referenced allowance item is saved and deleted along
	 * with this order line.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_verba_venda_rep_item")
	@DinamycReportMethods(name = "Verba Venda Representante")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name="FK_ITEM_PEDIDO_VERBA")
	public VerbaVendaRepItem getVerbaVendaRepItem() {
	    return verbaVendaRepItem;
	}

	public void setVerbaVendaRepItem(final VerbaVendaRepItem verbaVendaRepItem) {
	    this.verbaVendaRepItem = verbaVendaRepItem;
	}

	@Column(name = "nr_pedido", length = 15)
	@DinamycReportMethods(name = "Nr Pedido")
	public String getNrPedido() {
	    return nrPedido;
	}

	public void setNrPedido(final String nrPedido) {
	    this.nrPedido = nrPedido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_cotacao_vendas")
	@DinamycReportMethods(name = "Item Cotacao Vendas")
	@ForeignKey(name="FK_ITEM_PEDIDO_IT_COT_VENDAS")
	public ItemCotacaoVendas getItemCotacaoVendas() {
	    return itemCotacaoVendas;
	}

	public void setItemCotacaoVendas(final ItemCotacaoVendas itemCotacaoVendas) {
	    this.itemCotacaoVendas = itemCotacaoVendas;
	}

	@Column(name = "perc_comissao_min", nullable = true, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc Comissao Min")
	public Double getPercComissaoMin() {
	    return percComissaoMin;
	}

	public void setPercComissaoMin(final Double percComissaoMin) {
	    this.percComissaoMin = percComissaoMin;
	}

	@Column(name = "perc_comissao_max", nullable = true, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc Comissao Max")
	public Double getPercComissaoMax() {
	    return percComissaoMax;
	}

	public void setPercComissaoMax(final Double percComissaoMax) {
	    this.percComissaoMax = percComissaoMax;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemPedido")
	@DinamycReportMethods(name = "Liberacao Pedido Pedido Item")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, })
	public List<LiberacaoPedidoPedItem> getLiberacaoPedPedItem() {
	    return this.liberacaoPedPedItem;
	}

	/**
	 * Replacing the list has the same effect on orphan tracking as replacing the grade list.
	 */
	public void setLiberacaoPedPedItem(final List<LiberacaoPedidoPedItem> liberacaoPedPedItem) {
	    this.liberacaoPedPedItem = liberacaoPedPedItem;
	}
	/**
	 * Not nullable, which the constructor's 0 satisfies for new items.
	 */
	@Column(name = "valor_custo", nullable = false, precision = 6, scale = 15)
	@DinamycReportMethods(name="Valor custo")
	public Double getValorCusto() {
		return valorCusto;
	}
	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	/**
	 * Two independent references to the same formula type, each with its own join column, so the
	 * price formula and the commission formula can differ per item.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_form_tab_din_calc_preco")
	@DinamycReportMethods(name = "Formula Calc. Preco Dinamica")
	@ForeignKey(name="FK_ITEM_PEDIDO_form_d_calc_pr")
	public AvaliadorExpFormulas getFormTabDinCalcPreco() {
	    return formTabDinCalcPreco;
	}

	public void setFormTabDinCalcPreco(final AvaliadorExpFormulas formTabDinCalcPreco) {
	    this.formTabDinCalcPreco = formTabDinCalcPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_form_tab_din_calc_comis")
	@DinamycReportMethods(name = "Formula Calc. Preco Comissao")
	@ForeignKey(name="FK_ITEM_PEDIDO_form_d_calc_com")
	public AvaliadorExpFormulas getFormTabDinCalcComissao() {
	    return formTabDinCalcComissao;
	}

	public void setFormTabDinCalcComissao(final AvaliadorExpFormulas formTabDinCalcComissao) {
	    this.formTabDinCalcComissao = formTabDinCalcComissao;
	}
	/**
	 * Starts at 0 from the constructor.
	 */
	@Column(name = "TIPO_TAB_PRECO")
	@DinamycReportMethods(name = "Tipo tabela preco")
	public Short getTipoTabPreco() {
		return tipoTabPreco;
	}
	public void setTipoTabPreco(final Short tipoTabPreco) {
		this.tipoTabPreco = tipoTabPreco;
	}
	/**
	 * Hibernate stamps this timestamp on insert and compares it on each update. If the row was
	 * changed after this instance was loaded, the update fails with a stale-state error instead of
	 * overwriting.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	/**
	 * Changing it by hand changes the value compared on the next update.
	 */
	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * From here down, the columns use precision 15 and scale 2 and allow NULL. Their starting
	 * values come from the field initializers, not the constructor.
	 */
	@Column(name = "VALOR_DESCONTO_TRIB", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Trib")
	public Double getValorDescontoTrib() {
		return valorDescontoTrib;
	}

	public void setValorDescontoTrib(Double valorDescontoTrib) {
		this.valorDescontoTrib = valorDescontoTrib;
	}

	@Column(name = "VALOR_FRETE_ITEM_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete Item Inf")
	public Double getValorFreteItemInf() {
		return valorFreteItemInf;
	}

	public void setValorFreteItemInf(Double valorFreteItemInf) {
		this.valorFreteItemInf = valorFreteItemInf;
	}

	/**
	 * Stored next to the item-entered freight value, but no method here adds the two or relates
	 * them to valorFrete; callers keep them consistent. The discount, expense and insurance pairs
	 * below follow the same pattern.
	 */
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

	@Column(name = "VALOR_DESCONTO_PROMOCIONAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Promocional")
	public Double getValorDescontoPromocional() {
		return valorDescontoPromocional;
	}

	public void setValorDescontoPromocional(Double valorDescontoPromocional) {
		this.valorDescontoPromocional = valorDescontoPromocional;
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

	@Column(name = "VALOR_SEGURO_RATEADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Seguro Rateado")
	public Double getValorSeguroRateado() {
		return valorSeguroRateado;
	}

	public void setValorSeguroRateado(Double valorSeguroRateado) {
		this.valorSeguroRateado = valorSeguroRateado;
	}

	/**
	 * Percentage kept next to the tributary-discount amounts. Nothing in this class applies it to
	 * the unit or total values.
	 */
	@Column(name = "PERC_DESC_TRIB", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Desc Trib")
	public Double getPercDescTrib() {
		return percDescTrib;
	}

	public void setPercDescTrib(Double percDescTrib) {
		this.percDescTrib = percDescTrib;
	}

	@Column(name = "VALOR_UNITARIO_DESC_TRIB", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Unitario Desc Trib")
	public Double getValorUnitarioDescTrib() {
		return valorUnitarioDescTrib;
	}

	public void setValorUnitarioDescTrib(Double valorUnitarioDescTrib) {
		this.valorUnitarioDescTrib = valorUnitarioDescTrib;
	}

	@Column(name = "VALOR_TOTAL_BRUTO_DESC_TRIB", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Bruto Desc Trib")
	public Double getValorTotalBrutoDescTrib() {
		return valorTotalBrutoDescTrib;
	}

	public void setValorTotalBrutoDescTrib(Double valorTotalBrutoDescTrib) {
		this.valorTotalBrutoDescTrib = valorTotalBrutoDescTrib;
	}

	/**
	 * Last of the tributary-discount amounts. Like the others it starts at 0.0 and has no derived
	 * logic here.
	 */
	@Column(name = "VALOR_TOTAL_DESC_TRIB", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Desc Trib")
	public Double getValorTotalDescTrib() {
		return valorTotalDescTrib;
	}

	public void setValorTotalDescTrib(Double valorTotalDescTrib) {
		this.valorTotalDescTrib = valorTotalDescTrib;
	}

}
