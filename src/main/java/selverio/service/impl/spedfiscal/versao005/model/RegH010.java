/*
 * Mutable holder for one inventory line built from domain objects: the product, an optional
 * participant and an account plan, along with quantity, unit value, total value and a stock type
 * code. Getters return the stored references and setters overwrite them without checks.
 */
package selverio.service.impl.spedfiscal.versao005.model;

import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;

public class RegH010 {

    private Produto produto;
    private Double quantidade;
    private Double valorUnitItem;
    /**
     * Not derived here: valorItem is stored as given, so it equals quantidade times valorUnitItem
     * only if the caller sets it that way.
     */
    private Double valorItem;
    private Pessoa participante;
    /**
     * Boxed, so null means the code was never set.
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
