/*
 * Holds one component consumption under a parent product, identified by Long ids for the component
 * and its parent, with component and loss quantities as Doubles.
 */
package selverio.service.impl.spedfiscal.versao014.model2;

public class Reg210 {

    private Long idProduto;
    private Double qtdeComponente;
    private Double qtdePerda;
    private Long idProdutoPai;

    /**
     * Quantities start at 0 rather than null, so reading them before any setter gives zero. The
     * two ids still start null.
     */
    public Reg210() {
        this.qtdeComponente = 0d;
        this.qtdePerda = 0d;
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
