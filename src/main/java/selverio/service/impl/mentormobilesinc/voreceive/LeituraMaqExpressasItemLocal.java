package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

public class LeituraMaqExpressasItemLocal {

	/**
	 * Each field carries both an XStream alias and a Jackson name with the same text. Change them
	 * together, or the XML and JSON payloads stop matching.
	 */
	@XStreamAlias("idAtivoCentroEstoque")
	@JsonProperty("idAtivoCentroEstoque")
	private Long idAtivoCentroEstoque;

	@XStreamAlias("idCentroEstoque")
	@JsonProperty("idCentroEstoque")
	private Long idCentroEstoque;

	@XStreamAlias("idGradeCorProduto")
	@JsonProperty("idGradeCorProduto")
	private Long idGradeCorProduto;

	@XStreamAlias("quantidade")
	@JsonProperty("quantidade")
	private Double quantidade;

	@XStreamAlias("quantidadeMaxima")
	@JsonProperty("quantidadeMaxima")
	private Double quantidadeMaxima;

	/**
	 * @return the idAtivoCentroEstoque
	 */
	public Long getIdAtivoCentroEstoque() {
		return idAtivoCentroEstoque;
	}

	/**
	 * @param idAtivoCentroEstoque
	 *            the idAtivoCentroEstoque to set
	 */
	public void setIdAtivoCentroEstoque(Long idAtivoCentroEstoque) {
		this.idAtivoCentroEstoque = idAtivoCentroEstoque;
	}

	/**
	 * @return the idCentroEstoque
	 */
	public Long getIdCentroEstoque() {
		return idCentroEstoque;
	}

	/**
	 * @param idCentroEstoque
	 *            the idCentroEstoque to set
	 */
	public void setIdCentroEstoque(Long idCentroEstoque) {
		this.idCentroEstoque = idCentroEstoque;
	}

	/**
	 * @return the idGradeCorProduto
	 */
	public Long getIdGradeCorProduto() {
		return idGradeCorProduto;
	}

	/**
	 * @param idGradeCorProduto
	 *            the idGradeCorProduto to set
	 */
	public void setIdGradeCorProduto(Long idGradeCorProduto) {
		this.idGradeCorProduto = idGradeCorProduto;
	}

	/**
	 * @return the quantidade
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * @param quantidade
	 *            the quantidade to set
	 */
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the quantidadeMaxima
	 */
	public Double getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	/**
	 * @param quantidadeMaxima
	 *            the quantidadeMaxima to set
	 */
	public void setQuantidadeMaxima(Double quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

}
