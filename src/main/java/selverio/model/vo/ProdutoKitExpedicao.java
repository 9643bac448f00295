/*
 * Maps a row of PRODUTO_KIT_EXPEDICAO that links two Produto rows, one through ID_PRODUTO and one
 * through ID_PRODUTO_KIT, and records a quantity. The provider uses property access through the
 * annotated getters. Both Produto links load lazily. Equality and hashing use only the identifier,
 * and toString prints it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PRODUTO_KIT_EXPEDICAO.
 */
@Entity
@Table(name = "PRODUTO_KIT_EXPEDICAO")
@QueryClassFinder(name = "Produto Kit Expedicao")
@DinamycReportClass(name = "Produto Kit Expedicao")
public class ProdutoKitExpedicao implements Serializable {

	private Long identificador;
	private Produto produto;
	private Produto produtoKit;
	/**
	 * Starts at 0.0, so a new instance persists a zero quantity rather than null unless a value is
	 * set.
	 */
	private Double quantidade = 0.0;

	/**
	 * The identifier is null until first persist, when the GEN_PRODUTO_KIT_EXPEDICAO sequence
	 * supplies it.
	 */
	@Id
	@Column(name = "ID_PRODUTO_KIT_EXPEDICAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO_KIT_EXPEDICAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both associations target Produto and differ only in join column and foreign-key name.
	 * Exchanging the values passed to setProduto and setProdutoKit therefore reverses the stored
	 * link without any error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_PRODUTO_KIT_EXPEDIC_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Like produto, this may come back as an uninitialized proxy that needs an open persistence
	 * context the first time its fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO_KIT")
	@ForeignKey(name = "FK_PRODU_KIT_EXPED_PRODUTO_KIT")
	@DinamycReportMethods(name = "Produto Kit")
	public Produto getProdutoKit() {
		return produtoKit;
	}

	public void setProdutoKit(Produto produtoKit) {
		this.produtoKit = produtoKit;
	}

	/**
	 * Precision 15 and scale 2 shape the generated column: up to 15 digits with 2 after the point,
	 * so 1.5 is held as 1.50. The Double in memory is not rounded by this mapping.
	 */
	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProdutoKitExpedicao)) {
			return false;
		}
		ProdutoKitExpedicao castOther = (ProdutoKitExpedicao) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only the other's null id is checked first. With this id null and the other's 3,
		// EqualsBuilder sees null against 3 and returns false; with 3 and 3 it returns true.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 12 gives 17*37+12 = 641, and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the id, or "null" for an unsaved instance.
		return String.valueOf(getIdentificador());
	}
}
