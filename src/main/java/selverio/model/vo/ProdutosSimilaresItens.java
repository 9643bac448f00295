/*
 * Maps produtos_similares_itens as a JPA entity: one product inside a ProdutosSimilares group,
 * with an optional note and its position in the group's list. The group side orders these rows and
 * cascades saves and deletes to them, while this side holds the foreign keys to the product and to
 * the group. Query-finder annotations expose the product id, auxiliary code and name, and the
 * group description, as search fields.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "produtos_similares_itens")
@QueryClassFinder(name = "Produtos Similares Itens")
@DinamycReportClass(name = "Produtos Similares Itens")
public class ProdutosSimilaresItens implements Serializable {

	/**
	 * No equals or hashCode is defined, so instances compare by object identity, and two objects
	 * loaded for the same row in different sessions are not equal.
	 */
	private Long identificador;
	private Produto produto;
	/**
	 * Indice reads the column the parent list stores the item order in; only the list writes it.
	 */
	private Short indice = 0;
	private ProdutosSimilares produtosSimilares;
	private String observacao;

	@Id
	@Column(name = "ID_produtos_similares_itens", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_produtos_similares_itens")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This join has no fetch setting, so it uses the JPA many-to-one default of eager loading, and
	 * loading an item also loads its product.
	 */
	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Id. Produto"),
			@QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cod. Auxiliar Produto"),
			@QueryFieldFinder(field = "produto.nome", name = "Nome Produto") })
	@ForeignKey(name = "FK_PRODUTOS_SIMILARES_ITENS_PRO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * setIndice() therefore changes only the in-memory copy, and the new value lasts until the row
	 * is read again.
	 */
	@Column(name = "indice", insertable = false, updatable = false)
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	/**
	 * This reference writes id_produtos_similares, so it must point to the parent group for the
	 * item to belong to that group's list after saving.
	 */
	@ManyToOne
	@JoinColumn(name = "id_produtos_similares")
	@DinamycReportMethods(name = "Produtos Similares")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produtosSimilares.descricao", name = "Descricao Prod. Similares") })
	@ForeignKey(name = "FK_PRODUTOS_SIMILARES_ITENS_SIM")
	public ProdutosSimilares getProdutosSimilares() {
		return produtosSimilares;
	}

	public void setProdutosSimilares(ProdutosSimilares produtosSimilares) {
		this.produtosSimilares = produtosSimilares;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
