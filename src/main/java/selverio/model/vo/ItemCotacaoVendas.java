/*
 * Maps one line of a sales quotation to table item_cotacao_vendas through JPA and Hibernate. It
 * holds references to other entities, quantities, prices, percentages, totals and numeric codes.
 * The mapping annotations sit on the getters, so Hibernate reads and writes state through the
 * getters and setters rather than the fields. For that reason setGrade also runs when Hibernate
 * fills the grade list. Only setGrade derives a value: it resets quantidadeTotal to the sum of the
 * grade quantities. Equality, hashing and toString all depend on whether the sequence-generated
 * identificador has been assigned yet.
 */
package selverio.model.vo;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The class-level report and query-finder annotations give the entity a display name, and the ones
 * on each getter do the same for that property.
 */
@DinamycReportClass(name = "Item Cotacao Vendas")
@QueryClassFinder(name = "Item Cotação de Vendas")
@Entity
@Table(name = "item_cotacao_vendas")
public class ItemCotacaoVendas implements Serializable {

	private Long identificador;
	private Produto produto;
	/**
	 * Starts as an empty list, so a new item can be iterated and appended to before any grade is
	 * set. In this class, only setGrade(null) makes it null.
	 */
	private List<GradeItemCotVendas> grade = new ArrayList<GradeItemCotVendas>();
	private UnidadeMedida unidadeMedida;
	private CotacaoVendas cotacaoVendas;
	/**
	 * Stored as its own column, but setGrade overwrites it with the sum of the grade quantities.
	 * Adding to the list returned by getGrade does not update it.
	 */
	private Double quantidadeTotal;
	private Double valorUnitario;
	private Double valorFrete;
	private Double valorDesconto;
	private Double valorTotalBruto;
	private Double valorTotal;
	private Double percComissao;

	private Double percDesconto;
	private Double percFrete;
	private Double percDespesaAcessoria;
	private Double percSeguro;
	private Double valorDespesaAcessoria;
	private Double valorSeguro;

	private Double valorMinimo;
	private Double valorMaximo;

	private Double valorSugerido;
	private ModeloFiscal modeloFiscal;

	private String infAdicional;

	private ItemCotacaoVendasFiscal itemCotacaoVendasFiscal;

	private Integer numeroItem;
	private Double valorTotalComImpostos;

	private Short descontoItem;
	private Short despAcessItem;
	private Short seguroItem;
	private Short freteItem;

	private Short tipoDesconto;
	private Short tipoFrete;
	private Short tipoSeguro;
	private Short tipoDespAcessoria;

	private Short opcional;

	private Long prazoEntrega;

	private List<ItemCotacaoVendasModFichaTecnica> itensModFichaTecnica = new ArrayList<>();

	private ModeloFichaTecnica modeloFichaTecnica;

	private AnalisePrecoVendaProduto analisePrecoVendaProd;

	private AvaliadorExpFormulas formTabDinCalcPreco;
	private AvaliadorExpFormulas formTabDinCalcComissao;
	/**
	 * Unlike the numeric fields above, this field, the object references, infAdicional and the id
	 * all start as null.
	 */
	private Short tipoTabPreco;

	/**
	 * Every amount and percentage starts at zero, so the nullable=false columns already hold a
	 * number when a new item is inserted. cotacaoVendas has no default and must be set before the
	 * item is flushed, because its join column is not nullable either.
	 */
	public ItemCotacaoVendas() {
		this.quantidadeTotal = new Double(0);
		this.valorUnitario = new Double(0);
		this.valorFrete = new Double(0);
		this.valorDesconto = new Double(0);
		this.valorTotalBruto = new Double(0);
		this.valorTotal = new Double(0);
		this.percComissao = new Double(0);

		this.percDesconto = new Double(0);
		this.percFrete = new Double(0);
		this.percDespesaAcessoria = new Double(0);
		this.percSeguro = new Double(0);
		this.valorDespesaAcessoria = new Double(0);
		this.valorSeguro = new Double(0);

		this.valorMinimo = new Double(0);
		this.valorMaximo = new Double(0);
		this.valorSugerido = new Double(0);

		this.prazoEntrega = new Long(0);

		this.valorTotalComImpostos = new Double(0);

		this.opcional = new Short("0");

		// The four item flags start at 0 and the four type codes below start at 1. numeroItem
		// starts at 0 until the caller numbers the item.
		this.freteItem = 0;
		this.seguroItem = 0;
		this.despAcessItem = 0;
		this.descontoItem = 0;

		this.tipoDesconto = 1;
		this.tipoFrete = 1;
		this.tipoSeguro = 1;
		this.tipoDespAcessoria = 1;
		this.numeroItem = 0;
	}

