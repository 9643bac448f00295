/*
 * Groups a list of RegU030 records; the list starts empty and is handed out and replaced by
 * reference, never copied.
 */
package selverio.service.impl.spedecf.versao005.model.blocou;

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
