/*
 * Groups a result date with the list of RegI355 account values for that date; the list is null
 * until setRegI355 is called.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

import java.util.Date;
import java.util.List;

public class RegI350 {

	private Date dataResultado;
	private List<RegI355> regI355;

	public RegI350(Date data) {
		dataResultado = data;
	}

	public Date getDataResultado() {
		return dataResultado;
	}

	public void setDataResultado(Date dataResultado) {
		this.dataResultado = dataResultado;
	}

	public List<RegI355> getRegI355() {
		return regI355;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show here.
	 */
	public void setRegI355(List<RegI355> regI350) {
		this.regI355 = regI350;
	}

}
