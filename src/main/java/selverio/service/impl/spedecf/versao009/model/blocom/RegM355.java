/*
 * Holds codigoConta, an amount and indicadorDebCred, moved in and out by plain getters and setters
 * without checks.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

public class RegM355 {
	
	private String codigoConta;
	/**
	 * Starts at zero, so an unset entry reports 0.0, not null.
	 */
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
