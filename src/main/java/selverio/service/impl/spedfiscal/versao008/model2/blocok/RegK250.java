/*
 * Groups production on a date for one product id, with the produced quantity and the RegK255
 * consumption lines that belong to it. The constructor zeroes the quantity and creates an empty
 * child list, so callers can add children without a null check.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

    // Campos
    private Date dataProducao;
    private Long idProduto; // COD_ITEM
    private Double qtdeProduzida;
    private List<RegK255> regK255;

    public RegK250() {
        qtdeProduzida = 0.0;
        regK255 = new ArrayList<RegK255>();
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

    /**
     * Swaps in the given list reference instead of copying its entries.
     */
    public void setRegK255(List<RegK255> regK255) {
        this.regK255 = regK255;
    }
}
