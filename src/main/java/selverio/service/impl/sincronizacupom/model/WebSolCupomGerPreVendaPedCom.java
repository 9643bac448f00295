/*
 * Wraps one list of consumption-card entries, storing and returning the caller's list reference as
 * given, so a null list stays null.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.List;

public class WebSolCupomGerPreVendaPedCom {

	private List<WebResCupomInfoCartaoCons> cartoesConsumo;

	public List<WebResCupomInfoCartaoCons> getCartoesConsumo() {
		return cartoesConsumo;
	}

	public void setCartoesConsumo(List<WebResCupomInfoCartaoCons> cartoesConsumo) {
		this.cartoesConsumo = cartoesConsumo;
	}

}
