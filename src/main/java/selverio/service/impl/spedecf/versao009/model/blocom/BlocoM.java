/*
 * Groups two record lists, RegM030 and RegM010 entries, which the constructor creates empty so
 * callers can add to them straight away without a null check.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

import java.util.ArrayList;
import java.util.List;

public class BlocoM {

	private List<RegM030> registrosM030 = null;
	private List<RegM010> registrosM010 = null;
		
	public BlocoM(){
		this.registrosM030 = new ArrayList<RegM030>();
		this.registrosM010 = new ArrayList<RegM010>();
	}

	/**
	 * Each getter returns the held list itself, not a copy, so additions through it land in this
	 * block; passing null to a setter makes the matching getter return null.
	 */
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
