/*
 * Holds one input consumption line under a RegK230: the exit date, the consumed product id, an
 * optional substitute product id and the quantity consumed, which starts at 0.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.Date;

public class RegK235 {

    //Insumos consumidos
    private Date dataSaida;
    private Long idProduto;
    /**
     * Left null unless a substitute was used; nothing here requires it to differ from idProduto.
     */
    private Long idProdutoSubstituto;
    private Double qtdeConsumida = 0d;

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
