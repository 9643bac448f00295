/*
 * Holds two product ids, idProduto and idProdutoPai, with two quantities. The quantities start at
 * 0.0, so their getters return zero, not null, before any setter runs, while both ids stay null
 * until set.
 */
package selverio.service.impl.spedfiscal.versao015.model2;

public class Reg210 {

    private Long idProduto;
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
