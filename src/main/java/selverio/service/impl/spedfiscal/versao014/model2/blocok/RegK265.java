/*
 * Mutable holder pairing a Long product id with two quantities that start differently: qtdeSaida
 * reads 0.0 on a fresh object, while qtdeRetorno reads null.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

public class RegK265 {

    private Long idProduto;
    private Double qtdeSaida = 0D;
    /**
     * Has no default, so unboxing getQtdeRetorno on an unset record throws NullPointerException.
     */
    private Double qtdeRetorno;

    public RegK265() {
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
