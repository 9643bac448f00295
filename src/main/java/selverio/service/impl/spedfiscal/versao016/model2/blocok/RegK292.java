/*
 * Holds a product id and a quantity nested under RegK291. The quantity defaults to 0, so unset
 * lines sum as zero.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

public class RegK292 {

    private String idProduto;
    private Double qtde = 0d;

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
