/*
 * Root container for this block: one list of RegM010 and one of RegM030, each starting as an empty
 * ArrayList, so callers can add entries through the getters without calling a setter first.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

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
