/*
 * Pairs two Long product ids, origem and destino, with a date and a Double quantity. It has only
 * getters and setters.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.Date;

public class RegK220 {

    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Defaults to 0.0 so an unset quantity reads as zero. Both ids have no default and are null
     * until set.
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
