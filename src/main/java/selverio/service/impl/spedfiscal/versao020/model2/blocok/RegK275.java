/*
 * Holds a String product id, a substitute product id, and one positive and one negative quantity
 * correction.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

public class RegK275 {

    private String idProduto;
    private Double qtdeCorrecaoPositiva;
    /**
     * The two corrections are separate fields rather than one signed amount. Nothing here stops
     * both from being non-zero at once.
     */
    private Double qtdeCorrecaoNegativa = 0.00;
    private String idProdutoSubstituto;

    /**
     * Sets the positive correction to 0.0, the same starting value the field initializer gives the
     * negative one. Both corrections therefore begin at zero.
     */
    public RegK275() {
        qtdeCorrecaoPositiva = 0.00;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeCorrecaoPositiva() {
        return qtdeCorrecaoPositiva;
    }

    public void setQtdeCorrecaoPositiva(Double qtdeCorrecaoPositiva) {
        this.qtdeCorrecaoPositiva = qtdeCorrecaoPositiva;
    }

    public Double getQtdeCorrecaoNegativa() {
        return qtdeCorrecaoNegativa;
    }

    public void setQtdeCorrecaoNegativa(Double qtdeCorrecaoNegativa) {
        this.qtdeCorrecaoNegativa = qtdeCorrecaoNegativa;
    }

    public String getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }
}
