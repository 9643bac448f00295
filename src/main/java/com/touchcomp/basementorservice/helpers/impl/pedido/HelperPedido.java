package com.touchcomp.basementorservice.helpers.impl.pedido;

import java.util.Calendar;
import java.util.Date;
import org.springframework.stereotype.Component;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;

/**
 * Work on a sales order (Pedido) that the save and the value calculation share.
 */
@Component
public class HelperPedido {

    /**
     * An order without an expected ship date gets the issue date plus the longest delivery term
     * (days) of its items.
     */
    public void setDataPrevisaoSaida(Pedido pedido, OpcoesFaturamento opcoesFaturamento) {
        // An existing date is kept, so calling this again after the items change does not move it.
        if (pedido == null || pedido.getDataPrevisaoSaida() != null) {
            return;
        }
        // With no issue date the term counts from now.
        Date base = pedido.getDataEmissao() != null ? pedido.getDataEmissao() : new Date();
        long prazo = 0;
        if (pedido.getItemPedido() != null) {
            for (ItemPedido i : pedido.getItemPedido()) {
                // The maximum starts at 0, so null or negative terms never give a date before the
                // base.
                if (i.getPrazoEntrega() != null && i.getPrazoEntrega() > prazo) {
                    prazo = i.getPrazoEntrega();
                }
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(base);
        // Uses the default time zone. Adding days rolls over months and years, e.g. a 10-day term
        // from the 25th lands in the next month.
        c.add(Calendar.DAY_OF_MONTH, (int) prazo);
        pedido.setDataPrevisaoSaida(c.getTime());
    }

    /**
     * The order's tax discount (Suframa) is the sum of its items' tax discounts; it is kept in
     * each item, so the order's discount percentage is left to the item totals.
     */
    public double calcularPercDescontoSuframa(Pedido pedido) {
        // Expects a non-null order. Example: tax discounts of 15 over a gross 200 give 15 / 200 ×
        // 10000 = 750, rounded, then / 100 = 7.5 percent.
        double bruto = 0d;
        double descTrib = 0d;
        if (pedido.getItemPedido() != null) {
            for (ItemPedido i : pedido.getItemPedido()) {
                bruto += i.getValorTotalBruto() != null ? i.getValorTotalBruto() : 0d;
                descTrib += i.getValorDescontoTrib() != null ? i.getValorDescontoTrib() : 0d;
            }
        }
        // The zero check avoids dividing by zero on an order with no items or a gross of zero.
        return bruto > 0 ? Math.round(descTrib / bruto * 10000d) / 100d : 0d;
    }

    /**
     * Total commission of the order: each item's total times its commission percentage; the
     * order's percentage is the total over the order's item total.
     */
    public void calcularComissao(Pedido pedido, OpcoesFinanceiras opcoesFinanceiras) {
        // Expects a non-null order. Items without a total or a percentage count as zero.
        double total = 0d;
        double comissao = 0d;
        if (pedido.getItemPedido() != null) {
            for (ItemPedido i : pedido.getItemPedido()) {
                double valor = i.getValorTotal() != null ? i.getValorTotal() : 0d;
                total += valor;
                // Example: 100 at 5% and 300 at 10% give 5 + 30 = 35 commission over 400, so the
                // order's percentage is 35 / 400 = 8.75.
                comissao += valor * (i.getPercComissao() != null ? i.getPercComissao() : 0d) / 100d;
            }
        }
        pedido.setTotalComissao(Math.round(comissao * 100d) / 100d);
        // The percentage uses the unrounded commission. A zero total gives 0.
        pedido.setPercComissao(total > 0 ? Math.round(comissao / total * 10000d) / 100d : 0d);
    }
}
