/*
 * Holds three amounts that a RegC100 document may carry as its single RegC101 child.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

public class RegC101 {

    /**
     * All three start at 0.0, so a fresh instance reads as zero amounts, though the setters still
     * accept null.
     */
    private Double valorFundoPobreza = 0.0;
    private Double valorIcmsUFDestino = 0.0;
    private Double valorIcmsUFRemetente = 0.0;

    /**
     * Has no body; the field initialisers still run, so every amount is 0.0 after construction.
     */
    public RegC101() {
    }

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
