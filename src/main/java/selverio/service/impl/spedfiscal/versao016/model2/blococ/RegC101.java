/*
 * Carries three ICMS amounts for a document: a fund value and the shares that go to the
 * destination and sender states, each starting at 0.0.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

public class RegC101 {

    private Double valorFundoPobreza = 0.0;/*VL_FCP_UF_DEST*/
    private Double valorIcmsUFDestino = 0.0;/*VL_ICMS_UF_DEST*/
    private Double valorIcmsUFRemetente = 0.0;/*VL_ICMS_UF_REMET*/

    /**
     * The fields are boxed Doubles, so a setter can store null, and the getter then returns null
     * instead of the 0.0 default.
     */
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
