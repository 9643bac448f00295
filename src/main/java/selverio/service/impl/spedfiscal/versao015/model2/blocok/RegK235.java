/*
 * Mutable holder for one K235 child of RegK230, carrying a date, a String product id, a second
 * substitute product id and a consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Starts at 0.0, while the other three fields start null, so idProdutoSubstituto reads null
     * when its setter was never called.
     */
    private Double qtdeConsumida = 0.0;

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
