/*
 * Records one movement of a quantity on a date from an origin product to a destination product,
 * both given as Long ids. The quantity starts at 0.0 and the date and both ids stay null until
 * set.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.Date;

public class RegK220 {
    // Campos
    private Date dataMovimentacao;
    private Long idProdutoOrigem;
    private Long idProdutoDestino;
    private Double qtdeMovimentacao;

    /**
     * Zeroes only the quantity, so it can be summed at once.
     */
    public RegK220() {
        qtdeMovimentacao = 0.0;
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
