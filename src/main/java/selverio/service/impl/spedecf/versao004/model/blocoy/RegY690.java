/*
 * Pairs a free-form String month label with one Double amount, both plain mutable fields.
 */
package selverio.service.impl.spedecf.versao004.model.blocoy;


public class RegY690 {
	private String mes;	
	private Double valorReceitaBruta = 0d;
	
	public String getMes() {
		return mes;
	}
	/**
	 * No format check is made; mes stays null until set.
	 */
	public void setMes(String mes) {
		this.mes = mes;
	}
	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}
	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}			
}
