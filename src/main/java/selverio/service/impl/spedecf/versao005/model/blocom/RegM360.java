/*
 * Carries an account code, an amount and an indicator string; the fields are set and read
 * independently.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

public class RegM360 {
	
	private String codigoConta;
	/**
	 * Starts at 0.0, so an unset amount reads as zero unless null is passed to the setter.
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
