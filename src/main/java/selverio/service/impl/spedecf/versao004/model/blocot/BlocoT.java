/*
 * Holds the T030 entries for this block in a list that starts empty; the getter returns it live
 * and the setter replaces it.
 */
package selverio.service.impl.spedecf.versao004.model.blocot;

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
