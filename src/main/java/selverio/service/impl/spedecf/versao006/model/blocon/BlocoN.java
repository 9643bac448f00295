/*
 * Holds a mutable list of RegN030 entries that starts empty; the getter returns that same list and
 * the setter replaces it.
 */
package selverio.service.impl.spedecf.versao006.model.blocon;

import java.util.ArrayList;
import java.util.List;

public class BlocoN {

	private List<RegN030> registrosN030 = new ArrayList<RegN030>();

	public List<RegN030> getRegistrosN030() {
		return registrosN030;
	}

	public void setRegistrosN030(List<RegN030> registrosN030) {
		this.registrosN030 = registrosN030;
	}
}
