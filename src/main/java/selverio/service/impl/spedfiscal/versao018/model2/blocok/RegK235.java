/*
 * A child row held in RegK230's list. It carries a date, a String product id, a String substitute
 * product id and a Double consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Defaults to 0.0, while both String ids and the date stay null until their setters run.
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
