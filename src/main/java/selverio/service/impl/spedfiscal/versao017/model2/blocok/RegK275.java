package selverio.service.impl.spedfiscal.versao017.model2.blocok;

/**
 * Mutable holder for a product id, a substitute product id and positive and negative correction
 * quantities.
 */
public class RegK275 {

	private String idProduto;
	private Double qtdeCorrecaoPositiva;
	/**
	 * Set by a field initializer, while the positive quantity is set in the constructor; both are
	 * 0.0 once construction ends.
	 */
	private Double qtdeCorrecaoNegativa = 0.0;
	private String idProdutoSubstituto;

	/**
	 * Runs after the field initializers, so qtdeCorrecaoPositiva is 0.0 and not null on every new
	 * instance.
	 */
	public RegK275() {
		this.qtdeCorrecaoPositiva = 0.0;
	}

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQtdeCorrecaoPositiva() {
		return qtdeCorrecaoPositiva;
	}

	public void setQtdeCorrecaoPositiva(Double qtdeCorrecaoPositiva) {
		this.qtdeCorrecaoPositiva = qtdeCorrecaoPositiva;
	}

	public Double getQtdeCorrecaoNegativa() {
		return qtdeCorrecaoNegativa;
	}

	public void setQtdeCorrecaoNegativa(Double qtdeCorrecaoNegativa) {
		this.qtdeCorrecaoNegativa = qtdeCorrecaoNegativa;
	}

	public String getIdProdutoSubstituto() {
		return idProdutoSubstituto;
	}

	public void setIdProdutoSubstituto(String idProdutoSubstituto) {
		this.idProdutoSubstituto = idProdutoSubstituto;
	}
}
