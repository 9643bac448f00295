/*
 * Holds a Produto with its quantity, unit value and total value, plus a participant, tipoEstoque
 * and a PlanoConta. Every field starts null, and nothing here derives one value from another, so
 * valorItem is not computed from quantidade and valorUnitItem.
 */
package selverio.service.impl.spedfiscal.versao010.model;

import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;

public class RegH010 {

    private Produto produto;
    private Double quantidade;
    private Double valorUnitItem;
    private Double valorItem;
    private Pessoa participante;
    /**
     * A Short wrapper that can be null, so any caller that unboxes it must check for null first.
     */
    private Short tipoEstoque;
    private PlanoConta planoConta;

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorUnitItem() {
        return valorUnitItem;
    }

    public void setValorUnitItem(Double valorUnitItem) {
        this.valorUnitItem = valorUnitItem;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Pessoa getParticipante() {
        return participante;
    }

    public void setParticipante(Pessoa participante) {
        this.participante = participante;
    }

    public Short getTipoEstoque() {
        return tipoEstoque;
    }

    public void setTipoEstoque(Short tipoEstoque) {
        this.tipoEstoque = tipoEstoque;
    }

    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

}
