/*
 * Account code, value and D/C indicator, matching RegM355 field for field; the String fields stay
 * null until set, while valor starts at 0.0.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM360 {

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
