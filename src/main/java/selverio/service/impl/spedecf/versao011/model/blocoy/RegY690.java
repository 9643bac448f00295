/*
 * Pairs a month with a gross revenue amount; the month is stored as a String that starts null and
 * is never parsed or checked, and the amount starts at 0.0.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

/**
 * Bloco Y - Informações Econômico-Fiscais da Pessoa Jurídica
 */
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
