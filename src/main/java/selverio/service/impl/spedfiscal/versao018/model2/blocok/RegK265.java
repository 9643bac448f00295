/*
 * Holds a Long product id with two Double quantities, qtdeSaida and qtdeRetorno.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

public class RegK265 {

    private Long idProduto;
    private Double qtdeSaida = 0.0;
    /**
     * qtdeSaida starts at 0.0, but qtdeRetorno has no default and is null until set, so unboxing
     * it before then throws NullPointerException.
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
