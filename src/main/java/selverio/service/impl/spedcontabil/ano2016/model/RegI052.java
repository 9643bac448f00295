/*
 * Pairs an account code, fixed by the constructor, with a cost center code that is null until
 * setCodCentroCusto is called.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

public class RegI052 {

	private String codCentroCusto;
	private String codConta;
	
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
