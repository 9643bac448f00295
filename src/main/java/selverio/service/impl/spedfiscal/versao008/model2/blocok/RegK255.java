/*
 * Describes one consumption line under a RegK250: the date, the consumed product id, an optional
 * substitute product id and the consumed quantity, which starts at 0.0.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.Date;

public class RegK255 {

    // Campos
    private Date dataConsumo;
    private Long idProduto; // COD_ITEM
    private Long idProdutoSubstituto; // COD_INS_SUBST
    private Double qtdeConsumo;

    /**
     * Zeroes only the quantity; the date and both ids stay null until set.
     */
    public RegK255() {
        qtdeConsumo = 0.0;
    }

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
