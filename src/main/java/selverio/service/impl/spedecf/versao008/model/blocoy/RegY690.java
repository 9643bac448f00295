/*
 * Pairs a month, kept as a String with no format check, with a gross revenue amount that defaults
 * to 0.0 rather than null.
 */
package selverio.service.impl.spedecf.versao008.model.blocoy;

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
