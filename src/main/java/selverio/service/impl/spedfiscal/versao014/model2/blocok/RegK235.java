/*
 * Mutable holder for one line kept in a RegK230 list: an exit date, a String product id, a
 * substitute id that stays null unless set, and a consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Starts at 0.0, so a line whose quantity was never set adds nothing when summed.
     */
    private Double qtdeConsumida = 0D;

    public RegK235() {
    }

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
