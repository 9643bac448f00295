/*
 * Holds one correction line for joint production, with a product id and the quantities leaving and
 * coming back.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

/**
 *
 * REGISTRO K265: CORREÇÃO - PRODUÇÃO CONJUNTA –INSUMOS/PRODUTOS ACABADOS
 */
public class RegK265 {

    private Long idProduto; //PRODUTO ACABADO(PAI) OU INSUMOS(FILHO)
    /**
     * qtdeSaida starts at 0 but qtdeRetorno starts null, so only the return quantity needs a null
     * check before arithmetic.
     */
    private Double qtdeSaida = 0d;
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
