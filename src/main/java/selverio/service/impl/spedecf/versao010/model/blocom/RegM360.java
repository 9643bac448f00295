/*
 * Mutable holder for one M360 record: an account code, an amount defaulting to 0.0, and an
 * indicator string.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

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
	/**
	 * Accepts any string, including null; no set of allowed values is enforced.
	 */
	public void setIndicadorDebCred(String indicadorDebCred) {
		this.indicadorDebCred = indicadorDebCred;
	}		
}
