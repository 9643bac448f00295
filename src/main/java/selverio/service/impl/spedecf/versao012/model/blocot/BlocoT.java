/*
 * Root holder for the T records: one list of RegT030 entries, created empty in the constructor and
 * handed out by reference.
 */
package selverio.service.impl.spedecf.versao012.model.blocot;

import java.util.ArrayList;
import java.util.List;

public class BlocoT {

	private List<RegT030> registrosT030;

	public BlocoT() {
		this.registrosT030 = new ArrayList<RegT030>();
	}

	public List<RegT030> getRegistrosT030() {
		return registrosT030;
	}

	public void setRegistrosT030(List<RegT030> registrosT030) {
		this.registrosT030 = registrosT030;
	}

}
