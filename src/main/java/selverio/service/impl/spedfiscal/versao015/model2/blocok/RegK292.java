/*
 * Leaf record under RegK291 holding only a String product id and a quantity that starts at 0.0.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

public class RegK292 {

    private String idProduto;
    private Double qtde = 0.0;

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }

}
