/*
 * Maps one line of a PedidoComercio to the ITEM_PEDIDO_comercio table. The JPA and Hibernate
 * annotations sit on the getters, so persistence reads and writes every property through its
 * getter and setter pair. Each item holds its own unit price, quantity, totals, discount,
 * surcharge and commission figures. It also links, many-to-one, to product, order, users, stock
 * centre, batch, colour grid and company, and owns a cascaded list of LogItemPedido rows. No
 * arithmetic runs here: the amounts are stored exactly as callers set them. Equality and hashing
 * come from the sequence-generated identifier.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_PEDIDO_comercio")
@DinamycReportClass(name = "Item Pedido Comercio")
public class ItemPedidoComercio implements Serializable {

	private Long identificador;
	/**
	 * Amounts start at 0.0 rather than null. A new item therefore already satisfies the nullable =
	 * false columns VALOR_UNITARIO, VALOR_TOTAL and quantidade_total, and unboxing these Doubles
	 * in arithmetic cannot throw before a value is set.
	 */
	private Double valorUnitario = 0.0;
	private Double valorTotal = 0.0;
	private Produto produto;
	private Double quantidadeTotal = 0.0;
	/**
	 * The item number within its order defaults to 1. The constructor does not reset it, so any
	 * other numbering has to be set by the caller through setNrItemPedido.
	 */
	private Short nrItemPedido = Short.valueOf("1");
	private SituacaoItemPedido situacaoItemPedido;
	private PedidoComercio pedidoComercio;
	private Double percentualDesconto = 0.0;
	private Double valorDesconto = 0.0;
	private Double valorTotalBruto = 0.0;
	private Double valorAcrescimo = 0.0;
	private Double percAcrescimo = 0.0;
	/**
	 * Short flag that starts at 0. The class only stores it and never reads or checks it itself.
	 */
	private Short itemCancelado = 0;
	private String motivoCancelamento;
	private Usuario usuarioCancelamento;
	/**
	 * Starts as an empty list so that getLogItemPedido on a new item returns a usable collection
	 * instead of null.
	 */
	private List<LogItemPedido> logItemPedido = new ArrayList<LogItemPedido>();
	private Representante representante;
	private GradeCor gradeCor;
	private BaixaMateriaisPedComItem baixaMateriaisItem;
	private Usuario usuario;
	private Double percComissao = 0.0;
	private Double valorComissao = 0.0;
	private CentroEstoque centroEstoque;
	private LoteFabricacao loteFabricacao;
	private Short movimentarEstoque = 0;
	private Date dataMovimentacao;
	private Double vlrTabelaPreco =0.0;
	private Empresa empresa;
	
	
	// CAMPOS VARIAVEIS
	private Short descontoItem = Short.valueOf("0");
	/**
	 * tipoDesconto and tipoAcrescimo default to 1, and the matching descontoItem and acrescimoItem
	 * flags default to 0. The constructor assigns these same values again.
	 */
	private Short tipoDesconto = Short.valueOf("1");
	private Short acrescimoItem = Short.valueOf("0");
	private Short tipoAcrescimo = Short.valueOf("1");

	@Id
	@Column(name = "ID_ITEM_PEDIDO_comercio", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PEDIDO_comercio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "VALOR_UNITARIO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return this.valorUnitario;
	}

	@Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return this.valorTotal;
	}

	/**
	 * Fetched LAZY, so on a loaded item this returns a Hibernate proxy, and reading product data
	 * beyond its identifier needs an open session. The QueryFieldFinder entries name paths such as
	 * produto.nome that go through this association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto"),
			@QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cod Auxiliar Produto"),
			@QueryFieldFinder(field = "produto.nome", name = "Produto") })
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_PRODUTO")
	public Produto getProduto() {
		return this.produto;
	}

	@Column(name = "quantidade_total", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return this.quantidadeTotal;
	}

	/**
	 * Hibernate calls this after insert and on load. Changing the value by hand on an item already
	 * held in a HashSet or HashMap changes its hashCode and equals result, and the collection can
	 * lose track of it.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public String toString() {
		return "";
	}

	/**
	 * Two items compare by identifier only when both have one; for example ids 7 and 7 give true.
	 * If either identifier is null, Object identity decides, so an unsaved item equals only
	 * itself, even against another new item with the same product. A non-item argument, including
	 * null, fails the instanceof test and gives false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemPedidoComercio))
			return false;
		ItemPedidoComercio castOther = (ItemPedidoComercio) other;
		if ((getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Hashes the identifier alone. All unsaved items therefore share the hash of a null append,
	 * and an item's hash changes when its first save assigns the id, so hash-based collections
	 * should be filled after saving or rebuilt afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_situacao_item_pedido")
	@DinamycReportMethods(name = "Situacao Item Pedido")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_SIT_IT_PEDID")
	public SituacaoItemPedido getSituacaoItemPedido() {
		return situacaoItemPedido;
	}

	public void setSituacaoItemPedido(SituacaoItemPedido situacaoItemPedido) {
		this.situacaoItemPedido = situacaoItemPedido;
	}

	/**
	 * This side holds the id_pedido_comercio foreign key, so setting this reference is what ties
	 * the item to its order row in the database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pedido_comercio")
	@DinamycReportMethods(name = "Pedido Comercio")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_PED_COMERCIO")
	public PedidoComercio getPedidoComercio() {
		return pedidoComercio;
	}

	public void setPedidoComercio(PedidoComercio pedidoComercio) {
		this.pedidoComercio = pedidoComercio;
	}

	@Column(name = "nr_item_pedido")
	@DinamycReportMethods(name = "Numero Item Pedido")
	public Short getNrItemPedido() {
		return nrItemPedido;
	}

	public void setNrItemPedido(Short nrItemPedido) {
		this.nrItemPedido = nrItemPedido;
	}

	@Column(name = "percentual_desconto", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual desconto")
	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "valor_total_bruto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor total bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	public void setValorTotalBruto(Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor acrescimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	@Column(name = "perc_acrescimo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	public void setPercAcrescimo(Double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	@Column(name = "item_cancelado")
	@DinamycReportMethods(name = "Item Cancelado")
	public Short getItemCancelado() {
		return itemCancelado;
	}

	public void setItemCancelado(Short itemCancelado) {
		this.itemCancelado = itemCancelado;
	}

	/**
	 * mappedBy means LogItemPedido.itemPedido owns the link, so each log must have its itemPedido
	 * set for the row to be joined to this item. Cascade ALL saves and deletes the logs with the
	 * item, and DELETE_ORPHAN deletes a log removed from this list. Hibernate tracks the loaded
	 * collection instance for orphan removal, so changing the list in place is preferable to
	 * replacing it through setLogItemPedido.
	 */
	@OneToMany(mappedBy = "itemPedido", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Logs Item Pedido")
	public List<LogItemPedido> getLogItemPedido() {
		return logItemPedido;
	}

	public void setLogItemPedido(List<LogItemPedido> logItemPedido) {
		this.logItemPedido = logItemPedido;
	}

	@Column(name = "motivo_cancelamento", length = 500)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_cancelamento")
	@DinamycReportMethods(name = "Usuario cancelamento")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_USU_CAnc")
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one, EAGER, loads the representative
	 * along with the item, unlike the LAZY links around it.
	 */
	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_REPRES")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_ITEM_PEDIDO_COMERCIO_GR_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_baixa_materiais_item")
	@DinamycReportMethods(name = "Baixa Materiais Pedido Comercio")
	@ForeignKey(name="FK_ITEM_PEDIDO_COMERCIO_BA_MAT")
	public BaixaMateriaisPedComItem getBaixaMateriaisItem() {
		return baixaMateriaisItem;
	}

	public void setBaixaMateriaisItem(BaixaMateriaisPedComItem baixaMateriaisItem) {
		this.baixaMateriaisItem = baixaMateriaisItem;
	}

	/**
	 * Assigns the same defaults as the field initializers: zero discount, surcharge, gross and
	 * commission amounts, 1 for both type flags and 0 for the item flags, an empty log list,
	 * movimentarEstoque 0 and a table price of 0.0. valorUnitario, valorTotal, quantidadeTotal,
	 * nrItemPedido and itemCancelado keep only their initializer values.
	 */
	public ItemPedidoComercio() {
		super();
		percentualDesconto = 0.0;
		valorDesconto = 0.0;
		percAcrescimo = 0.0;
		valorAcrescimo = 0.0;
		valorTotalBruto = 0.0;
		percComissao = 0.0;
		valorComissao = 0.0;
		tipoDesconto = Short.valueOf("1");
		descontoItem = Short.valueOf("0");
		tipoAcrescimo = Short.valueOf("1");
		acrescimoItem = Short.valueOf("0");
		logItemPedido = new ArrayList<LogItemPedido>();
		movimentarEstoque = 0;
		vlrTabelaPreco = 0.0;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_USU_CAD")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "perc_comissao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@Column(name = "valor_comissao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(Double valorComissao) {
		this.valorComissao = valorComissao;
	}

	

	/**
	 * updatable = false writes this column only on insert. Changing centroEstoque on an already
	 * saved item is ignored by later updates, so the stock centre has to be right before the first
	 * save. Fetch is EAGER by default here as well.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_estoque", updatable = false)
	@DinamycReportMethods(name = "Centro estoque")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_CEN_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * Also EAGER by the many-to-one default, so the batch is loaded whenever the item is.
	 */
	@ManyToOne
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_ITEM_PEDIDO_COM_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	
	@Column(name = "movimentar_estoque")
	@DinamycReportMethods(name = "Movimentar Estoque")
	public Short getMovimentarEstoque() {
		return movimentarEstoque;
	}

	public void setMovimentarEstoque(Short movimentarEstoque) {
		this.movimentarEstoque = movimentarEstoque;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date. Any time of day in the Date passed to the
	 * setter is dropped when stored and is absent after reload.
	 */
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods
	@Column(name = "data_movimentacao") 
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}
	
	@Column(name = "vlr_tabela_preco", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Tabela Preco")
	public Double getVlrTabelaPreco() {
		return this.vlrTabelaPreco;
	}

	public void setVlrTabelaPreco(Double vlrTabelaPreco) {
		this.vlrTabelaPreco = vlrTabelaPreco;
	}

	// CAMPOS VARIAVEIS
	@Column(name = "desconto_item")
	@DinamycReportMethods(name = "Desconto Item")
	public Short getDescontoItem() {
		return descontoItem;
	}

	public void setDescontoItem(Short descontoItem) {
		this.descontoItem = descontoItem;
	}

	@Column(name = "tipo_desconto")
	@DinamycReportMethods(name = "Tipo Desconto")
	public Short getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	@Column(name = "acrescimo_item")
	@DinamycReportMethods(name = "Acrescimo Item")
	public Short getAcrescimoItem() {
		return acrescimoItem;
	}

	public void setAcrescimoItem(Short acrescimoItem) {
		this.acrescimoItem = acrescimoItem;
	}

	@Column(name = "tipo_acrescimo")
	@DinamycReportMethods(name = "Tipo Acrescimo")
	public Short getTipoAcrescimo() {
		return tipoAcrescimo;
	}

	public void setTipoAcrescimo(Short tipoAcrescimo) {
		this.tipoAcrescimo = tipoAcrescimo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ITEM_PEDIDO_COMERCIO_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
