/*
 * Has the same shape as RegM305: account code, value and D/C indicator. The value starts at 0.0 so
 * an unset record reads as zero, though setValor(null) still overrides that.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM355 {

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
