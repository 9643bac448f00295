/*
 * Carries an account code fixed at construction and an optional cost-center code that stays null
 * until its setter runs.
 */
package selverio.service.impl.spedecf.versao007.model;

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
