/*
 * Records one consumption entry under a K250 record as a mutable bean: date, product id,
 * substitute product id and consumed quantity. It has the same field types as RegK235 under other
 * names.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

import java.util.Date;

public class RegK255
{
    private Date dataConsumo;
    private Long idProduto;
    private Long idProdutoSubstituto;
    /**
     * Starts at 0.0 rather than null, so a sum over the list needs no null test unless a setter
     * stored null.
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

    public Long getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(Long idProduto)
    {
        this.idProduto = idProduto;
    }

    public Long getIdProdutoSubstituto()
    {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(Long idProdutoSubstituto)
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
