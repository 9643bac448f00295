/*
 * Pairs a month, kept as free text with no format check and null until set, with a gross revenue
 * amount that starts at 0d.
 */
package selverio.service.impl.spedecf.versao007.model.blocoy;

public class RegY690 {

    private String mes;
    private Double valorReceitaBruta = 0d;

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
