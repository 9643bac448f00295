/*
 * Groups the X-block records into six lists, one per record type. The lists mix types from this
 * package with X291 from the versao010 model and X292 from the versao012 model. Each list starts
 * empty, and each getter returns the live list, so callers can add records directly.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;

public class BlocoX {
	/**
	 * Starting every list as an empty ArrayList lets consumers iterate without null checks, unless
	 * a setter later stores null.
	 */
	private List<RegX280> registrosX280 = new ArrayList<RegX280>();
	private List<RegX291> registrosX291 = new ArrayList<RegX291>();
	private List<RegX292> registrosX292 = new ArrayList<RegX292>();
	private List<RegX300> registrosX300 = new ArrayList<RegX300>();
	private List<RegX320> registrosX320 = new ArrayList<RegX320>();
	private List<RegX340> registrosX340 = new ArrayList<RegX340>();
	
	public List<RegX291> getRegistrosX291() {
		return registrosX291;
	}
	
	/**
	 * Setters keep the caller's list reference instead of copying it, so later edits to that list
	 * appear here.
	 */
	public void setRegistrosX291(List<RegX291> registrosX291) {
		this.registrosX291 = registrosX291;
	}
	
	public List<RegX280> getRegistrosX280() {
		return registrosX280;
	}

	public void setRegistrosX280(List<RegX280> registrosX280) {
		this.registrosX280 = registrosX280;
	}

	public List<RegX292> getRegistrosX292() {
		return registrosX292;
	}

	public void setRegistrosX292(List<RegX292> registrosX292) {
		this.registrosX292 = registrosX292;
	}

	public List<RegX300> getRegistrosX300() {
		return registrosX300;
	}

	public void setRegistrosX300(List<RegX300> registrosX300) {
		this.registrosX300 = registrosX300;
	}

	public List<RegX320> getRegistrosX320() {
		return registrosX320;
	}

	public void setRegistrosX320(List<RegX320> registrosX320) {
		this.registrosX320 = registrosX320;
	}

	public List<RegX340> getRegistrosX340() {
		return registrosX340;
	}

	public void setRegistrosX340(List<RegX340> registrosX340) {
		this.registrosX340 = registrosX340;
	}
	
	
}
