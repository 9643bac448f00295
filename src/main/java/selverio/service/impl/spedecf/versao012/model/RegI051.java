/*
 * Pairs an account code with codEntResp, both given to the constructor. codCentroCusto is not set
 * there and stays null until setCodCentroCusto is called.
 */
package selverio.service.impl.spedecf.versao012.model;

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

	public void setCodEntResp(String codEntResp) {
		this.codEntResp = codEntResp;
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
