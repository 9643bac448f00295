package selverio.service.impl.spedfiscal.versao017.model2.blocok;

/**
 * Mutable leaf record with a product id and a quantity that starts at 0.0.
 */
public class RegK302 {

	private String idProduto;
	private Double qtde = 0.0;

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}
}
