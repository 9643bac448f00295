/*
 * Groups the Y records of one block as eleven lists, one per record type, each exposed through a
 * getter and a setter. Callers build the block by fetching a list and adding to it, or by
 * replacing a list wholesale; order within each list is insertion order. RegY520, RegY540, RegY550
 * and RegY680 are imported from the versao012 package, while the other seven types are used by
 * simple name without an import and so resolve from this package.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;

public class BlocoY {
	
	
	/**
	 * Each list starts empty rather than null, so a caller can add to it or iterate it at once; a
	 * type with no records simply leaves its list empty.
	 */
	private List<RegY520> registrosY520 = new ArrayList<RegY520>();
	private List<RegY540> registrosY540 = new ArrayList<RegY540>();
	private List<RegY550> registrosY550 = new ArrayList<RegY550>();
	private List<RegY570> registrosY570 = new ArrayList<RegY570>();
	private List<RegY600> registrosY600 = new ArrayList<RegY600>();
	private List<RegY611> registrosY611 = new ArrayList<RegY611>();
	private List<RegY612> registrosY612 = new ArrayList<RegY612>();
	private List<RegY671> registrosY671 = new ArrayList<RegY671>();
	private List<RegY672> registrosY672 = new ArrayList<RegY672>();
	private List<RegY680> registrosY680 = new ArrayList<RegY680>();
	private List<RegY690> registrosY690 = new ArrayList<RegY690>();
	/**
	 * Returns the live list, not a copy, so additions made through it change this block directly.
	 */
	public List<RegY520> getRegistrosY520() {
		return registrosY520;
	}
	/**
	 * Keeps the caller's list itself; later changes the caller makes to it show up here, and
	 * passing null makes the getter return null.
	 */
	public void setRegistrosY520(List<RegY520> registrosY520) {
		this.registrosY520 = registrosY520;
	}
	public List<RegY540> getRegistrosY540() {
		return registrosY540;
	}
	public void setRegistrosY540(List<RegY540> registrosY540) {
		this.registrosY540 = registrosY540;
	}
	public List<RegY550> getRegistrosY550() {
		return registrosY550;
	}
	public void setRegistrosY550(List<RegY550> registrosY550) {
		this.registrosY550 = registrosY550;
	}
	public List<RegY570> getRegistrosY570() {
		return registrosY570;
	}
	public void setRegistrosY570(List<RegY570> registrosY570) {
		this.registrosY570 = registrosY570;
	}
	public List<RegY600> getRegistrosY600() {
		return registrosY600;
	}
	public void setRegistrosY600(List<RegY600> registrosY600) {
		this.registrosY600 = registrosY600;
	}
	public List<RegY611> getRegistrosY611() {
		return registrosY611;
	}
	public void setRegistrosY611(List<RegY611> registrosY611) {
		this.registrosY611 = registrosY611;
	}
	public List<RegY612> getRegistrosY612() {
		return registrosY612;
	}
	public void setRegistrosY612(List<RegY612> registrosY612) {
		this.registrosY612 = registrosY612;
	}
	public List<RegY671> getRegistrosY671() {
		return registrosY671;
	}
	public void setRegistrosY671(List<RegY671> registrosY671) {
		this.registrosY671 = registrosY671;
	}
	public List<RegY672> getRegistrosY672() {
		return registrosY672;
	}
	public void setRegistrosY672(List<RegY672> registrosY672) {
		this.registrosY672 = registrosY672;
	}
	public List<RegY680> getRegistrosY680() {
		return registrosY680;
	}
	public void setRegistrosY680(List<RegY680> registrosY680) {
		this.registrosY680 = registrosY680;
	}
	public List<RegY690> getRegistrosY690() {
		return registrosY690;
	}
	public void setRegistrosY690(List<RegY690> registrosY690) {
		this.registrosY690 = registrosY690;
	}
	
	
	

}
