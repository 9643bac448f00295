package selverio.service.impl.spedecf.versao012.model.blocol;

import java.util.ArrayList;
import java.util.List;

/**
 * L200, stock valuation method: the method code, followed by its L210 cost composition lines.
 */
public class RegL200 {

	private String codigo;
	/**
	 * Starts empty, and the getter returns this same list, so adding through it changes the
	 * record. The setter replaces the list itself.
	 */
	private List<RegL210> registrosL210 = new ArrayList<RegL210>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public List<RegL210> getRegistrosL210() {
		return registrosL210;
	}

	public void setRegistrosL210(List<RegL210> registrosL210) {
		this.registrosL210 = registrosL210;
	}
}
