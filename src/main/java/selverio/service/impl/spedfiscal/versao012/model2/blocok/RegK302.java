/*
 * Mutable holder for a product id and a quantity, used as the element type of RegK301's list; the
 * quantity starts at 0.0 and the id at null.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

public class RegK302 {

    private Long idProduto;
    private Double qtde;

    public RegK302() {
        this.qtde = 0.0;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }
}
