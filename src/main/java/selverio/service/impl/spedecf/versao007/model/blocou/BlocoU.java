/*
 * Holds one block's RegU030 records in a list that starts empty, is handed out live by the getter
 * and can be swapped whole by the setter.
 */
package selverio.service.impl.spedecf.versao007.model.blocou;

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
