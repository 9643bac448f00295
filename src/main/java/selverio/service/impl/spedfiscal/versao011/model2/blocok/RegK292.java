/*
 * Holds a product id that starts null and a quantity that starts at 0.00, both stored as given by
 * their setters.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

public class RegK292
{
    private Long idProduto;
    private Double qtde = 0.00;

    public Long getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(Long idProduto)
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