	/**
	 * The value comes from the database sequence GEN_ITEM_COTACAO_VENDAS through the generator
	 * named sequence, so it stays null until the item is persisted. equals, hashCode and toString
	 * all change behaviour once it is set.
	 */
	@Id
	@Column(name = "ID_ITEM_COTACAO_VENDAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COTACAO_VENDAS")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Id. Item Cotacao Vendas") })
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so the product is fetched only when first touched. The three finder entries
	 * let queries search items by product id, name and auxiliary code.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Id. Produto"), @QueryFieldFinder(field = "produto.nome", name = "Descricao Produto"),
			@QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cód. Aux. Produto") })
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_COT_VEN_PRODUTO")
	public Produto getProduto() {
		return this.produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Owned by GradeItemCotVendas through its itemCotacaoVendas property, so each element must
	 * point back to this item for the link to be stored. With ALL plus DELETE_ORPHAN, saving or
	 * deleting the item does the same to its grades, and an element removed from the list is
	 * deleted on flush. SELECT fetch loads the list with its own query.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "itemCotacaoVendas")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade itens Cot Vendas")
	public List<GradeItemCotVendas> getGrade() {
		return this.grade;
	}

	public void setGrade(List<GradeItemCotVendas> grade) {
		this.grade = grade;
		// A null grade gives a quantidadeTotal of 0, and an empty list also gives 0. Otherwise the
		// quantities are summed: grades of 2.0 and 3.5 give 5.5. A null element or a null quantity
		// makes the loop throw NullPointerException after the list has already been stored but
		// before the total is updated.
		if (grade != null) {
			Double qtdTotal = new Double(0);
			for (Object o : grade) {
				GradeItemCotVendas g = (GradeItemCotVendas) o;
				qtdTotal = qtdTotal + g.getQuantidade();
			}
			this.setQuantidadeTotal(qtdTotal);
		} else {
			this.setQuantidadeTotal(new Double(0));
		}
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeMedida.class)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_ITEM_COT_VEN_UNI_MED")
	public UnidadeMedida getUnidadeMedida() {
		return this.unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@Column(name = "OPCIONAL")
	@DinamycReportMethods(name = "opcional")
	public Short getOpcional() {
		return this.opcional;
	}

	public void setOpcional(Short opcional) {
		this.opcional = opcional;
	}

	/**
	 * The join column is not nullable, so every item must be attached to a quotation before it is
	 * flushed. The finder entry lets queries search items by quotation id.
	 */
	@ManyToOne(targetEntity = CotacaoVendas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO_VENDAS", nullable = false)
	@DinamycReportMethods(name = "Cotacao Vendas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cotacaoVendas.identificador", name = "Id. Cotacao Vendas") })
	@ForeignKey(name = "FK_ITEM_COT_VEN_COT_VEN")
	public CotacaoVendas getCotacaoVendas() {
		return this.cotacaoVendas;
	}

