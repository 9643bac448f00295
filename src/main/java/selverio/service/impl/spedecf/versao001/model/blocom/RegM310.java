/*
 * Holds one M310 line with the same shape as RegM305: codigoConta, an amount and an
 * indicadorDebCred string.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

public class RegM310 {
	
	private String codigoConta;
	/**
	 * Defaults to 0.0. Its sign is stored apart from indicadorDebCred, and the two are never
	 * reconciled.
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
