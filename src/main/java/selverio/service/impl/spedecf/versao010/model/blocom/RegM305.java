/*
 * Mutable holder for one M305 record: an account code, an amount starting at 0.0 and an indicator
 * string, with no validation.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM305 {
	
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
	 * A null argument replaces the 0.0 default, and unboxing getValor() then throws
	 * NullPointerException.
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
