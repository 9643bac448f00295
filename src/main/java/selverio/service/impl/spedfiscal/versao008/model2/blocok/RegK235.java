/*
 * Describes one consumption line of a RegK230 production order: the date, the consumed product id,
 * an optional substitute product id and the consumed quantity, which starts at 0.0.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.Date;

public class RegK235 {

    private Date dataSaida;
    private Long idProduto; // COD_ITEM
    private Long idProdutoSubstituto; // COD_INS_SUBST
    private Double qtdeConsumida;

    /**
     * Zeroes only the quantity; the date and both ids stay null until set.
     */
    public RegK235() {
        qtdeConsumida = 0.0;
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
