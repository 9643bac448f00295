/*
 * Record holding an account code, a value and a debit/credit indicator string. The value starts at
 * 0.0, so the getter returns 0.0 rather than null until it is set.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

public class RegM310 {

	private String codigoConta;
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

	/**
	 * Accepts null, which replaces the 0.0 default.
	 */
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
