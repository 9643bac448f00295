/*
 * Top-level holder for two record lists, RegM010 and RegM030, each starting as an empty ArrayList
 * that callers fill through the getters.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {

	private List<RegM030> registrosM030 = new ArrayList<RegM030>();
	
	private List<RegM010> registrosM010 = new ArrayList<RegM010>();

	public List<RegM010> getRegistrosM010() {
		return registrosM010;
	}

	/**
	 * Replaces the list reference itself, so a null argument makes the getter return null.
	 */
	public void setRegistrosM010(List<RegM010> registrosM010) {
		this.registrosM010 = registrosM010;
	}

	public List<RegM030> getRegistrosM030() {
		return registrosM030;
	}

	public void setRegistrosM030(List<RegM030> registrosM030) {
		this.registrosM030 = registrosM030;
	}
	
}
