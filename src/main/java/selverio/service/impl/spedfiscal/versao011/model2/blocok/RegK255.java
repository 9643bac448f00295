/*
 * Holds one input consumption line under a RegK250: the date, the consumed product id, an optional
 * substitute product id and the quantity consumed, which starts at 0.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.Date;

public class RegK255 {

    //Consumo Produção por terceiros
    private Date dataConsumo;
    private Long idProduto;
    private Long idProdutoSubstituto;
    private Double qtdeConsumo = 0d;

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
