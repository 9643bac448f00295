package com.touchcomp.basementorservice.components.calculovalores.venda.model.impl.pedido;

import java.util.Date;

import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.Produto;

/**
 * An order item as input of the sale value calculations (CompCalcValoresVenda): its product, the
 * order's company and date, and where the calculated unit cost goes.
 */
public class InputCalcPedidoItem {

    private final ItemPedido item;

    public InputCalcPedidoItem(ItemPedido item) {
        this.item = item;
    }

    public Produto getProduto() {
        return item.getProduto();
    }

    public Empresa getEmpresa() {
        // An item without an order gives a null company, and calculoPMK then sets the cost to 0.
        return item.getPedido() != null ? item.getPedido().getEmpresa() : null;
    }

    public Date getDataReferencia() {
        // Without an order or an emission date, the current date is the reference.
        return item.getPedido() != null && item.getPedido().getDataEmissao() != null ? item.getPedido().getDataEmissao() : new Date();
    }

    public void setValorCusto(Double valorCusto) {
        // The cost is written straight to the wrapped item.
        item.setValorCusto(valorCusto);
    }
}
