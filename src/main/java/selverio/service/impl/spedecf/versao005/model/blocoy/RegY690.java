/*
 * Pairs a month string with a gross revenue amount. The amount starts at 0.0, while mes stays null
 * until setMes is called.
 */
package selverio.service.impl.spedecf.versao005.model.blocoy;

public class RegY690 {

	private String mes;
	private Double valorReceitaBruta;

	public RegY690() {
		super();
		valorReceitaBruta = 0.0;
	}
	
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
