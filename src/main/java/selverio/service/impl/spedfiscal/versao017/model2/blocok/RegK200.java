/*
 * Mutable holder for a stock date, a product id, a stock type indicator, a quantity and a
 * participant id.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.Date;

public class RegK200 {

	/**
	 * The Date is stored and returned as the same mutable object, so a caller that changes it
	 * afterwards also changes this record.
	 */
	private Date dataEstoque;
	private Long idProduto;
	private Short indTipoEstoque;
	/**
	 * Only the quantity has a default (0.0); the ids and the indicator stay null until set.
	 */
	private Double qtdeEstoque = 0.0;
	private Long idParticipante;

	public Date getDataEstoque() {
		return dataEstoque;
	}

	public void setDataEstoque(Date dataEstoque) {
		this.dataEstoque = dataEstoque;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Short getIndTipoEstoque() {
		return indTipoEstoque;
	}

	public void setIndTipoEstoque(Short indTipoEstoque) {
		this.indTipoEstoque = indTipoEstoque;
	}

	public Double getQtdeEstoque() {
		return qtdeEstoque;
	}

	public void setQtdeEstoque(Double qtdeEstoque) {
		this.qtdeEstoque = qtdeEstoque;
	}

	public Long getIdParticipante() {
		return idParticipante;
	}

	public void setIdParticipante(Long idParticipante) {
		this.idParticipante = idParticipante;
	}
}
