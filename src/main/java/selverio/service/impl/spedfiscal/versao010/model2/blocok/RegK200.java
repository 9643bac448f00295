/*
 * Plain mutable bean for a dated stock quantity of one product, with the product given by a Long
 * id rather than an object and a Short stock-type indicator; it has only getters and setters.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.Date;

public class RegK200 {

	private Date dataEstoque;
	private Long idProduto;
	private Short indTipoEstoque;
	/**
	 * Defaults to 0.0 so a freshly created record can be summed into without a null check.
	 */
	private Double qtdeEstoque = new Double(0);
	private Long idParticipante; // utilizado em tempo de execucao
	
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
