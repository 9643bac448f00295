/*
 * Holds one correction for finished or intermediate items. It stores a product id, an optional
 * substitute id and separate positive and negative correction quantities.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

/**
 *
 * REGISTRO K275: CORREÇÃO DE APONTAMENTO – PRODUTOS ACABADOS E INTERMEDIÁRIOS
 */
public class RegK275 {

    private String idProduto; //PRODUTO INTERMEDIO, ACABADO OU PAI(PROD CONJUNTA).
    /**
     * This field has no initializer, but the constructor sets it to 0. With the initializer on
     * qtdeCorrecaoNegativa, both correction quantities start at zero on every new object.
     */
    private Double qtdeCorrecaoPositiva;
    /**
     * The negative amount is kept in its own field, apart from the positive one, and nothing in
     * this class nets the two.
     */
    private Double qtdeCorrecaoNegativa = 0d;
    private String idProdutoSubstituto;

    /**
     * This is the only constructor, so no instance can skip the zeroing of the positive
     * correction.
     */
    public RegK275() {
        this.qtdeCorrecaoPositiva = 0d;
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
        return this.qtdeCorrecaoNegativa;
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
