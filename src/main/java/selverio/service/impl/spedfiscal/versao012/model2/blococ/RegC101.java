/*
 * Holds three Double amounts for a single record and nothing else; the constructor starts each at
 * 0.0, so an unset amount reads as zero rather than null.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

public class RegC101 {

    private Double valorFundoPobreza;
    private Double valorIcmsUFDestino;
    private Double valorIcmsUFRemetente;

    /**
     * Setters store the given Double as is, so null can still replace these zeros later.
     */
    public RegC101() {
        valorFundoPobreza = 0.0;
        valorIcmsUFDestino = 0.0;
        valorIcmsUFRemetente = 0.0;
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
