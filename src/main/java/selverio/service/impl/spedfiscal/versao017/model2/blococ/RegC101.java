/*
 * Holds three Double amounts, each set to zero by the constructor so a new instance reads 0.0
 * rather than null. The setters can still store null, after which unboxing a getter result would
 * throw NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

public class RegC101 {

    private Double valorFundoPobreza;
    private Double valorIcmsUFDestino;
    private Double valorIcmsUFRemetente;

    public RegC101() {
        valorFundoPobreza = 0d;
        valorIcmsUFDestino = 0d;
        valorIcmsUFRemetente = 0d;
    }

    public Double getValorFundoPobreza() {
        return valorFundoPobreza;
    }

    /**
     * Accepts any value, including negatives or null, and no range is checked.
     */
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
