/*
 * Holds the U030 records, typed from the versao012 model, as one list that starts empty and can be
 * replaced wholesale.
 */
package selverio.service.impl.spedecf.versao001.model.blocou;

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
