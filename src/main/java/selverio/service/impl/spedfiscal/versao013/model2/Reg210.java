/*
 * Holds quantities for one component, linked by idProduto and idProdutoPai, with both quantities
 * defaulting to 0.0 and both ids to null.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

public class Reg210 {

    private Long idProduto;
    /**
     * A default of 0.0 rather than null lets arithmetic on the getters unbox without a null check,
     * unless a setter stores null.
     */
    private Double qtdeComponente = 0.0;
    private Double qtdePerda = 0.0;
    private Long idProdutoPai;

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

    public Long getIdProdutoPai() {
        return idProdutoPai;
    }

    public void setIdProdutoPai(final Long idProdutoPai) {
        this.idProdutoPai = idProdutoPai;
    }
}
