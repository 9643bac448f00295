/*
 * Holds one M355 line: codigoConta, an amount and an indicadorDebCred string, each set
 * independently.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

public class RegM355 {
	
	private String codigoConta;
	/**
	 * Starts at 0.0, so an unset amount reads as zero. A null passed to setValor replaces that
	 * default.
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
