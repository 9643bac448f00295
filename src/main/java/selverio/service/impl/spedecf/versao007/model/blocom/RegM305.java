/*
 * Holds one account code, a value and its D/C indicator string. The value starts at 0.0, but the
 * setter accepts null, and unboxing that null would then throw.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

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
