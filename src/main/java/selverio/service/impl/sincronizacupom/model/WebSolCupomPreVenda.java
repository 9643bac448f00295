/*
 * Carries a single nullable pre-sale id through one getter and setter.
 */
package selverio.service.impl.sincronizacupom.model;

public class WebSolCupomPreVenda {

	private Long idPreVenda;

	public Long getIdPreVenda() {
		return idPreVenda;
	}

	public void setIdPreVenda(Long idPreVenda) {
		this.idPreVenda = idPreVenda;
	}

}
