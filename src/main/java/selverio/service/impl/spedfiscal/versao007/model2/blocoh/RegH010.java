/*
 * Holds one inventory item: the product (Reg200), quantity, unit value, total value, an optional
 * participant (Reg150), a stock type code, an account (PlanoConta) and a unit of measure (Reg190).
 * It is a plain mutable holder. Nothing derives valorItem from quantidade and valorUnitItem, so
 * callers must set all three and keep them consistent.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;

public class RegH010 {

    /**
     * Keeps references to register objects rather than ids, so the setters store the caller's
     * instance and later changes to it show here.
     */
    private Reg200 produto;
    private Double quantidade;
    private Double valorUnitItem;
    private Double valorItem;
    private Reg150 participante;
    /**
     * Short wrapper, null until set.
     */
    private Short tipoEstoque;
    private PlanoConta planoConta;
    private Reg190 unidadeMedida;

    /*
     * Setters and getters
     */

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

}
