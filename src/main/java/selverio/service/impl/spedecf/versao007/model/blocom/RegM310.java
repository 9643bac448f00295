/*
 * Holds a substitute account code, value and D/C indicator, matching RegM305 field for field;
 * valor defaults to 0.0, so an unset record reads as zero rather than null.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM310 {

	private String codigoConta;//Cód. Cta. Subst.
	private Double valor = 0.0; //Valor Substituto

	private String indicadorDebCred; //Ind. D/C Subst.
	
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
