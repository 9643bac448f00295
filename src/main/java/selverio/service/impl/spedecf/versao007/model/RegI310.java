/*
 * Bare holder with a no-argument constructor and one private codConta field.
 */
package selverio.service.impl.spedecf.versao007.model;

public class RegI310 {

	private String codConta;

	public RegI310() {
	}
}
