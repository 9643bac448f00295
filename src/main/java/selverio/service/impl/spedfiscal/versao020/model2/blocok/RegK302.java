/*
 * Holds a String product id and a quantity defaulting to 0.0. Instances are listed under a RegK301
 * through its regK302 list.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

public class RegK302
{
    private String idProduto;
    private Double qtde = 0.00;

    public String getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(String idProduto)
    {
        this.idProduto = idProduto;
    }

    public Double getQtde()
    {
        return qtde;
    }

    public void setQtde(Double qtde)
    {
        this.qtde = qtde;
    }
}
