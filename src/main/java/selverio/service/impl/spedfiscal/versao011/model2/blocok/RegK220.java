/*
 * Holds one internal movement of a quantity from an origin product to a destination product on a
 * date, both referenced by numeric id. The quantity starts at 0 and the other fields stay null
 * until set.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.Date;

public class RegK220 {

    //Outras Movimentacoes Internas entre Mercadorias
    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    /**
     * Defaults to 0, so an unset movement reads as zero quantity rather than null.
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
