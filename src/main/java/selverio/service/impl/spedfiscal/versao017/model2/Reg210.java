/*
 * Links a component product, idProduto, to a parent, idProdutoPai, with quantities for the
 * component and its loss.
 */
package selverio.service.impl.spedfiscal.versao017.model2;

public class Reg210 {

    private Long idProduto;
    /**
     * Both quantities start at 0 instead of null, so reading them before they are set gives zero.
     */
    private Double qtdeComponente = 0D;
    private Double qtdePerda = 0D;
    private Long idProdutoPai;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeComponente() {
        return qtdeComponente;
    }

    public void setQtdeComponente(Double qtdeComponente) {
        this.qtdeComponente = qtdeComponente;
    }

    public Double getQtdePerda() {
        return qtdePerda;
    }

    public void setQtdePerda(Double qtdePerda) {
        this.qtdePerda = qtdePerda;
    }

    public Long getIdProdutoPai() {
        return idProdutoPai;
    }

    public void setIdProdutoPai(Long idProdutoPai) {
        this.idProdutoPai = idProdutoPai;
    }

}
