/*
 * Holds one line of item data as a mutable bean: a Reg200, a Reg150 and a Reg190 reference, a
 * PlanoConta, a quantity, unit and total values, a Short stock-type code and a separate value
 * field. No field has a default, so every getter returns null until its setter runs. No setter
 * checks or converts its argument.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;

public class RegH010 {

    private Reg200 produto;
    /**
     * Boxed Double fields stay null when unset, so arithmetic on an unset getter result unboxes
     * null and throws NullPointerException.
     */
    private Double quantidade;
    private Double valorUnitItem;
    /**
     * Stored on its own and never derived. Setting quantidade to 2.0 and valorUnitItem to 5.0
     * leaves this field null until a caller also sets 10.0 here.
     */
    private Double valorItem;
    private Reg150 participante;
    /**
     * Kept exactly as given; the class places no limit on its range.
     */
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
