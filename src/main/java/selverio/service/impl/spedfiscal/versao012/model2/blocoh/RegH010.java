/*
 * Mutable holder for one item row that links by reference to other row objects (Reg200, Reg150,
 * Reg190) and a PlanoConta, alongside quantity and value amounts. Every field starts null, since
 * no constructor or initializer sets one, so readers must check before unboxing a Double or Short.
 * Setters keep the passed object itself, so later changes to a linked row show through this one.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;

public class RegH010 {

    private Reg200 produto;
    private Double quantidade;
    private Double valorUnitItem;
    /**
     * Stored as its own field rather than computed from quantidade and valorUnitItem. Nothing here
     * keeps the three consistent, so a caller that changes one must update the others.
     */
    private Double valorItem;
    private Reg150 participante;
    private Short tipoEstoque;
    private PlanoConta planoConta;
    private Reg190 unidadeMedida;
    private Double valorItemImpostoRenda;

    public Reg200 getProduto() {
        return produto;
    }

    public void setProduto(Reg200 produto) {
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

    public Reg150 getParticipante() {
        return participante;
    }

    public void setParticipante(Reg150 participante) {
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

    public Reg190 getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(Reg190 unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getValorItemImpostoRenda() {
        return valorItemImpostoRenda;
    }

    public void setValorItemImpostoRenda(Double valorItemImpostoRenda) {
        this.valorItemImpostoRenda = valorItemImpostoRenda;
    }
}
