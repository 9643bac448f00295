/*
 * Holds one stock movement between two products on a given date. It stores the origin product id,
 * the destination product id and the moved quantity, each read and written through a plain getter
 * and setter pair with no checks. Of the four fields only the quantity has a default, so a new
 * instance reads 0.0 for it and null for the date and both ids.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.Date;

/*
 * Outras Movimentações Internas entre Mercadorias
 *
 * Nível Hierárquico – 2
 *
 * Ocorrência – 1:N
 */
public class RegK220 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K220 -------------------
     * ------------------------------------------------------
     */
    //Data do Movimento
    private Date dataMovimentacao;

    //IdProdutoOrigem
    private Long idProdutoOrigem;

    //IdProdutoDestino
    private Long idProdutoDestino;


    //Quantidade Movimentada
    private Double qtdeMovimentacao = 0.0;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K220 ----------------
     * ------------------------------------------------------
     */
    public Date getDataMovimentacao() {
        // Returns the stored Date reference itself, so changing the returned object changes this
        // record too.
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

    /**
     * Accepts null, which replaces the 0.0 default.
     */
    public void setQtdeMovimentacao(Double qtdeMovimentacao) {
        this.qtdeMovimentacao = qtdeMovimentacao;
    }
}
