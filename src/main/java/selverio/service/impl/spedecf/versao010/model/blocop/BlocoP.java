/*
 * Holds block P's list of P030 period records, created empty so a new instance returns a list
 * rather than null until replaced.
 */
package selverio.service.impl.spedecf.versao010.model.blocop;

import java.util.ArrayList;
import java.util.List;

public class BlocoP {

	private List<RegP030> registrosP030;

	public BlocoP() {

		registrosP030 = new ArrayList<RegP030>();
	}

	public List<RegP030> getRegistrosP030() {
		return registrosP030;
	}

	public void setRegistrosP030(List<RegP030> registrosP030) {
		this.registrosP030 = registrosP030;
	}
}
