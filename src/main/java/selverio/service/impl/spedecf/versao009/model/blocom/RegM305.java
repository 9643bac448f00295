/*
 * Holds an account code, an amount and the indicadorDebCred string, with plain accessors and no
 * check tying the indicator to the amount.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

public class RegM305 {

	private String codigoConta;
	/**
	 * Starts at 0.0, so getValor returns zero rather than null until a value is set.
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
