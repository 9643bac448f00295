/*
 * Ties an account code to a responsible-entity code, both given to the constructor; the
 * cost-center code is optional and stays null unless setCodCentroCusto is called.
 */
package selverio.service.impl.spedecf.versao007.model;

public class RegI051 {
	private String codEntResp;
	private String codCentroCusto;
	private String codConta;

	public RegI051(String codEntResp, String codConta) {
		this.codEntResp = codEntResp;
		this.codConta = codConta;
	}

	public String getCodEntResp() {
		return codEntResp;
	}

	/**
	 * Stores into codEntResp despite the parameter name.
	 */
	public void setCodEntResp(String codInstResp) {
		this.codEntResp = codInstResp;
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
