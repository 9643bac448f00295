/*
 * Mutable holder for a correction: a String product id, positive and negative quantities, and a
 * substitute id. Both quantities start at 0.0, one through its field initializer and one through
 * the constructor, so a fresh object reads zero for each.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

public class RegK275 {

    private String idProduto;
    private Double qtdeCorrecaoPositiva;
    private Double qtdeCorrecaoNegativa = 0D;
    private String idProdutoSubstituto;

    /**
     * This assignment runs after the field initializers. A second constructor without it would
     * leave qtdeCorrecaoPositiva null.
     */
    public RegK275() {
        this.qtdeCorrecaoPositiva = 0D;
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
