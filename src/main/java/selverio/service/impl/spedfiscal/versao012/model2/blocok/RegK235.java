/*
 * Mutable holder for a dated consumed quantity of a product id, with a second substitute product
 * id; it keeps no reference back to the RegK230 whose list may hold it.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private Long idProduto;
    private Long idProdutoSubstituto;
    private Double qtdeConsumida;


    /**
     * Only the consumed quantity defaults to 0.0; the date, idProduto and idProdutoSubstituto stay
     * null unless set.
     */
    public RegK235() {
        this.qtdeConsumida = 0.0;
    }

    public Date getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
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

    public Double getQtdeConsumida() {
        return qtdeConsumida;
    }

    public void setQtdeConsumida(Double qtdeConsumida) {
        this.qtdeConsumida = qtdeConsumida;
    }
}
