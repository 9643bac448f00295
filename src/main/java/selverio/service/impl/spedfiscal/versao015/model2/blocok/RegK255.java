/*
 * Mutable holder for one K255 child of RegK250, mirroring RegK235 field for field: a date, a
 * product id, a substitute product id and a consumed quantity.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.Date;

public class RegK255 {

    private Date dataConsumo;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Defaults to 0.0 while the date and both ids default to null; no check ties
     * idProdutoSubstituto to idProduto.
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
