/*
 * Pairs idProduto with idProdutoPai and records qtdeComponente and qtdePerda, both starting at 0.0
 * so they can be summed without null checks, while the two ids stay null until set.
 */
package selverio.service.impl.spedfiscal.versao011.model2;

public class Reg210 {

    private Long idProduto;
    /**
     * Passing null to the setter undoes this default.
     */
    private Double qtdeComponente = 0.0;
    private Double qtdePerda = 0.0;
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
