/*
 * Holds the RegP030 records in a list that starts empty; the getter returns the live list for
 * callers to fill.
 */
package selverio.service.impl.spedecf.versao003.model.blocop;

import java.util.ArrayList;
import java.util.List;

public class BlocoP {

	private List<RegP030> registrosP030 = new ArrayList<RegP030>();

	public List<RegP030> getRegistrosP030() {
		return registrosP030;
	}

	public void setRegistrosP030(List<RegP030> registrosP030) {
		this.registrosP030 = registrosP030;
	}
}
