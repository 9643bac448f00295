/*
 * Holds a String product id, a String substitute product id, and a positive and a negative Double
 * correction quantity, with getters and setters only.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

public class RegK275 {

    private String idProduto;
    private Double qtdeCorrecaoPositiva;
    private Double qtdeCorrecaoNegativa = 0.0;
    private String idProdutoSubstituto;

    /**
     * Sets qtdeCorrecaoPositiva to 0.0 here while qtdeCorrecaoNegativa gets 0.0 from its
     * initializer, so both read as zero after construction. Neither id has a default.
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
