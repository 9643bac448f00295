/*
 * Holds one component's product id with its consumed and lost quantities; Reg200 keeps these in
 * its consumption list.
 */
package selverio.service.impl.spedfiscal.versao008.model2;

/**
 * Standardized specific consumption of a component (register 0210) of the product entry.
 */
public class Reg210 {

    public Reg210() {
    }

    private Long idProduto;
    /**
     * Both quantities default to 0.00, so a component with no loss can leave qtdePerda unset.
     */
    private Double qtdeComponente = 0.00;
    private Double qtdePerda = 0.00;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(final Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeComponente() {
        return qtdeComponente;
    }

    public void setQtdeComponente(final Double qtdeComponente) {
        this.qtdeComponente = qtdeComponente;
    }

    public Double getQtdePerda() {
        return qtdePerda;
    }

    public void setQtdePerda(final Double qtdePerda) {
        this.qtdePerda = qtdePerda;
    }
}
