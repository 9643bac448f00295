/*
 * Mutable holder pairing an origin and a destination product id, both Long, with a date and a
 * moved quantity. Both ids are kept exactly as set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.Date;

public class RegK220 {

    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Defaults to 0.0, so getQtdeMovimentacao returns zero, not null, before any setter call.
     */
    private Double qtdeMovimentacao = 0D;

    public RegK220() {
    }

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
