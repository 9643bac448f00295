/*
 * Holds two nullable Long values for a pre-sale, an id and a number, through plain getters and
 * setters.
 */
package selverio.service.impl.sincronizacupom.model;

public class WebResCupomGerPreVendaPedCom {

	private Long idPreVenda;

	private Long numeroPreVenda;

	public Long getIdPreVenda() {
		return idPreVenda;
	}

	/**
	 * Writes its argument into idPreVenda despite the parameter's name; numeroPreVenda changes
	 * only through setNumeroPreVenda.
	 */
	public void setIdPreVenda(Long numeroPreVenda) {
		this.idPreVenda = numeroPreVenda;
	}

	public Long getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(Long numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

}
