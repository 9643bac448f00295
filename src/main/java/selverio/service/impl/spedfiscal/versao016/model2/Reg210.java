/*
 * Holds a product id, its parent product id and two quantities; both quantities default to zero so
 * an unset value reads as 0.0, while the two ids stay null until set.
 */
package selverio.service.impl.spedfiscal.versao016.model2;

public class Reg210 {

    private Long idProduto;
    /**
     * Setting null here replaces the zero default, so callers that unbox must guard.
     */
    private Double qtdeComponente = 0d;
    private Double qtdePerda = 0d;
    private Long idProdutoPai;

    public Reg210() {
    }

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
