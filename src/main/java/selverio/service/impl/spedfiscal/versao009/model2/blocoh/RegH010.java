/*
 * Holds one item line that points at whole Reg200, Reg150, Reg190 and PlanoConta objects rather
 * than ids, together with a quantity, a unit value, an item value and a valorItemImpostoRenda
 * amount. It is a mutable bean with no logic, so nothing ties valorItem to quantidade times
 * valorUnitItem.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;

public class RegH010 {
   private Reg200 produto;
   /**
    * Unlike the amount fields in the K-block and RegD590 records, these Doubles have no 0.0
    * default and read as null until set.
    */
   private Double quantidade;
   private Double valorUnitItem;
   private Double valorItem;
   /**
    * These are stored as object references, so the Reg200, Reg150 and Reg190 instances are shared
    * with whoever passed them in, and later changes to those instances show here.
    */
   private Reg150 participante;

   /**
    * This is a Short wrapper and is null when unset, so unboxing it to a primitive needs a null
    * check.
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
