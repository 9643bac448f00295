/*
 * Maps rows of ITEM_PARAM_NOMEC_PRODU_XML, each linking a parent ParamNomeclaturaProdutoXML to a
 * Produto. Each row also stores a description, two barcode strings and a Short value as plain
 * columns. Unlike its neighbouring entities, it has no version stamp, no foreign-key names, and
 * report annotations only on the id. The getters carry the mapping, so the provider uses property
 * access, and any logic added to a setter would also run when rows are loaded.
 */
package selverio.model.vo;

import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Item Param Nomeclatura Produto XML.
 */
@Entity
@Table(name = "ITEM_PARAM_NOMEC_PRODU_XML")
@QueryClassFinder(name = "Item Param Nomeclatura Produto XML")
@DinamycReportClass(name = "Item Param Nomeclatura Produto XML")
public class ItemParamNomeclaturaProdutoXML implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the id is generated; every other field starts null and stays null until a caller sets
	 * it, since none has a default.
	 */
	private Long identificador;
	private ParamNomeclaturaProdutoXML paramNomeclaturaProdutoXML;
	private Produto produto;
	private String descricao;
	private String codigoBarrasEan;
	private String codigoBarrasEanTrib;
	/**
	 * A Short, not a boolean; nothing in this class gives meaning to its values, so callers decide
	 * what each number means.
	 */
	private Short concatInfAddProduto;

	@Id
	@Column(name = "ID_ITEM_PARAM_NOMEC_PRODU_XML", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PARAM_NOMEC_PRODU_XML")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Param Nomeclatura Produto XML: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemParamNomeclaturaProdutoXML)) {
			return false;
		}
		ItemParamNomeclaturaProdutoXML castOther = (ItemParamNomeclaturaProdutoXML) other;
		// Ids are compared through getters so a lazy proxy of this class is matched by its real
		// id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing the id alone keeps hashCode in step with equals for saved items.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy many-to-one through ID_PARAM_NOMEC_PRODUTO_XML; many items can share one parent. With
	 * no constraint name given, the provider chooses one during schema generation.
	 */
	@ManyToOne(targetEntity = ParamNomeclaturaProdutoXML.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PARAM_NOMEC_PRODUTO_XML")
	public ParamNomeclaturaProdutoXML getParamNomeclaturaProdutoXML() {
		return paramNomeclaturaProdutoXML;
	}

	public void setParamNomeclaturaProdutoXML(ParamNomeclaturaProdutoXML paramNomeclaturaProdutoXML) {
		this.paramNomeclaturaProdutoXML = paramNomeclaturaProdutoXML;
	}

	/**
	 * Lazy link through ID_PRODUTO; it may return an uninitialized proxy, so reading the product's
	 * fields needs an open session.
	 */
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * No length is given, so a generated schema uses the JPA default column length of 255 for this
	 * and the two barcode columns.
	 */
	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Barcodes are kept as strings, so leading zeros are preserved and no numeric rounding
	 * applies.
	 */
	@Column(name = "CODIGO_BARRAS_EAN")
	public String getCodigoBarrasEan() {
		return codigoBarrasEan;
	}

	public void setCodigoBarrasEan(String codigoBarrasEan) {
		this.codigoBarrasEan = codigoBarrasEan;
	}

	@Column(name = "CODIGO_BARRAS_EAN_TRIB")
	public String getCodigoBarrasEanTrib() {
		return codigoBarrasEanTrib;
	}

	public void setCodigoBarrasEanTrib(String codigoBarrasEanTrib) {
		this.codigoBarrasEanTrib = codigoBarrasEanTrib;
	}

	@Column(name = "CONCAT_INF_ADD_PRODUTO")
	public Short getConcatInfAddProduto() {
		return concatInfAddProduto;
	}

	public void setConcatInfAddProduto(Short concatInfAddProduto) {
		this.concatInfAddProduto = concatInfAddProduto;
	}
}
