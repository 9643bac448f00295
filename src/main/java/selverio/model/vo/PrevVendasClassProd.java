/*
 * Records a forecast quantity for one product classification within a product sales forecast,
 * stored in prev_vendas_class_prod. Both references load lazily. With no equals or hashCode
 * override, two instances are equal only when they are the same object.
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
@Table(name = "prev_vendas_class_prod")
@DinamycReportClass(name = "Prev. Vendas Classificacao Produto")
public class PrevVendasClassProd implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0.0 because quantidade is a not-null column; passing null to the setter would fail
	 * that constraint on insert.
	 */
	private Double quantidade = 0.0;
	private ClassificacaoProdutos classificacaoProdutos;
	private PrevVendasProduto prevVendasProduto;

	@Id
	@Column(name = "id_prev_vendas_class_prod")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prev_vendas_class_prod")
	@DinamycReportMethods(name ="Id. Prev. Vendas Classificacao Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "quantidade", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name ="Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * The classification is read from the database on first access, so reading it after the
	 * session has closed can fail for a loaded instance.
	 */
	@ManyToOne(targetEntity = ClassificacaoProdutos.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_prod")
	@DinamycReportMethods(name ="Classificacao Produtos")
	@ForeignKey(name = "FK_PREV_VENDAS_CLASS_PROD_CP")
	public ClassificacaoProdutos getClassificacaoProdutos() {
		return classificacaoProdutos;
	}

	public void setClassificacaoProdutos(
			ClassificacaoProdutos classificacaoProdutos) {
		this.classificacaoProdutos = classificacaoProdutos;
	}

	/**
	 * Lazy as well. The join column name id_prev_vendas_produto is the same as in the
	 * customer-classification header, but each table holds its own copy.
	 */
	@ManyToOne(targetEntity = PrevVendasProduto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_produto")
	@DinamycReportMethods(name ="Prev. Vendas Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_VEND_PROD")
	public PrevVendasProduto getPrevVendasProduto() {
		return prevVendasProduto;
	}

	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto) {
		this.prevVendasProduto = prevVendasProduto;
	}

}
