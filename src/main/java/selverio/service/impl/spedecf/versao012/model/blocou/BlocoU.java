/*
 * Holds a single list of RegU030 records that starts as an empty ArrayList, so a new BlocoU never
 * returns null from its getter.
 */
package selverio.service.impl.spedecf.versao012.model.blocou;

import java.util.ArrayList;
import java.util.List;

public class BlocoU {

	private List<RegU030> registrosU030 = new ArrayList<RegU030>();

	public List<RegU030> getRegistrosU030() {
		return registrosU030;
	}

	/**
	 * Replaces the stored list with the caller's own list, so later changes to that list show
	 * here, and a null argument makes the getter return null.
	 */
	public void setRegistrosU030(List<RegU030> registrosU030) {
		this.registrosU030 = registrosU030;
	}
	
	
	
	
	
}
