/*
 * Records one consumption of a product for a production record, as a mutable bean: the date, the
 * product id, a substitute product id that stays null unless set, and the consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private Long idProduto;
    private Long idProdutoSubstituto;
    /**
     * Starts at 0.0, while the date and both ids start null.
     */
    private Double qtdeConsumida = 0.00;

    public Date getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Long getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(Long idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

    public Double getQtdeConsumida() {
        return qtdeConsumida;
    }

    public void setQtdeConsumida(Double qtdeConsumida) {
        this.qtdeConsumida = qtdeConsumida;
    }
}
