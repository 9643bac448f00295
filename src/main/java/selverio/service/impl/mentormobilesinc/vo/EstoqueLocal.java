/*
 * Describes a stock figure for each product and grade entry, mapped for XStream and Jackson 1.x
 * through the annotations on each field; the accessors only store and return values.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The XML element name comes from this alias and not from the class name, so the other side must
 * expect EstoqueGradeCorProd.
 */
@XStreamAlias("EstoqueGradeCorProd")
public class EstoqueLocal {	

	/**
	 * Identifiers here are Integer, unlike the Long identifiers in the other value objects of this
	 * package.
	 */
	@XStreamAlias("idGradeCor")
	@JsonProperty("idGradeCor")
	private Integer idGradeCor;
	
	@XStreamAlias("idProduto")
	@JsonProperty("idProduto")
	private Integer idProduto;
	
	@XStreamAlias("quantidade")
	@JsonProperty("quantidade")
	private Double quantidade;
	
	@XStreamAlias("valorEstoque")
	@JsonProperty("valorEstoque")
	private Double valorEstoque;

	public Integer getIdGradeCor() {
		return idGradeCor;
	}

	public void setIdGradeCor(Integer idGradeCor) {
		this.idGradeCor = idGradeCor;
	}

	public Integer getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Integer idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorEstoque() {
		return valorEstoque;
	}

	public void setValorEstoque(Double valorEstoque) {
		this.valorEstoque = valorEstoque;
	}
}
