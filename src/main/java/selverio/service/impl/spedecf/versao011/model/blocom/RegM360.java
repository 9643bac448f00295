/*
 * Same account, amount and indicadorDebCred layout as RegM355, with valor starting at 0 and both
 * strings starting null until set.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM360 {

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
