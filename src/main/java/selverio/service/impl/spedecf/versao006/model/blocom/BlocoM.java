/*
 * Top-level holder for two record lists, M030 and M010, both created as empty ArrayLists so
 * callers can add records at once without a null check.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {

	private List<RegM030> registrosM030 = new ArrayList<RegM030>();
	private List<RegM010> registrosM010 = new ArrayList<RegM010>();

	/**
	 * Returns the live list rather than a copy, so adding to the result changes this block
	 * directly.
	 */
	public List<RegM010> getRegistrosM010() {
		return registrosM010;
	}

	/**
	 * Replaces the list reference outright; passing null makes later getters return null instead
	 * of an empty list.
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
