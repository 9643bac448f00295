/*
 * Maps one row of ITEM_LIBERACAO_MTC as a JPA entity that ties a LiberacaoMTC to a Produto and,
 * optionally, an ItemPedido. It stores that line's quantity and money figures: cost, sale, profit,
 * markup, percentages, operational value, total and commission. The figures are only held; nothing
 * here derives one from another. Mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through these getters and setters. Equality and hashing follow
 * the sequence-generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_LIBERACAO_MTC")
@DinamycReportClass(name = "Item Liberacao MTC")
public class ItemLiberacaoMTC implements Serializable {

	/**
	 * Assigned from the GEN_item_liberacao_mtc sequence on persist; it stays null on a new,
	 * unsaved item, and that changes how equals behaves.
	 */
	private Long identificador;
	private LiberacaoMTC liberacaoMTC;
	private Produto produto;
	/**
	 * Every numeric field starts at 0.0 rather than null, so a new item already carries values for
	 * the columns declared nullable = false below.
	 */
	private Double quantidade = 0.0;
	private Double valorCusto = 0.0;
	private Double valorVenda = 0.0;
	private Double valorLucro = 0.0;
	private Double markup = 0.0;
	private Double percentualMTC = 0.0;
	private Double percOperacional = 0.0;
	private Double valorOperacional = 0.0;
	private Double valorTotal = 0.0;
	private Double percentualComissao = 0.0;
	private Double valorComissao = 0.0;
	private ItemPedido itemPedido;
	
	@Id
	@Column(name = "ID_ITEM_LIBERACAO_MTC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_liberacao_mtc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means the returned LiberacaoMTC may be an uninitialized proxy, loaded on first
	 * access while the session is open. The join column is not nullable, so an item must have its
	 * LiberacaoMTC set before it is flushed.
	 */
	@ManyToOne(targetEntity = LiberacaoMTC.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LIBERACAO_MTC", nullable = false)
	@DinamycReportMethods(name = "Liberacao MTC")
	@ForeignKey(name = "FK_ITEM_LIBERACAO_MTC_LIBER_MTC")
	public LiberacaoMTC getLiberacaoMTC() {
		return liberacaoMTC;
	}

	public void setLiberacaoMTC(LiberacaoMTC liberacaoMTC) {
		this.liberacaoMTC = liberacaoMTC;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_LIBERACAO_MTC_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "quantidade", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "valor_custo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(name = "valor_venda", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	@Column(name = "valor_lucro", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lucro")
	public Double getValorLucro() {
		return valorLucro;
	}

	public void setValorLucro(Double valorLucro) {
		this.valorLucro = valorLucro;
	}

	@Column(name = "markup", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Markup")
	public Double getMarkup() {
		return markup;
	}

	public void setMarkup(Double markup) {
		this.markup = markup;
	}

	@Column(name = "perc_mtc", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual MTC")
	public Double getPercentualMTC() {
		return percentualMTC;
	}

	public void setPercentualMTC(Double percentualMTC) {
		this.percentualMTC = percentualMTC;
	}

	@Column(name = "perc_operacional", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Operacional")
	public Double getPercOperacional() {
		return percOperacional;
	}

	public void setPercOperacional(Double percOperacional) {
		this.percOperacional = percOperacional;
	}

	@Column(name = "valor_operacional", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Operacional")
	public Double getValorOperacional() {
		return valorOperacional;
	}

	public void setValorOperacional(Double valorOperacional) {
		this.valorOperacional = valorOperacional;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "perc_comissao", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Comissao")
	public Double getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	@Column(name = "valor_comissao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(Double valorComissao) {
		this.valorComissao = valorComissao;
	}

	/**
	 * Delegates to Object.toString, which prints the class name and the hex form of hashCode();
	 * since hashCode is built from the identifier, every unsaved item shows the same suffix.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also returns false for null, so equals(null) is false.
		if (!(other instanceof ItemLiberacaoMTC))
			return false;
		// Two saved items are equal when their identifiers are equal; the ids are read through
		// getters so a lazy proxy of the other item still yields its id.
		if (this.getIdentificador() != null && ((ItemLiberacaoMTC) other).getIdentificador() != null) {
			ItemLiberacaoMTC castOther = (ItemLiberacaoMTC) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// If either identifier is null, the check falls back to Object identity, so an unsaved
			// item equals only itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// With a null identifier, HashCodeBuilder's defaults give 17 * 37 = 629 for every unsaved
		// item. Once the sequence assigns an id the hash changes, so a hash-based collection that
		// stored the item before persist holds it under the old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Optional link to the order line; unlike the LiberacaoMTC join, this column is not declared
	 * nullable = false.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_pedido")
	@DinamycReportMethods(name = "Item Pedido")
	@ForeignKey(name = "fk_ITEM_LIBERACAO_MTC_item_ped")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}

}
