package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.Date;

/**
 * Mutable child record for RegK230, holding an exit date, a product id, an optional substitute
 * product id and a consumed quantity.
 */
public class RegK235 {

	private Date dataSaida;
	private String idProduto;
	/**
	 * No default is set, so this stays null when no substitute is given.
	 */
	private String idProdutoSubstituto;
	/**
	 * Starts at 0.0, so it can be totalled before it is set.
	 */
	private Double qtdeConsumida = 0.0;

	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public String getIdProdutoSubstituto() {
		return idProdutoSubstituto;
	}

	public void setIdProdutoSubstituto(String idProdutoSubstituto) {
		this.idProdutoSubstituto = idProdutoSubstituto;
	}

	public Double getQtdeConsumida() {
		return qtdeConsumida;
	}

	public void setQtdeConsumida(Double qtdeConsumida) {
		this.qtdeConsumida = qtdeConsumida;
	}
}
