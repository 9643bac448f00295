/*
 * Holds one reorganization movement of block K. On a given date, a quantity passes from an origin
 * product id to a destination product id, and the bean only stores these values.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.Date;

/**
 *
 * REGISTRO K220: REESTRUTURAÇÕES E TRANSFORMAÇÕES
 */
public class RegK220 {

    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Defaults to 0, so totals can add it without a null check unless a caller sets null.
     */
    private Double qtdeMovimentacao = 0d;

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
