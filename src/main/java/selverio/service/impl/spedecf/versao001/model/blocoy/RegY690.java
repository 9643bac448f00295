/*
 * Holds a month as a String, null until set, and a Double amount that starts at 0.0; setters store
 * values unchecked.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

public class RegY690 {

	private String mes;

	private Double valorReceitaBruta = 0.0;

	public String getMes() {
		return mes;
	}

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
