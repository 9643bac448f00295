/*
 * Mutable holder for a product id with separate positive and negative correction quantities and a
 * substitute product id.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

public class RegK275 {

    private Long idProduto;
    private Double qtdeCorrecaoPositiva;
    private Double qtdeCorrecaoNegativa;
    private Long idProdutoSubstituto;

    /**
     * Both corrections start at 0.0 and are kept as two fields. Nothing here nets them, so a
     * caller that needs one figure must combine them itself.
     */
    public RegK275() {
        this.qtdeCorrecaoPositiva = 0.0;
        this.qtdeCorrecaoNegativa = 0.0;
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
