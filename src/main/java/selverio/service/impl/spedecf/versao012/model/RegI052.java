/*
 * Holds an account code given at construction and a codCentroCusto that stays null until its
 * setter is called.
 */
package selverio.service.impl.spedecf.versao012.model;

public class RegI052 {

	private String codCentroCusto;
	private String codConta;

	public RegI052(String codConta) {
		this.codConta = codConta;
	}

	public String getCodCentroCusto() {
		return codCentroCusto;
	}

	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}

	public String getCodConta() {
		return codConta;
	}

	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}

}
