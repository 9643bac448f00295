/*
 * A child row for RegK301's list, with a String product id and a Double quantity that defaults to
 * 0.0.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

public class RegK302 {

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
