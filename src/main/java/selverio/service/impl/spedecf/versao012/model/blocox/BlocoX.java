/*
 * Groups four separately held lists of RegX280, RegX292, RegX340 and RegX450 records. Each list
 * starts as an empty ArrayList, and its getter hands back that live list, so callers fill the
 * block by adding to it rather than by calling the setters.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

import java.util.ArrayList;
import java.util.List;

public class BlocoX {

	private List<RegX280> registrosX280 = new ArrayList<RegX280>();
	private List<RegX292> registrosX292 = new ArrayList<RegX292>();
	private List<RegX340> registrosX340 = new ArrayList<RegX340>();
	private List<RegX450> registrosX450 = new ArrayList<RegX450>();

	public List<RegX280> getRegistrosX280() {
		return registrosX280;
	}

	/**
	 * Replaces the stored list reference outright, and a null argument makes the matching getter
	 * return null.
	 */
	public void setRegistrosX280(List<RegX280> registrosX280) {
		this.registrosX280 = registrosX280;
	}

	public List<RegX292> getRegistrosX292() {
		return registrosX292;
	}

	public void setRegistrosX292(List<RegX292> registrosX292) {
		this.registrosX292 = registrosX292;
	}

	public List<RegX340> getRegistrosX340() {
		return registrosX340;
	}

	public void setRegistrosX340(List<RegX340> registrosX340) {
		this.registrosX340 = registrosX340;
	}

	public List<RegX450> getRegistrosX450() {
		return registrosX450;
	}

	public void setRegistrosX450(List<RegX450> registrosX450) {
		this.registrosX450 = registrosX450;
	}
	 

}
