/*
 * Holds an account code, a numeric value and an indicator string, with no checks between them.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

public class RegM305 {
		
	private String codigoConta;
	/**
	 * Defaults to 0.0 rather than null, so reading it before any set returns zero.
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
