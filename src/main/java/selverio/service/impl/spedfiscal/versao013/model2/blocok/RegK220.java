/*
 * Records one movement of a quantity from an origin product to a destination product on a date, as
 * a mutable bean.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

import java.util.Date;

public class RegK220
{
    private Date dataMovimentacao;
    /**
     * Both product ids are Long with no default, and nothing checks that they differ.
     */
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Starts at 0.0, so a record built without setQtdeMovimentacao reads as zero, not null.
     */
    private Double qtdeMovimentacao = 0.00;

    public Date getDataMovimentacao()
    {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao)
    {
        this.dataMovimentacao = dataMovimentacao;
    }

    public Long getIdProdutoOrigem()
    {
        return idProdutoOrigem;
    }

    public void setIdProdutoOrigem(Long idProdutoOrigem)
    {
        this.idProdutoOrigem = idProdutoOrigem;
    }

    public Long getIdProdutoDestino()
    {
        return idProdutoDestino;
    }

    public void setIdProdutoDestino(Long idProdutoDestino)
    {
        this.idProdutoDestino = idProdutoDestino;
    }

    public Double getQtdeMovimentacao()
    {
        return qtdeMovimentacao;
    }

    public void setQtdeMovimentacao(Double qtdeMovimentacao)
    {
        this.qtdeMovimentacao = qtdeMovimentacao;
    }
}
