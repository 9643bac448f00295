/*
 * Stores one item of a K270 correction as a mutable bean: product id, positive and negative
 * correction quantities and a substitute product id.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

public class RegK275 {

    private Long idProduto;
    private Double qtdeCorrecaoPositiva;
    private Double qtdeCorrecaoNegativa = 0.00;
    private Long idProdutoSubstituto;

    /**
     * Sets the positive quantity to 0.0 here, while the negative one gets 0.0 from its
     * initializer. Either way both read 0.0 after construction, and the two ids stay null.
     */
    public RegK275() {
        qtdeCorrecaoPositiva = 0.00;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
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

    public Long getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(Long idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }
}
