/*
 * Groups this block's M010 and M030 records in two lists that start empty, so a builder can add
 * records through the getters without calling a setter first.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {

	/**
	 * Each getter returns the live list, not a copy. A setter swaps in a whole new list and can
	 * leave it null.
	 */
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
