/*
 * Mutable holder for a dated quantity moved from one product id to another; both ids are plain
 * Long values, and no check ties them together or keeps them different.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.Date;

public class RegK220 {

    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    private Double qtdeMovimentacao;

    /**
     * The quantity starts at 0.0, so an unset movement reads as zero rather than null; the date
     * and both ids start null.
     */
    public RegK220() {
        this.qtdeMovimentacao = 0.0;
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
