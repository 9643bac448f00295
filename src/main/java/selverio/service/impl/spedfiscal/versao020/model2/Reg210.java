/*
 * Holds one component entry: a product id, its quantity and loss quantity, and a parent product
 * id. Both quantities start at 0, so they read as zero rather than null when never set, while both
 * ids start null.
 */
package selverio.service.impl.spedfiscal.versao020.model2;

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
