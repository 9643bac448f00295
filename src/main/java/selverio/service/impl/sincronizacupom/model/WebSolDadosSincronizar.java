/*
 * Bundles the inputs of a synchronization request: the time of the last sync, a configuration XML
 * string and two int counters, all stored exactly as given.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.Date;

public class WebSolDadosSincronizar {

	private Date ultimaSincronia;

	private String xmlConfi;

	/**
	 * Unlike the Date and String fields, which start as null, both counters are primitives and
	 * read as 0 until a setter runs.
	 */
	private int currentRegister;

	private int nrMaximoRegistros;

	public Date getUltimaSincronia() {
		return ultimaSincronia;
	}

	public void setUltimaSincronia(Date ultimaSincronia) {
		this.ultimaSincronia = ultimaSincronia;
	}

	public String getXmlConfi() {
		return xmlConfi;
	}

	public void setXmlConfi(String xmlConfi) {
		this.xmlConfi = xmlConfi;
	}

	public int getCurrentRegister() {
		return currentRegister;
	}

	public void setCurrentRegister(int currentRegister) {
		this.currentRegister = currentRegister;
	}

	public int getNrMaximoRegistros() {
		return nrMaximoRegistros;
	}

	public void setNrMaximoRegistros(int nrMaximoRegistros) {
		this.nrMaximoRegistros = nrMaximoRegistros;
	}

}
