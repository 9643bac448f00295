/*
 * Holds one input consumed in joint production, listed under a RegK250. It stores the consumption
 * date, the input product id, an optional substitute product id and the quantity.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.Date;

/**
 *
 * PRODUÇÃO CONJUNTA – INSUMOS
 */
public class RegK255 {

    private Date dataConsumo;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Defaults to 0, so sums over a RegK250's inputs need no null check for unset lines.
     */
    private Double qtdeConsumo = 0d;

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
