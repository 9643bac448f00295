/*
 * Holds three Double amounts, each set and read through its own accessor pair.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

public class RegC101 {

    /**
     * All three start at 0D, so an instance that is never filled reports zero for each amount and
     * can be summed without null checks.
     */
    private Double valorFundoPobreza = 0D; // 1
    private Double valorIcmsUFDestino = 0D; // 2
    private Double valorIcmsUFRemetente = 0D; // 3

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
