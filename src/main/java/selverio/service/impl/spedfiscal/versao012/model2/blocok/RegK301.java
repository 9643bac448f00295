/*
 * Mutable holder for a product id and a quantity with a list of RegK302 rows.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.List;

public class RegK301 {

    private Long idProduto;
    private Double qtde;
    private List<RegK302> regK302;

    /**
     * Unlike RegK230 and RegK250, the constructor leaves the RegK302 list null, so callers must
     * call setRegK302 before adding through getRegK302.
     */
    public RegK301() {
        this.qtde = 0.0;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }

    public List<RegK302> getRegK302() {
        return regK302;
    }

    public void setRegK302(List<RegK302> regK302) {
        this.regK302 = regK302;
    }
}
