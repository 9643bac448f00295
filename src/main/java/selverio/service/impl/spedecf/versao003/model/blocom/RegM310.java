/*
 * Mutable holder for one M310 line, with the same three fields as RegM305 but a separate type, and
 * no validation.
 */
package selverio.service.impl.spedecf.versao003.model.blocom;

public class RegM310 {
	
	private String codigoConta;
	/**
	 * Defaults to 0 so reading an unset amount never yields null unless null is passed to
	 * setValor.
	 */
	private Double valor=0D;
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
