package selverio.service.impl.spedecf.versao012.model.blocox;

import java.util.ArrayList;
import java.util.List;

/**
 * X450, payments and remittances abroad: the country code, followed by its X451 lines.
 */
public class RegX450 {

	private String codigoPais;
	/**
	 * Starts empty. The setter stores the caller's list itself, so later edits to that list show
	 * up here.
	 */
	private List<RegX451> registrosX451 = new ArrayList<RegX451>();

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	public List<RegX451> getRegistrosX451() {
		return registrosX451;
	}

	public void setRegistrosX451(List<RegX451> registrosX451) {
		this.registrosX451 = registrosX451;
	}
}
