/*
 * Maps one product line of a sales forecast to prev_vendas_produto_produto, linking a product to
 * its PrevVendasProduto header with a quantity and a total value. This entity holds the
 * id_prev_vendas_produto join column that the header's list is mapped by, so the link is persisted
 * from this side.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prev_vendas_produto_produto")
@DinamycReportClass(name = "Prev. Vendas  Produto Produto")
public class PrevVendasProdutoProduto implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0 because the quantidade column is declared not null, so a new line can be
	 * inserted without a quantity being set.
	 */
	private Double quantidade = 0d;
	private Produto produto;
	private PrevVendasProduto prevVendasProduto;

	@Id
	@Column(name = "id_prev_vendas_produto_produto")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prev_vendas_produto_produto")
	@DinamycReportMethods(name = "Id. Prev. Vendas Produto Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * This side owns the foreign key. Adding the line to the header's list without calling
	 * setPrevVendasProduto leaves id_prev_vendas_produto empty when it is saved.
	 */
	@ManyToOne(targetEntity = PrevVendasProduto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_produto")
	@DinamycReportMethods(name = "Prev. Vendas Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_PROD_PROD_PR_VEN")
	public PrevVendasProduto getPrevVendasProduto() {
		return prevVendasProduto;
	}

	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto) {
		this.prevVendasProduto = prevVendasProduto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_PROD_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Defaults to 0.0 and is stored with two decimal places. Nothing here derives it from
	 * quantidade or from the product.
	 */
	private Double valorTotal = 0.0;

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
}
