/*
 * Mutable holder for one K220 entry pairing an origin and a destination product id with a date and
 * a moved quantity; no method relates the two ids or checks them.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.Date;

public class RegK220 {

    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Starts at 0.0 so it can be read or summed before any setter call, though
     * setQtdeMovimentacao(null) makes the getter return null.
     */
    private Double qtdeMovimentacao = 0.0;

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    public Long getIdProdutoOrigem() {
        return idProdutoOrigem;
    }

    public void setIdProdutoOrigem(Long idProdutoOrigem) {
        this.idProdutoOrigem = idProdutoOrigem;
    }

    public Long getIdProdutoDestino() {
        return idProdutoDestino;
    }

    public void setIdProdutoDestino(Long idProdutoDestino) {
        this.idProdutoDestino = idProdutoDestino;
    }

    public Double getQtdeMovimentacao() {
        return qtdeMovimentacao;
    }

    public void setQtdeMovimentacao(Double qtdeMovimentacao) {
        this.qtdeMovimentacao = qtdeMovimentacao;
    }

}
