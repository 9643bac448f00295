/*
 * Mutable holder for a product id with an outgoing and a returned quantity.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

public class RegK265 {

    private Long idProduto;
    private Double qtdeSaida;
    private Double qtdeRetorno;

    /**
     * Only qtdeSaida is set to 0.0 here. qtdeRetorno starts null, so unboxing it before a set
     * throws NullPointerException.
     */
    public RegK265() {
        this.qtdeSaida = 0.0;
    }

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
