/*
 * Root holder for the P records: one list of RegP030 entries, created empty in the constructor and
 * shared through its getter.
 */
package selverio.service.impl.spedecf.versao012.model.blocop;

import java.util.ArrayList;
import java.util.List;

public class BlocoP {

	private List<RegP030> registrosP030;

	public BlocoP() {
		this.registrosP030 = new ArrayList<RegP030>();
	}

	public List<RegP030> getRegistrosP030() {
		return registrosP030;
	}

	public void setRegistrosP030(List<RegP030> registrosP030) {
		this.registrosP030 = registrosP030;
	}

}
