/*
 * Maps PRODUTO_MOD_FATURAMENTO, a join row that pairs one Produto with one ModeloFiscalProduto
 * through two lazy, optional many-to-one keys. Only the generated identificador is stored
 * alongside them. equals, hashCode and toString all use that identificador, and equals and
 * toString fall back to Object behavior while it is null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name = "PRODUTO_MOD_FATURAMENTO")
@QueryClassFinder(name = "Produto Modelo Faturamento")
@DinamycReportClass(name = "Produto Modelo Faturamento")
public class ProdutoModeloFaturamento implements Serializable {

	private Long identificador;
	private ModeloFiscalProduto modeloFiscalProduto;
	private Produto produto;

	public ProdutoModeloFaturamento() {

	}

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO_MOD_FATURAMENTO")
	@Column(name = "ID_PRODUTO_MOD_FATURAMENTO", nullable = false)
	@DinamycReportMethods(name = "Id. Produto Modelo Faturamento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No nullable flag is given, so the join column accepts null and a row can exist without a
	 * model. The model is fetched lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscalProduto.class)
	@JoinColumn(name = "ID_MODELO_FATURAMENTO_PROD")
	@DinamycReportMethods(name = "Modelo Fiscal Produto")
	@ForeignKey(name = "FK_PRODUTO_MOD_FATURAMENTO_MODE")
	public ModeloFiscalProduto getModeloFiscalProduto() {
		return modeloFiscalProduto;
	}

	public void setModeloFiscalProduto(ModeloFiscalProduto modeloFiscalProduto) {
		this.modeloFiscalProduto = modeloFiscalProduto;
	}

	/**
	 * Also optional and lazy, so a row can carry a model with no product attached.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PRODUTO_MOD_FATURAMENTO_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Returns the id as text, so 42 gives "42". Before the id is assigned, it uses Object's form
	 * of class name plus hash.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * Ids decide equality only when both are set. If either is null, the check falls back to
	 * reference identity, so two unsaved rows are equal only when they are the same object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ProdutoModeloFaturamento)) {
			return false;
		}
		ProdutoModeloFaturamento castOther = (ProdutoModeloFaturamento) obj;

		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
					.isEquals();
		}

		return super.equals(obj);
	}

	/**
	 * Uses identificador alone, which stays consistent with both branches of equals: the same
	 * reference has the same id, and equal ids give equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
