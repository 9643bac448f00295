/*
 * Holds the block's list of RegT030 records, which starts as an empty ArrayList that callers read
 * and fill through the getter.
 */
package selverio.service.impl.spedecf.versao002.model.blocot;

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
