/*
 * Holds block N's list of N030 period records, created empty so a new instance returns a list
 * rather than null until replaced.
 */
package selverio.service.impl.spedecf.versao010.model.blocon;

import java.util.ArrayList;
import java.util.List;

public class BlocoN {

	private List<RegN030> registrosN030;

	public BlocoN() {

		registrosN030 = new ArrayList<RegN030>();
	}

	public List<RegN030> getRegistrosN030() {

		return registrosN030;
	}

	public void setRegistrosN030(List<RegN030> registrosN030) {

		this.registrosN030 = registrosN030;
	}
}
