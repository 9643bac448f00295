/*
 * Holds one component line: a product id, a component quantity, a loss quantity and the id of a
 * parent product. The two quantities start at 0 rather than null, so an unset quantity reads as
 * zero and unboxes without error. Both ids start null and are set separately, so nothing here ties
 * one to the other.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

public class Reg210 {

    private Long idProduto;
    private Double qtdeComponente = 0d;
    private Double qtdePerda = 0d;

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
