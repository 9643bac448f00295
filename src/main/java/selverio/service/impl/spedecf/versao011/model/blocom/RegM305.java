/*
 * Single entry of an account code, an amount and an indicadorDebCred string; valor starts at 0, so
 * a record built without setters reads as zero rather than null.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM305 {

	private String codigoConta;
	private Double valor = 0d;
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
