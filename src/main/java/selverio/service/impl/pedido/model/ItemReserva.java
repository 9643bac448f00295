/*
 * Holds one line of a stock reservation: the grade/colour item, the origin stock centre, the
 * movement date and a previous and a new quantity. Both quantities start at 0.0, so their getters
 * return 0.0 rather than null until they are set. The other fields stay null until their setters
 * are called.
 */
package selverio.service.impl.pedido.model;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.GradeCor;

import java.util.Date;

public class ItemReserva {

    private GradeCor gradeCor;
    private Double qtdeOld;
    private Double qtdeNew = 0.0;
    private CentroEstoque centroEstoqueOrigem;
    private Date dataMovimentacao;

    public ItemReserva() {
        this.qtdeOld = 0.0;
    }

    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    public Double getQtdeOld() {
        return qtdeOld;
    }

    public void setQtdeOld(Double qtdeOld) {
        this.qtdeOld = qtdeOld;
    }

    public Double getQtdeNew() {
        return qtdeNew;
    }

    public void setQtdeNew(Double qtdeNew) {
        this.qtdeNew = qtdeNew;
    }

    public CentroEstoque getCentroEstoqueOrigem() {
        return centroEstoqueOrigem;
    }

    public void setCentroEstoqueOrigem(CentroEstoque centroEstoqueOrigem) {
        this.centroEstoqueOrigem = centroEstoqueOrigem;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

}
