/*
 * Holds one nozzle entry as four properties, each null until set and passed through unchanged.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

public class Reg1370 {

	private String numeroBico;
	private Long idProduto;
	/**
	 * The tank is referenced only by its number text, and the product by both a numeric id and a
	 * text code; nothing here keeps the two product references consistent.
	 */
	private String numeroTanque;
	private String codAuxProduto;

	public String getNumeroBico() {
		return numeroBico;
	}

	public void setNumeroBico(String numeroBico) {
		this.numeroBico = numeroBico;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public String getNumeroTanque() {
		return numeroTanque;
	}

	public void setNumeroTanque(String numeroTanque) {
		this.numeroTanque = numeroTanque;
	}

	public String getCodAuxProduto() {
		return codAuxProduto;
	}

	public void setCodAuxProduto(String codAuxProduto) {
		this.codAuxProduto = codAuxProduto;
	}

}