	public void setCotacaoVendas(CotacaoVendas cotacao) {
		this.cotacaoVendas = cotacao;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return this.quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * Like the other amount and percentage columns, this one is declared not nullable, and the
	 * constructor's zero default keeps that rule for new items.
	 */
	@Column(name = "VALOR_UNITARIO", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return this.valorUnitario;
	}

	@Column(name = "valor_frete", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return this.valorFrete;
	}

	@Column(name = "valor_desconto", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desc.")
	public Double getValorDesconto() {
		return this.valorDesconto;
	}

	@Column(name = "VALOR_TOTAL_BRUTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Tot. Bruto")
	public Double getValorTotalBruto() {
		return this.valorTotalBruto;
	}

	@Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotal", name = "Valor Total Item") })
	public Double getValorTotal() {
		return this.valorTotal;
	}

	@Column(name = "PERC_COMISSAO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return this.percComissao;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorTotalBruto(Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@Column(name = "PERC_DESCONTO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return this.percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	@Column(name = "PERC_FRETE", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Frete")
	public Double getPercFrete() {
		return this.percFrete;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

	@Column(name = "PERC_DESP_ACESSORIA", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria")
	public Double getPercDespesaAcessoria() {
		return this.percDespesaAcessoria;
	}

	public void setPercDespesaAcessoria(Double percDespesaAcessoria) {
		this.percDespesaAcessoria = percDespesaAcessoria;
	}

	@Column(name = "PERC_SEGURO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Seguro")
	public Double getPercSeguro() {
		return this.percSeguro;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	@Column(name = "VALOR_DESP_ACESSORIA", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desp. Acessoria")
	public Double getValorDespesaAcessoria() {
		return this.valorDespesaAcessoria;
	}

	public void setValorDespesaAcessoria(Double valorDespesaAcessoria) {
		this.valorDespesaAcessoria = valorDespesaAcessoria;
	}

	@Column(name = "VALOR_SEGURO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getValorSeguro() {
		return this.valorSeguro;
	}

	public void setValorSeguro(Double ValorSeguro) {
		this.valorSeguro = ValorSeguro;
	}

	/**
	 * Transient, so Hibernate maps no column or property for it. It returns the same identifier as
	 * getIdentificador, which is null before the item is saved.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	@Override
	public String toString() {
		// Both the parent and the id must be present: an item with id 40 in quotation 12 prints
		// "Cotacao: 12 Item: 40". Otherwise the result is Object's text. For an unsaved item that
		// is the class name followed by @275, because the overridden hashCode gives 629 for a null
		// id.
		if (this.getCotacaoVendas() != null && this.getIdentificador() != null) {
			return "Cotacao: " + this.getCotacaoVendas().getIdentificador() + " Item: " + this.getIdentificador();
		} else {
			return super.toString();
		}
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts subclasses, so Hibernate proxy subclasses of this
		// entity still pass.
		if (!(other instanceof ItemCotacaoVendas)) {
			return false;
		}
		ItemCotacaoVendas castOther = (ItemCotacaoVendas) other;
		// Two saved items are equal exactly when their ids match. If either id is null, the
		// comparison falls back to Object identity, so two distinct unsaved items never compare
		// equal.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Uses only the id. With HashCodeBuilder's defaults of 17 and 37, a null id gives 17*37 =
		// 629 and id 5 gives 629+5 = 634. The hash therefore changes when the sequence first
		// assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The only reference in this class fetched EAGER, so the fiscal model is loaded in the same
	 * step as the item.
	 */
	@ManyToOne(fetch = FetchType.EAGER, targetEntity = ModeloFiscal.class)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_ITEM_COTACAO_VENDAS_MOD_FISC")
	public ModeloFiscal getModeloFiscal() {
		return this.modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@Column(name = "VALOR_MINIMO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Minimo")
	public Double getValorMinimo() {
		return this.valorMinimo;
	}

	public void setValorMinimo(Double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	@Column(name = "VALOR_MAXIMO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Maximo")
	public Double getValorMaximo() {
		return this.valorMaximo;
	}

	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	@Column(name = "VALOR_SUGERIDO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Sugerido")
	public Double getValorSugerido() {
		return this.valorSugerido;
	}

	public void setValorSugerido(Double valorSugerido) {
		this.valorSugerido = valorSugerido;
	}

	/**
	 * The column is limited to 500 characters.
	 */
	@Column(name = "inf_adicional", length = 500)
	@DinamycReportMethods(name = "Informacao Adicional")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "infAdicional", name = "Inf. Adicional Item") })
	public String getInfAdicional() {
		return this.infAdicional;
	}

	public void setInfAdicional(String infAdicional) {
		this.infAdicional = infAdicional;
	}

	/**
	 * Inverse side of the one-to-one: ItemCotacaoVendasFiscal holds the foreign key through its
	 * itemCotacaoVendas property, so that property must be set for the link to be saved. Cascade
	 * ALL saves and deletes the fiscal record together with the item.
	 */
	@OneToOne(mappedBy = "itemCotacaoVendas", targetEntity = ItemCotacaoVendasFiscal.class, fetch = FetchType.LAZY)
	@Cascade(value = org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Item Cotacao Vendas Fiscal")
	public ItemCotacaoVendasFiscal getItemCotacaoVendasFiscal() {
		return itemCotacaoVendasFiscal;
	}

	public void setItemCotacaoVendasFiscal(ItemCotacaoVendasFiscal itemCotacaoVendasFiscal) {
		this.itemCotacaoVendasFiscal = itemCotacaoVendasFiscal;
	}

	@Column(name = "NUMERO_ITEM")
	@DinamycReportMethods(name = "Numero Item")
	public Integer getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}

	/**
	 * The four *Item flags here and the four tipo* codes below are plain numeric columns. This
	 * class gives their values no meaning beyond the constructor defaults of 0 and 1.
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
	 * Not computed in this class: whatever the caller sets is stored, starting from 0.
	 */
	@Column(name = "valor_total_com_impostos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total com Impostos")
	public Double getValorTotalComImpostos() {
		return valorTotalComImpostos;
	}

	public void setValorTotalComImpostos(Double valorTotalComImpostos) {
		this.valorTotalComImpostos = valorTotalComImpostos;
	}

	@Column(name = "prazo_entrega")
	@DinamycReportMethods(name = "Prazo Entrega")
	public Long getPrazoEntrega() {
		return prazoEntrega;
	}

	public void setPrazoEntrega(Long prazoEntrega) {
		this.prazoEntrega = prazoEntrega;
	}

	/**
	 * No fetch type is given, so the JPA default for one-to-many, lazy, applies. As with the grade
	 * list, the child side owns the link, and children removed from the list are deleted as
	 * orphans.
	 */
	@OneToMany(mappedBy = "itemCotacaoVendas")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "Itens Ficha Tecnica")
	public List<ItemCotacaoVendasModFichaTecnica> getItensModFichaTecnica() {
		return itensModFichaTecnica;
	}

	public void setItensModFichaTecnica(List<ItemCotacaoVendasModFichaTecnica> itensModFichaTecnica) {
		this.itensModFichaTecnica = itensModFichaTecnica;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_ITEM_COTACAO_VENDAS_FICHA_TE")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN on this many-to-one reference passes saving and deleting of
	 * the item on to the referenced price analysis.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_analise_preco_venda_prod")
	@DinamycReportMethods(name = "Analise Preco Venda Produtos")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_ITEM_COT_VENDAS_ANA_PR")
	public AnalisePrecoVendaProduto getAnalisePrecoVendaProd() {
		return analisePrecoVendaProd;
	}

	public void setAnalisePrecoVendaProd(AnalisePrecoVendaProduto analisePrecoVendaProd) {
		this.analisePrecoVendaProd = analisePrecoVendaProd;
	}

	/**
	 * Two separate join columns point at AvaliadorExpFormulas, this one and the commission one
	 * below, and each is loaded lazily on its own.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_form_tab_din_calc_preco")
	@DinamycReportMethods(name = "Formula Calc. Preco Dinamica")
	@ForeignKey(name = "FK_ITEM_COT_VEND_FORM_D_CALC_PR")
	public AvaliadorExpFormulas getFormTabDinCalcPreco() {
		return formTabDinCalcPreco;
	}

	public void setFormTabDinCalcPreco(AvaliadorExpFormulas formTabDinCalcPreco) {
		this.formTabDinCalcPreco = formTabDinCalcPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_form_tab_din_calc_comis")
	@DinamycReportMethods(name = "Formula Calc. Preco Comissao")
	@ForeignKey(name = "FK_ITEM_COT_VEND_form_d_calc_co")
	public AvaliadorExpFormulas getFormTabDinCalcComissao() {
		return formTabDinCalcComissao;
	}

	public void setFormTabDinCalcComissao(AvaliadorExpFormulas formTabDinCalcComissao) {
		this.formTabDinCalcComissao = formTabDinCalcComissao;
	}

	/**
	 * Not initialised in the constructor, so unlike the other Short codes it stays null until set.
	 */
	@Column(name = "TIPO_TAB_PRECO")
	@DinamycReportMethods(name = "Tipo tabela preco")
	public Short getTipoTabPreco() {
		return tipoTabPreco;
	}

	public void setTipoTabPreco(Short tipoTabPreco) {
		this.tipoTabPreco = tipoTabPreco;
	}
}
