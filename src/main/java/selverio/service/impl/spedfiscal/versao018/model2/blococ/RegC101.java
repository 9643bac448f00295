/*
 * Carries three amounts (valorFundoPobreza, valorIcmsUFDestino, valorIcmsUFRemetente) as plain
 * get/set pairs with no derived values.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

public class RegC101 {

    /**
     * Each amount starts at 0.0, so an unset field reads as zero rather than null and can be
     * unboxed in arithmetic; a setter given null undoes that.
     */
    private Double valorFundoPobreza = 0.0;
    private Double valorIcmsUFDestino = 0.0;
    private Double valorIcmsUFRemetente = 0.0;

    public Double getValorFundoPobreza() {
        return valorFundoPobreza;
    }

    public void setValorFundoPobreza(Double valorFundoPobreza) {
        this.valorFundoPobreza = valorFundoPobreza;
    }

    public Double getValorIcmsUFDestino() {
        return valorIcmsUFDestino;
    }

    public void setValorIcmsUFDestino(Double valorIcmsUFDestino) {
        this.valorIcmsUFDestino = valorIcmsUFDestino;
    }

    public Double getValorIcmsUFRemetente() {
        return valorIcmsUFRemetente;
    }

    public void setValorIcmsUFRemetente(Double valorIcmsUFRemetente) {
        this.valorIcmsUFRemetente = valorIcmsUFRemetente;
    }
}
