/*
 * Mutable holder for one K275 entry: a product id, a positive and a negative correction quantity,
 * and a substitute product id.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

public class RegK275 {

    private String idProduto;
    private Double qtdeCorrecaoPositiva;
    /**
     * Set by a field initializer, while qtdeCorrecaoPositiva is set in the constructor; either way
     * both read 0.0 on a new object.
     */
    private Double qtdeCorrecaoNegativa = 0.0;
    private String idProdutoSubstituto;

    /**
     * Only constructor; it runs after the field initializers and leaves both ids null.
     */
    public RegK275() {
        this.qtdeCorrecaoPositiva = 0.0;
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
