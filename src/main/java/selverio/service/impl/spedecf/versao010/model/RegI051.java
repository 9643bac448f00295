package selverio.service.impl.spedecf.versao010.model;

/**
 * Link from an account to a referenced account of a responsible entity. Only codEntResp and
 * codConta are set by the constructor; the cost center stays null until it is set.
 */
public class RegI051 {

	// Codigo da Entidade Responsável pelo plano de contas
	private String codEntResp;
	// Código do centro de custo
	private String codCentroCusto;
	// Código da conta referenciada.
	private String codConta;

	public RegI051(String codEntResp, String codConta) {
		this.codEntResp = codEntResp;
		this.codConta = codConta;
	}

	public String getCodEntResp() {
		return codEntResp;
	}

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
