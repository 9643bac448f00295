/*
 * Holds one detail line with an account code, a history text, a total that starts at 0.0, and a
 * D/C indicator stored as text; RegJ210 keeps a list of these.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegJ215 {

	private String	codigoPlanoConta;
	private String	historico;
	/**
	 * Starts at 0.0, so reading or adding to it never meets null unless null is set explicitly.
	 */
	private Double 	valorTotal 			= 0.0;
	private String 	indicadorSaldo;
	
	public String getCodigoPlanoConta() {
		return codigoPlanoConta;
	}
	public void setCodigoPlanoConta(String codigoPlanoConta) {
		this.codigoPlanoConta = codigoPlanoConta;
	}
	public String getHistorico() {
		return historico;
	}
	public void setHistorico(String historico) {
		this.historico = historico;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public String getIndicadorSaldo() {
		return indicadorSaldo;
	}
	public void setIndicadorSaldo(String indicadorSaldo) {
		this.indicadorSaldo = indicadorSaldo;
	}
	
	
	
	
}
