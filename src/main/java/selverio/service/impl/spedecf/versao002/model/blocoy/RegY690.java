/*
 * Holds one Y690 record: mes, a String that stays null until set, and valorReceitaBruta, a Double
 * that starts at 0.0, with no checks on either.
 */
package selverio.service.impl.spedecf.versao002.model.blocoy;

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
