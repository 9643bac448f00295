/*
 * Holds one input consumed by the production order in the RegK230 that lists it. It stores the
 * exit date, the consumed product id, an optional substitute product id and the consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private String idProduto; //ID PRODUTO CONSUMIDO
    private String idProdutoSubstituto; //ID PRODUTO SUBSTITUTO USADO
    /**
     * Starts at 0, so a line with no quantity set still sums as zero.
     */
    private Double qtdeConsumida = 0d;

    public Date getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public String getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

    public Double getQtdeConsumida() {
        return qtdeConsumida;
    }

    public void setQtdeConsumida(Double qtdeConsumida) {
        this.qtdeConsumida = qtdeConsumida;
    }

}
