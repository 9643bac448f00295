/*
 * Groups the record lists of one block into a single container of thirteen lists, one per record
 * type, and every list is non-null once construction finishes. Callers fill the lists through the
 * getters or swap them through the setters. No method here sorts, validates or counts entries, so
 * list order is the insertion order callers leave. Three of the element types come from the
 * versao011 package, and the rest resolve to this package.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;

public class BlocoY {

	/**
	 * These six lists are created at declaration and the other seven in the constructor. Both run
	 * before any caller sees the object, so every list is empty and non-null on a new BlocoY.
	 */
	private List<RegY520> registrosY520 = new ArrayList<RegY520>();
	private List<RegY540> registrosY540 = new ArrayList<RegY540>();
	private List<RegY550> registrosY550 = new ArrayList<RegY550>();
	private List<RegY570> registrosY570 = new ArrayList<RegY570>();
	private List<RegY600> registrosY600 = new ArrayList<RegY600>();
	private List<RegY620> registrosY620;
	private List<RegY612> registrosY612 = new ArrayList<RegY612>();
	private List<RegY671> registrosY671;
	private List<RegY672> registrosY672;
	private List<RegY680> registrosY680;
	private List<RegY690> registrosY690;
	private List<RegY720> registrosY720;
	private List<RegY730> registrosY730;

	public BlocoY() {

		registrosY620 = new ArrayList<>();
		registrosY671 = new ArrayList<>();
		registrosY672 = new ArrayList<>();
		registrosY680 = new ArrayList<>();
		registrosY690 = new ArrayList<>();
		registrosY720 = new ArrayList<>();
		registrosY730 = new ArrayList<>();
	}

	/**
	 * Returns the live list, not a copy, so callers append records directly to it, and adding to
	 * the result changes what every later getter call sees.
	 */
	public List<RegY520> getRegistrosY520() {
		return registrosY520;
	}

	/**
	 * Replaces the list reference outright and drops anything added to the old one; passing null
	 * leaves the field null, and later getter callers must cope with that.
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

	public List<RegY620> getRegistrosY620() {
		return registrosY620;
	}

	public void setRegistrosY620(List<RegY620> registrosY620) {
		this.registrosY620 = registrosY620;
	}

	public List<RegY720> getRegistrosY720() {
		return registrosY720;
	}

	public void setRegistrosY720(List<RegY720> registrosY720) {
		this.registrosY720 = registrosY720;
	}

	public List<RegY730> getRegistrosY730() {
		return registrosY730;
	}

	public void setRegistrosY730(List<RegY730> registrosY730) {
		this.registrosY730 = registrosY730;
	}

}
