/*
 * Mutable holder for a dated consumed quantity of a product id plus a substitute product id,
 * shaped like RegK235 but a separate type, used as the element of RegK250's list.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.Date;

public class RegK255 {

    private Date dataConsumo;
    private Long idProduto;
    private Long idProdutoSubstituto;
    private Double qtdeConsumo;

    /**
     * The quantity starts at 0.0; the date and both product ids start null and are only filled in
     * by their setters.
     */
    public RegK255() {
        this.qtdeConsumo = 0.0;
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
