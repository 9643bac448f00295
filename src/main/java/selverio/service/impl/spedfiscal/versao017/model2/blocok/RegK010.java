/*
 * Holds one code string, which is "0" until setCodigo replaces it.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocok;

public class RegK010 {

	private String codigo = "0";

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
