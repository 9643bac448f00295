/*
 * Holds a mutable list of RegT030 entries that starts empty; the getter returns that same list and
 * the setter replaces it.
 */
package selverio.service.impl.spedecf.versao006.model.blocot;

import java.util.ArrayList;
import java.util.List;

public class BlocoT {

	private List<RegT030> registrosT030 = new ArrayList<RegT030>();

	public List<RegT030> getRegistrosT030() {
		return registrosT030;
	}

	public void setRegistrosT030(List<RegT030> registrosT030) {
		this.registrosT030 = registrosT030;
	}

}
