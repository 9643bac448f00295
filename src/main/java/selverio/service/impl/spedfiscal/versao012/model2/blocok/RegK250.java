/*
 * Mutable holder for a dated produced quantity of a product id that owns a list of RegK255 child
 * rows; unlike RegK230, it has no order id or date range.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

    private Date dataProducao;
    private Long idProduto;
    private Double qtdeProduzida;
    private List<RegK255> regK255;

    /**
     * The child list starts as an empty ArrayList, so callers can append through getRegK255() at
     * once. setRegK255 swaps in the caller's list by reference.
     */
    public RegK250() {
        this.qtdeProduzida = 0.0;
        this.regK255 = new ArrayList<RegK255>();
    }

    public Date getDataProducao() {
        return dataProducao;
    }

    public void setDataProducao(Date dataProducao) {
        this.dataProducao = dataProducao;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeProduzida() {
        return qtdeProduzida;
    }

    public void setQtdeProduzida(Double qtdeProduzida) {
        this.qtdeProduzida = qtdeProduzida;
    }

    public List<RegK255> getRegK255() {
        return regK255;
    }

    public void setRegK255(List<RegK255> regK255) {
        this.regK255 = regK255;
    }
}
