/*
 * Carries a configuration XML string and a record count; nrRegistros is a primitive int, so it
 * reads as 0 until set.
 */
package selverio.service.impl.sincronizacupom.model;

public class WebResDadosSincronizar {

	private String xmlConfi;

	private int nrRegistros;

	public String getXmlConfi() {
		return xmlConfi;
	}

	public void setXmlConfi(String xmlConfi) {
		this.xmlConfi = xmlConfi;
	}

	public int getNrRegistros() {
		return nrRegistros;
	}

	public void setNrRegistros(int nrRegistros) {
		this.nrRegistros = nrRegistros;
	}

}
