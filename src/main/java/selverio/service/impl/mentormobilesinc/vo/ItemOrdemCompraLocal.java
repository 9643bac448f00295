/*
 * Describes one purchase order item for XStream and Jackson 1.x, with each field's alias and JSON
 * key equal to its name. Quantity, unit value, product and service values, discount, freight and
 * total are stored independently. No method derives valorTotal from the others, so whoever fills
 * the object must keep them consistent. Accessors store and return values unchanged, including
 * null.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * XStream writes and expects the element name ativos for this class, whatever its Java name.
 */
@XStreamAlias("ativos")
public class ItemOrdemCompraLocal implements Serializable {
	
	/**
	 * The runtime compares this value during Java deserialization, so changing it rejects streams
	 * written with the old value.
	 */
	private static final long serialVersionUID = 6345777947140924394L;
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("idProduto")
	@JsonProperty("idProduto")
	private Long idProduto;
	@XStreamAlias("observacoes")
	@JsonProperty("observacoes")
	private String observacoes;
	/**
	 * All monetary and quantity fields are Double, so a sum such as 0.1 + 0.2 comes out as
	 * 0.30000000000000004 and may need rounding before comparison.
	 */
	@XStreamAlias("valorUnitario")
	@JsonProperty("valorUnitario")
	private Double valorUnitario;
	@XStreamAlias("quantidadeTotal")
	@JsonProperty("quantidadeTotal")
	private Double quantidadeTotal;
	@XStreamAlias("vrProduto")
	@JsonProperty("vrProduto")
	private Double vrProduto;
	@XStreamAlias("vrServico")
	@JsonProperty("vrServico")
	private Double vrServico;
	/**
	 * The unit of measure is free text; nothing here restricts its values.
	 */
	@XStreamAlias("unidadeMedida")
	@JsonProperty("unidadeMedida")
	private String unidadeMedida;
	@XStreamAlias("valorDesconto")
	@JsonProperty("valorDesconto")
	private Double valorDesconto;
	@XStreamAlias("valorFrete")
	@JsonProperty("valorFrete")
	private Double valorFrete;
	@XStreamAlias("valorTotal")
	@JsonProperty("valorTotal")
	private Double valorTotal;
	
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public String getObservacoes() {
		return observacoes;
	}
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
	public Double getValorUnitario() {
		return valorUnitario;
	}
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	public Double getVrProduto() {
		return vrProduto;
	}
	public void setVrProduto(Double vrProduto) {
		this.vrProduto = vrProduto;
	}
	public Double getVrServico() {
		return vrServico;
	}
	public void setVrServico(Double vrServico) {
		this.vrServico = vrServico;
	}
	public String getUnidadeMedida() {
		return unidadeMedida;
	}
	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
	public Double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	public Double getValorFrete() {
		return valorFrete;
	}
	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	/**
	 * Because this method is static, Jackson's bean detection does not treat it as a property, so
	 * it does not appear in the JSON output.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
