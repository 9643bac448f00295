package com.touchcomp.basementorservice.helpers.impl.pedido;

import selverio.model.vo.Cliente;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ItemPedidoFiscal;

/**
 * Fiscal work on an order item (ItemPedido).
 */
public class HelperItemPedido {

    /**
     * Suframa abatement of an order item: for a client with Suframa enabled, a fiscal model that
     * grants it and a product it applies to, the item's ICMS, PIS and COFINS become the item's
     * tax discount; else the tax discount is left as it is.
     */
    public void calcularSuframa(ItemPedido item, Cliente cliente) {
        // Without a fiscal model nothing can grant the abatement, so the item is left untouched.
        if (item == null || item.getModeloFiscal() == null) {
            return;
        }
        // Each flag counts only when it is exactly 1. A null product is not excluded; only a
        // product flagged naoAplicaSuframa = 1 is.
        boolean suframa = cliente != null && cliente.getPessoa() != null && cliente.getPessoa().getComplemento() != null
                && isSim(cliente.getPessoa().getComplemento().getHabilitarSuframa())
                && isSim(item.getModeloFiscal().getSuframa())
                && (item.getProduto() == null || !isSim(item.getProduto().getNaoAplicaSuframa()));
        // Without fiscal values the tax discount keeps its previous value, even when Suframa
        // applies.
        if (suframa && item.getItemPedidoFiscal() != null) {
            ItemPedidoFiscal f = item.getItemPedidoFiscal();
            // Missing tax values count as zero, e.g. ICMS 18.00, PIS 1.65 and a null COFINS give
            // 19.65.
            double abatimento = nvl(f.getVrIcms()) + nvl(f.getVrPis()) + nvl(f.getVrCofins());
            item.setValorDescontoTrib(Math.round(abatimento * 100d) / 100d);
        }
    }

    private static boolean isSim(Short value) {
        return value != null && value.shortValue() == 1;
    }

    private static double nvl(Double value) {
        return value != null ? value : 0d;
    }
}
