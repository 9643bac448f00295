/*
 * Holds the three Double amounts of a C101 register line, and nothing in the class computes them.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

public class RegC101 {

    /**
     * Starts each amount at 0.0, so a getter returns zero rather than null until its setter runs.
     * A setter given null still replaces the zero, because none of them checks its argument.
     */
    public RegC101() {
        valorFundoPobreza = 0.0;
        valorIcmsUFDestino = 0.0;
        valorIcmsUFRemetente = 0.0;
    }
    private Double valorFundoPobreza;
    private Double valorIcmsUFDestino;
    private Double valorIcmsUFRemetente;

    public Double getValorFundoPobreza() {
        return valorFundoPobreza;
    }

    public void setValorFundoPobreza( Double valorFundoPobreza ) {
        this.valorFundoPobreza = valorFundoPobreza;
    }

    public Double getValorIcmsUFDestino() {
        return valorIcmsUFDestino;
    }

    public void setValorIcmsUFDestino( Double valorIcmsUFDestino ) {
        this.valorIcmsUFDestino = valorIcmsUFDestino;
    }

    public Double getValorIcmsUFRemetente() {
        return valorIcmsUFRemetente;
    }

    public void setValorIcmsUFRemetente( Double valorIcmsUFRemetente ) {
        this.valorIcmsUFRemetente = valorIcmsUFRemetente;
    }
}
