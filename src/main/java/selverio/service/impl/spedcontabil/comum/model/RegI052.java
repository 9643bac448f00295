/*
 * Pairs an account code, set at construction, with a cost center code that stays null until its
 * setter is called.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegI052 {

	private String	codCentroCusto;
	private String	codConta;
	
	public RegI052(String codConta){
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
