package selverio.service.impl.spedfiscal.versao019.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;

/**
 * Nível Hierárquico – 2
 * <p>
 * Ocorrência – 1:N
 *
 */
public class RegH010 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA H-010--------------------
     * ------------------------------------------------------
     */

    //Código do item (campo 02 do Registro 0200)
    private Reg200 produto;
    //Quantidade do item
    private Double quantidade;
    //Valor unitário do item
    private Double valorUnitItem;
    //Valor do item (qtd*valor unitario)
    private Double valorItem;
    //Código do participante
    private Reg150 participante;
    //Tipo do estoque
    private Short tipoEstoque; // tab. 4.4.8
    //Código da conta analítica contábil debitada/creditada
    private PlanoConta planoConta;
    //Unidade do item (Campo 02 do registro 0190)
    private Reg190 unidadeMedida;
    //Valor do estoque para fins de cálculo do IRPJ e da CSLL
    private Double valorItemImpostoRenda;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA H-010----------------
     * ------------------------------------------------------
     */
    public Reg200 getProduto() {
        // Returns the shared Reg200 instance, so changes to it show up wherever that item is
        // referenced.
        return produto;
    }

    public void setProduto(Reg200 produto) {
        this.produto = produto;
    }

    /**
     * Unlike the E510 amounts, this field has no default and stays null until set.
     */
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

    /**
     * Per the field comment, this should equal quantity times unit value, but nothing here
     * computes or checks it. For example, 3 units at 2.50 should give 7.50.
     */
    public Double getValorItem() {
        return valorItem;
    }

    /**
     * Stores the value as given, without recalculating it from the quantity and unit value.
     */
    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    /**
     * Starts null; an item with no participant simply keeps it null.
     */
    public Reg150 getParticipante() {
        return participante;
    }

    public void setParticipante(Reg150 participante) {
        this.participante = participante;
    }

    public Short getTipoEstoque() {
        return tipoEstoque;
    }

    /**
     * Stores any Short; nothing here limits it to the codes of table 4.4.8.
     */
    public void setTipoEstoque(Short tipoEstoque) {
        this.tipoEstoque = tipoEstoque;
    }

    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

    /**
     * Returns the shared Reg190 instance, not a copy.
     */
    public Reg190 getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(Reg190 unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getValorItemImpostoRenda() {
        return valorItemImpostoRenda;
    }

    /**
     * Independent of the item value; it may differ from it and also starts null.
     */
    public void setValorItemImpostoRenda(Double valorItemImpostoRenda) {
        this.valorItemImpostoRenda = valorItemImpostoRenda;
    }

}
