/*
 * Holds a Long product id together with an outgoing quantity and a returned quantity.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

public class RegK265 {

    private Long idProduto;
    private Double qtdeSaida = 0.00;
    /**
     * Unlike qtdeSaida, which starts at 0.0, this field has no default. getQtdeRetorno returns
     * null until it is set, and unboxing it before then throws NullPointerException.
     */
    private Double qtdeRetorno;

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

    public Double getQtdeRetorno() {
        return qtdeRetorno;
    }

    public void setQtdeRetorno(Double qtdeRetorno) {
        this.qtdeRetorno = qtdeRetorno;
    }
}
