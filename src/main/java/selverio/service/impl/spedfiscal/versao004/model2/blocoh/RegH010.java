/*
 * Mutable holder for one inventory line that links the stocked item, the participant and the unit
 * of measure as Reg200, Reg150 and Reg190 objects, beside quantity, unit value, total value, a
 * stock type code and an account plan; getters return the stored references and setters overwrite
 * them with no checks.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;

/**
 * H010 INVENTARIO
 */
public class RegH010 {

    private Reg200 produto;
    /**
     * Boxed so null means unset; valorItem is not computed from quantidade and valorUnitItem, so
     * the caller must set all three consistently.
     */
    private Double quantidade;
    private Double valorUnitItem;
    private Double valorItem;
    private Reg150 participante;
    /**
     * Stored as given; nothing here restricts which codes are accepted.
     */
    private Short tipoEstoque;
    private PlanoConta planoConta;
    private Reg190 unidadeMedida;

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
