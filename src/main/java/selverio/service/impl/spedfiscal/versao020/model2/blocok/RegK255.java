/*
 * Holds one consumption entry listed under a RegK250: the consumption date, a product id, a
 * substitute product id and the quantity consumed. Its fields match RegK235 except for the date
 * field's name.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

import java.util.Date;

public class RegK255
{
    private Date dataConsumo;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Defaults to 0.0, so a fresh entry adds nothing to a total.
     */
    private Double qtdeConsumo = 0.00;

    public Date getDataConsumo()
    {
        return dataConsumo;
    }

    public void setDataConsumo(Date dataConsumo)
    {
        this.dataConsumo = dataConsumo;
    }

    public String getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(String idProduto)
    {
        this.idProduto = idProduto;
    }

    public String getIdProdutoSubstituto()
    {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto)
    {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

    public Double getQtdeConsumo()
    {
        return qtdeConsumo;
    }

    public void setQtdeConsumo(Double qtdeConsumo)
    {
        this.qtdeConsumo = qtdeConsumo;
    }
}
