/*
 * Carries one stock line: a product with its quantity, unit value and total value, plus a
 * participant, a stock type code and an accounting account. Every field starts null and nothing
 * here relates the values. valorItem is stored as given rather than computed as quantity times
 * unit value, so callers must keep the three consistent.
 */
package selverio.service.impl.spedfiscal.versao008.model;

import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;

public class RegH010 {
    private Produto produto;
    private Double  quantidade;
    private Double  valorUnitItem;
    private Double  valorItem;
    /**
     * Null unless set; nothing here requires a participant.
     */
    private Pessoa participante;
    /**
     * Stored as a Short code with no range check.
     */
    private Short tipoEstoque;
    private PlanoConta planoConta;

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(final Produto produto) {
        this.produto = produto;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(final Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorUnitItem() {
        return valorUnitItem;
    }

    public void setValorUnitItem(final Double valorUnitItem) {
        this.valorUnitItem = valorUnitItem;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(final Double valorItem) {
        this.valorItem = valorItem;
    }

    public Pessoa getParticipante() {
        return participante;
    }

    public void setParticipante(final Pessoa participante) {
        this.participante = participante;
    }

    public Short getTipoEstoque() {
        return tipoEstoque;
    }

    public void setTipoEstoque(final Short tipoEstoque) {
        this.tipoEstoque = tipoEstoque;
    }

    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(final PlanoConta planoConta) {
        this.planoConta = planoConta;
    }
}
