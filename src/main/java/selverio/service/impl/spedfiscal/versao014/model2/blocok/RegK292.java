/*
 * Leaf of the RegK290 tree: a String product id and a quantity that reads 0.0 until set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

public class RegK292 {

    private String idProduto;
    private Double qtde = 0D;

    public RegK292() {
    }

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
