/*
 * Holds the M010 and M030 record lists, each starting as an empty ArrayList; getters return the
 * live list for callers to add to, and setters replace it by reference, null included.
 */
package selverio.service.impl.spedecf.versao003.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {
	
	private List<RegM030> registrosM030 = new ArrayList<RegM030>();
	private List<RegM010> registrosM010 = new ArrayList<RegM010>();
	
	public List<RegM010> getRegistrosM010() {
		return registrosM010;
	}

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
