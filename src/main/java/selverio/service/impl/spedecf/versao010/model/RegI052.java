/*
 * Holds one referenced-account entry. The account code is set at construction, while the
 * cost-center code stays null until setCodCentroCusto is called.
 */
package selverio.service.impl.spedecf.versao010.model;

public class RegI052 {

	// Código do centro de custo referenciado.
	private String codCentroCusto;
	// Código da conta referenciada.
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
