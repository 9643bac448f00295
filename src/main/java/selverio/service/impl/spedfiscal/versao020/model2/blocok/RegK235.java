/*
 * Holds one consumption entry listed under a RegK230 order: the date the item left, the consumed
 * product id, a substitute product id and the quantity consumed.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * The quantity defaults to 0.0. Both product ids are Strings, and they stay null until set.
     */
    private Double qtdeConsumida = 0.00;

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
