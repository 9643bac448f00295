package selverio.service.impl.spedfiscal.versao017.model2.blocok;

/**
 * Mutable holder for a product id with an exit and a return quantity.
 */
public class RegK265 {

	private Long idProduto;
	private Double qtdeSaida = 0.0;
	/**
	 * Unlike qtdeSaida this field has no default, so it is null until set.
	 */
	private Double qtdeRetorno;

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQtdeSaida() {
		return qtdeSaida;
	}

	public void setQtdeSaida(Double qtdeSaida) {
		this.qtdeSaida = qtdeSaida;
	}

	public Double getQtdeRetorno() {
		return qtdeRetorno;
	}

	public void setQtdeRetorno(Double qtdeRetorno) {
		this.qtdeRetorno = qtdeRetorno;
	}
}
