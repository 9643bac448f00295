/*
 * Maps one row of table PRE_FATUR_PED_ITEM as a Hibernate/JPA entity. It links a parent
 * PreFaturamentoPed, an ItemPedido and several lazily loaded reference entities to stored
 * quantities, values, percentages and Short settings. It also owns a cascaded list of
 * PreFaturamentoPedItemGrade rows. The class only holds state. No value is computed or checked
 * here, so totals, percentages and links must be made consistent by whoever fills it before
 * saving.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRE_FATUR_PED_ITEM")
@DinamycReportClass(name = "Pre Faturamento Pedido Item")
public class PreFaturamentoPedItem implements Serializable{
	
	/**
	 * Null until the entity is persisted, when Hibernate fills it from the GEN_PRE_FATUR_PED_ITEM
	 * sequence.
	 */
	private Long identificador;
	private PreFaturamentoPed preFaturamentoPed;
	private ItemPedido itemPedido;
	/**
	 * Starts at 0.0 so a new item satisfies the NOT NULL QUANTIDADE_TOTAL column even if no
	 * quantity is set.
	 */
	private Double quantidadeTotal = 0.0;
	/**
	 * Initialised to an empty list so grades can be added to a new item without a null check; a
	 * loaded entity gets Hibernate's own collection in its place.
	 */
	private List<PreFaturamentoPedItemGrade> preFaturamentoPedItemGrade = new ArrayList<PreFaturamentoPedItemGrade>();
	
	private ModeloFiscal modeloFiscal;
	/**
	 * gerarFinanceiro and movimentarEstoque start at 0, so new rows store 0 rather than null; the
	 * other Short fields below have no initialiser and stay null until set.
	 */
	private Short gerarFinanceiro = 0;
	private Short movimentarEstoque = 0;
	/**
	 * The Desconto, Seguro, DespAcessoria and Frete groups each have a valor, perc, tipo and
	 * ...Item field; this class stores them as given and does not reconcile a value with its
	 * percentage.
	 */
	private Double valorDesconto;
	private Double valorSeguro;
	private Double valorDespAcessoria;
	private Double valorFrete;
	private Double percDesconto;
	private Double percSeguro;
	private Double percDespAcessoria;
	private Double percFrete;
	private Short tipoDesconto;
	private Short tipoSeguro;
	private Short tipoDespAcessoria;
	private Short tipoFrete;
	private Short descontoItem;
	private Short seguroItem;
	private Short despAcessoriaItem;
	private Short freteItem;
	private Produto produto;
	private Double fatorConversao;
	private String infAdicionalItem;
	private CentroEstoque centroEstoque;
	private Double valorUnitario;
	private ClassificacaoVendas classificacaoVendas;
	private Double percDescFinanc;
	private UnidadeMedida unidadeMedida;
	private Double valorTotalBruto;
	private Double percComissao;
	private Representante representante;
	/**
	 * Kept apart from the itemPedido link; nothing here derives these numbers from that
	 * association or keeps them in step with it.
	 */
	private Long nrItemPedido;
	private String nrPedido;
	private Double valorTotal;
	
	@Id
	@Column(name = "ID_PRE_FATUR_PED_ITEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_FATUR_PED_ITEM")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of the link to the parent: the ID_PRE_FATUR_PED column is written from this
	 * reference. Being LAZY, it may return an uninitialised proxy, whose fields can only be read
	 * while the Hibernate session is open.
	 */
	@ManyToOne(targetEntity = PreFaturamentoPed.class,  fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_FATUR_PED")
	@DinamycReportMethods(name = "Pre Faturamento Pedido")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_PRE_FAT")
	public PreFaturamentoPed getPreFaturamentoPed() {
		return preFaturamentoPed;
	}
	public void setPreFaturamentoPed(PreFaturamentoPed preFaturamentoPed) {
		this.preFaturamentoPed = preFaturamentoPed;
	}
	
	/**
	 * Because the column is NOT NULL, passing null here makes the insert or update fail when the
	 * session flushes.
	 */
	@Column(name = "QUANTIDADE_TOTAL", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	
	/**
	 * The grade side owns the foreign key (mappedBy), so each grade added here must also get
	 * setPreFaturamentoPedItem(this), or its ID_PRE_FATUR_PED_ITEM stays null. Cascade ALL saves
	 * and deletes grades with this item, and DELETE_ORPHAN deletes a grade removed from the list.
	 */
	@OneToMany(mappedBy = "preFaturamentoPedItem", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Pre Faturamento Pedido Item Grade")
	public List<PreFaturamentoPedItemGrade> getPreFaturamentoPedItemGrade() {
		return preFaturamentoPedItemGrade;
	}
	/**
	 * On a managed entity, change the existing list rather than passing a new one: Hibernate
	 * tracks the delete-orphan collection instance and rejects an entity whose original collection
	 * is no longer referenced.
	 */
	public void setPreFaturamentoPedItemGrade(List<PreFaturamentoPedItemGrade> preFaturamentoPedItemGrade) {
		this.preFaturamentoPedItemGrade = preFaturamentoPedItemGrade;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscal.class)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@DinamycReportMethods(name="Modelo Fiscal")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_MOD_FISC")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}
	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}
	
	/**
	 * These two columns are named explicitly in lowercase, unlike the default-mapped properties
	 * that follow.
	 */
	@Column(name = "gerar_financeiro")
	@DinamycReportMethods(name="Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}
	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}
	
	@Column(name = "movimentar_estoque")
	@DinamycReportMethods(name="Movimentar Estoque")
	public Short getMovimentarEstoque() {
		return movimentarEstoque;
	}
	public void setMovimentarEstoque(Short movimentarEstoque) {
		this.movimentarEstoque = movimentarEstoque;
	}

	/**
	 * No annotation, so by JPA defaults this and the following monetary, percentage and Short
	 * properties become nullable columns named after the property.
	 */
	public Double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	public Double getValorSeguro() {
		return valorSeguro;
	}
	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}
	public Double getValorDespAcessoria() {
		return valorDespAcessoria;
	}
	public void setValorDespAcessoria(Double valorDespAcessoria) {
		this.valorDespAcessoria = valorDespAcessoria;
	}
	public Double getValorFrete() {
		return valorFrete;
	}
	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}
	public Double getPercDesconto() {
		return percDesconto;
	}
	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}
	public Double getPercSeguro() {
		return percSeguro;
	}
	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}
	public Double getPercDespAcessoria() {
		return percDespAcessoria;
	}
	public void setPercDespAcessoria(Double percDespAcessoria) {
		this.percDespAcessoria = percDespAcessoria;
	}
	public Double getPercFrete() {
		return percFrete;
	}
	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}
	public Short getTipoDesconto() {
		return tipoDesconto;
	}
	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}
	public Short getTipoSeguro() {
		return tipoSeguro;
	}
	public void setTipoSeguro(Short tipoSeguro) {
		this.tipoSeguro = tipoSeguro;
	}
	public Short getTipoDespAcessoria() {
		return tipoDespAcessoria;
	}
	public void setTipoDespAcessoria(Short tipoDespAcessoria) {
		this.tipoDespAcessoria = tipoDespAcessoria;
	}
	public Short getTipoFrete() {
		return tipoFrete;
	}
	public void setTipoFrete(Short tipoFrete) {
		this.tipoFrete = tipoFrete;
	}
	public Short getDescontoItem() {
		return descontoItem;
	}
	public void setDescontoItem(Short descontoItem) {
		this.descontoItem = descontoItem;
	}
	public Short getSeguroItem() {
		return seguroItem;
	}
	public void setSeguroItem(Short seguroItem) {
		this.seguroItem = seguroItem;
	}
	public Short getDespAcessoriaItem() {
		return despAcessoriaItem;
	}
	public void setDespAcessoriaItem(Short despAcessoriaItem) {
		this.despAcessoriaItem = despAcessoriaItem;
	}
	public Short getFreteItem() {
		return freteItem;
	}
	public void setFreteItem(Short freteItem) {
		this.freteItem = freteItem;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_PRODUTO")
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	public Double getFatorConversao() {
		return fatorConversao;
	}
	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}
	/**
	 * Default-mapped String, so with generated DDL it gets the JPA default length of 255.
	 */
	public String getInfAdicionalItem() {
		return infAdicionalItem;
	}
	public void setInfAdicionalItem(String infAdicionalItem) {
		this.infAdicionalItem = infAdicionalItem;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}
	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	public Double getValorUnitario() {
		return valorUnitario;
	}
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_VENDAS")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_CLASS_VEN")
	public ClassificacaoVendas getClassificacaoVendas() {
		return classificacaoVendas;
	}
	public void setClassificacaoVendas(ClassificacaoVendas classificacaoVendas) {
		this.classificacaoVendas = classificacaoVendas;
	}
	public Double getPercDescFinanc() {
		return percDescFinanc;
	}
	public void setPercDescFinanc(Double percDescFinanc) {
		this.percDescFinanc = percDescFinanc;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_UN_MED")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}
	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
	/**
	 * Stored as set; it is not computed here from valorUnitario and quantidadeTotal.
	 */
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}
	public void setValorTotalBruto(Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}
	public Double getPercComissao() {
		return percComissao;
	}
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_REPRES")
	public Representante getRepresentante() {
		return representante;
	}
	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}
	public Long getNrItemPedido() {
		return nrItemPedido;
	}
	public void setNrItemPedido(Long nrItemPedido) {
		this.nrItemPedido = nrItemPedido;
	}
	public String getNrPedido() {
		return nrPedido;
	}
	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}
	/**
	 * Also stored only. For quantidadeTotal 3.0 and valorUnitario 10.0, this field holds whatever
	 * the caller wrote, not 30.0.
	 */
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	/**
	 * Lazy link written to ID_ITEM_PEDIDO. This is the association to the order item; nrItemPedido
	 * and nrPedido above are separate copies.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_PEDIDO")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_ITEM_PED")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}
	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}
	
}
