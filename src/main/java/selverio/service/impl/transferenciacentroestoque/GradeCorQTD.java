/*
 * Pairs a GradeCor with a quantity, forming the per-grade amounts that UtilTransfCentroEstoque
 * reserves. The OS utilities raise the quantity in place when a grade repeats.
 */
package selverio.service.impl.transferenciacentroestoque;

import selverio.model.vo.GradeCor;

public class GradeCorQTD {

    private GradeCor gradeCor;
    private Double quantidade;

    public GradeCorQTD(GradeCor gradeCor, Double quantidade) {
        this.gradeCor = gradeCor;
        this.quantidade = quantidade;
    }

    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

}
