/*
 * Groups the records into two lists, each created empty per instance, so callers can append
 * through the getters without first calling a setter.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {
	
	private List<RegM030> registrosM030 = new ArrayList<RegM030>();
	
	private List<RegM010> registrosM010 = new ArrayList<RegM010>();

	public List<RegM010> getRegistrosM010() {
		return registrosM010;
	}

	/**
	 * Stores the given reference as is, so passing null makes the getter return null.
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
