/*
 * A mutable holder for three Double amounts, each defaulting to 0.0 and exposed through a plain
 * getter and setter.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

public class RegC101 {

    /**
     * All three amounts start at 0.0 rather than null, so reading a new instance gives zero; a
     * setter given null replaces that zero with null.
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
