/*
 * A child row held in RegK250's regK255 list, with the same shape as RegK235: a date, String
 * product and substitute ids, and a Double quantity.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.Date;

public class RegK255 {

    private Date dataConsumo;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Starts at 0.0, so a row whose quantity was never set adds zero rather than null when summed.
     */
    private Double qtdeConsumo = 0.0;

    public Date getDataConsumo() {
        return dataConsumo;
    }

    public void setDataConsumo(Date dataConsumo) {
        this.dataConsumo = dataConsumo;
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

    public Double getQtdeConsumo() {
        return qtdeConsumo;
    }

    public void setQtdeConsumo(Double qtdeConsumo) {
        this.qtdeConsumo = qtdeConsumo;
    }
}
