/*
 * Plain data holder with one getter and setter per field and no logic. Every field starts null,
 * and no setter checks its argument.
 */
package selverio.service.impl.sincronizacupom.model;

/**
 * An active consumption card with its open order: the order id, the client and the order total.
 */
public class WebResCupomInfoCartaoCons {

	private Long idPedidoComercio;

	private String numeroCartao;

	/**
	 * Stored exactly as given; no format is checked or normalized.
	 */
	private String cnpj;

	private String nomeCliente;

	/**
	 * A boxed Double, so an unset total reads as null, not 0.
	 */
	private Double valorTotal;

	public Long getIdPedidoComercio() {
		return idPedidoComercio;
	}

	public void setIdPedidoComercio(Long idPedidoComercio) {
		this.idPedidoComercio = idPedidoComercio;
	}

	public String getNumeroCartao() {
		return numeroCartao;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

}
