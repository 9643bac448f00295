/*
 * Holds a product id with an outgoing quantity and a returned quantity, read and written through
 * plain accessors. Here the product id is a Long, unlike the String ids in RegK255 and RegK235.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K265 -------------------
 * ------------------------------------------------------
 */
public class RegK265 {

    //IdProduto.
    private Long idProduto;

    //Quantidade consumida - saidas
    private Double qtdeSaida = 0.0;

    //Quantidade retornada
    private Double qtdeRetorno;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K265 ----------------
     * ------------------------------------------------------
     */
    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeSaida() {
        return qtdeSaida;
    }

    public void setQtdeSaida(Double qtdeSaida) {
        this.qtdeSaida = qtdeSaida;
    }

    /**
     * Null on a new instance, because only qtdeSaida gets the 0.0 default; callers that add the
     * two quantities must handle that.
     */
    public Double getQtdeRetorno() {
        return qtdeRetorno;
    }

    public void setQtdeRetorno(Double qtdeRetorno) {
        this.qtdeRetorno = qtdeRetorno;
    }

}
