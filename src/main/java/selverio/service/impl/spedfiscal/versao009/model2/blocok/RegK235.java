/*
 * Holds one consumption entry, made of a date, the product id, an optional substitute product id
 * and the quantity consumed, as a mutable bean with no logic.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private Long idProduto;
    private Long idProdutoSubstituto;
    /**
     * The quantity defaults to 0.0, and idProdutoSubstituto stays null when no substitute is set.
     */
    private Double qtdeConsumida = 0.0;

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
