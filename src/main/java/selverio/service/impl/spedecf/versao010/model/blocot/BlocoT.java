/*
 * Holds block T's list of T030 period records, created empty so a new instance returns a list
 * rather than null until replaced.
 */
package selverio.service.impl.spedecf.versao010.model.blocot;

import java.util.ArrayList;
import java.util.List;

public class BlocoT {

	private List<RegT030> registrosT030;

	public BlocoT() {

		registrosT030 = new ArrayList<RegT030>();
	}

	public List<RegT030> getRegistrosT030() {
		return registrosT030;
	}

	public void setRegistrosT030(List<RegT030> registrosT030) {
		this.registrosT030 = registrosT030;
	}
}
