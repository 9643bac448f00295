/*
 * Holds a mutable list of RegU030 entries that starts empty; the getter hands out the live list
 * and the setter replaces it.
 */
package selverio.service.impl.spedecf.versao002.model.blocou;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class BlocoU {
	
	private List<RegU030> registrosU030 = new ArrayList<RegU030>();
	
	public List<RegU030> getRegistrosU030() {
		return registrosU030;
	}

	public void setRegistrosU030(List<RegU030> registrosU030) {
		this.registrosU030 = registrosU030;
	}	

}
