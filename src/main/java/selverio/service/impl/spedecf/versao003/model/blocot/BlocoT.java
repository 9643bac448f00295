/*
 * Holds the RegT030 records in a list that starts empty; callers fill it through the list the
 * getter returns.
 */
package selverio.service.impl.spedecf.versao003.model.blocot;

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
