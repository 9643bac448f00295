/*
 * Same shape as RegM305: an account code, an amount and an indicadorDebCred string, stored and
 * returned unchanged.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

public class RegM310 {
	
	private String codigoConta;
	
	/**
	 * Starts at 0.0, so reading and unboxing works before any setValor call; passing null to
	 * setValor brings back the null case.
	 */
	private Double valor = 0.0;
	
	private String indicadorDebCred;

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getIndicadorDebCred() {
		return indicadorDebCred;
	}

	public void setIndicadorDebCred(String indicadorDebCred) {
		this.indicadorDebCred = indicadorDebCred;
	}

}
