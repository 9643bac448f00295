/*
 * Maps one component of a ProdutoEmbalagem, a GradeCor with a quantity, and loads both
 * associations lazily. toString walks from the GradeCor to its product to produce a readable
 * label. Equality and hashing follow the sequence-generated identifier.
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
@Table(name = "ITEM_PRODUTO_EMBALAGEM")
@DinamycReportClass(name = "Item Produto Embalagem")
public class ItemProdutoEmbalagem implements Serializable {

	private Long identificador;
	private ProdutoEmbalagem produtoEmbalagem;
	private GradeCor gradeCor;
	/**
	 * Starts at zero, so a new item whose quantity is never set stores 0 rather than null.
	 */
	private Double quantidade = 0d;

	@Id
	@Column(name = "ID_ITEM_PRODUTO_EMBALAGEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PRODUTO_EMBALAGEM")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch this getter may return an uninitialized proxy, whose data loads on first
	 * access and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto_embalagem")
	@DinamycReportMethods(name = "Produto Embalagem")
	@ForeignKey(name = "FK_ITEM_PRODUTO_EMB_PROD_EMB")
	public ProdutoEmbalagem getProdutoEmbalagem() {
		return produtoEmbalagem;
	}

	public void setProdutoEmbalagem(ProdutoEmbalagem produtoEmbalagem) {
		this.produtoEmbalagem = produtoEmbalagem;
	}

	@Column(name = "quantidade", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Override
	public String toString() {
		// Renders as the product reached through gradeCor, produtoGrade and produto, which may
		// trigger lazy loads. Without a GradeCor it falls back to Object.toString, which uses the
		// overridden hashCode, so an unsaved item prints as
		// selverio.model.vo.ItemProdutoEmbalagem@275 (629 in hex).
		return (this.getGradeCor() != null) ? this.getGradeCor().getProdutoGrade().getProduto().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemProdutoEmbalagem))
			return false;
		// The instanceof test above guarantees that this cast succeeds. If either identifier is
		// null, the result is Object identity.
		if (this.getIdentificador() == null || ((ItemProdutoEmbalagem) other).getIdentificador() == null)
			return super.equals(other);
		ItemProdutoEmbalagem castOther = (ItemProdutoEmbalagem) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is 629 when there is no identifier, and 17 × 37 + id otherwise; for example, id
		// 10 gives 639.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_PRODUTO_EMB_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

}
