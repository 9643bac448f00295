package selverio.service.impl.spedecf.versao006.model.blocop;

import java.util.ArrayList;
import java.util.List;

/**
 * Demonstrativo da Apuração do IRPJ com Base no Lucro Presumido
 *
 */
public class BlocoP {

	/**
	 * Starts empty and non-null; the setter stores the given reference as is, null included.
	 */
	private List<RegP030> registrosP030 = new ArrayList<RegP030>();

	public List<RegP030> getRegistrosP030() {
		return registrosP030;
	}

	public void setRegistrosP030(List<RegP030> registrosP030) {
		this.registrosP030 = registrosP030;
	}
}
