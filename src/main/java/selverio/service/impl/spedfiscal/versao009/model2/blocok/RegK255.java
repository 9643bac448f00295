/*
 * Holds one consumption entry for a RegK250 parent, made of a date, a product id, an optional
 * substitute product id and the quantity consumed.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocok;

import java.util.Date;

public class RegK255 {

    private Date dataConsumo;
    private Long idProduto;
    private Long idProdutoSubstituto;
    /**
     * Only the quantity is preset, to 0.0. The date and both ids read as null until set.
     */
    private Double qtdeConsumo = 0.0;

    public Date getDataConsumo() {
        return dataConsumo;
    }

    public void setDataConsumo(Date dataConsumo) {
        this.dataConsumo = dataConsumo;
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

    public Double getQtdeConsumo() {
        return qtdeConsumo;
    }

    public void setQtdeConsumo(Double qtdeConsumo) {
        this.qtdeConsumo = qtdeConsumo;
    }
}
