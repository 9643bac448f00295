/*
 * Holds three monetary amounts for one record as Double values, each preset to 0.0 so a reader
 * gets zero rather than null until a setter replaces it.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

public class RegC101 {

    /**
     * A setter may still store null, and unboxing that getter's result into a double then throws
     * NullPointerException.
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
