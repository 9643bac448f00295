/*
 * Holds a result date fixed at construction and the RegI355 lines for that date. The list is null
 * until setRegI355 is called.
 */
package selverio.service.impl.spedecf.versao012.model;

import java.util.Date;
import java.util.List;

public class RegI350 {

	private Date dataResultado;

	private List<RegI355> regI355;

	public RegI350(Date dataResultado) {
		this.dataResultado = dataResultado;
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

	public void setRegI355(List<RegI355> regI355) {
		this.regI355 = regI355;
	}

}
