/*
 * Sums the items' gross values once and turns each of the four order-level amounts into money with
 * valor. It then walks the items in list order, gives each a share rounded to cents, and keeps
 * what is left in resto. Items are changed in place.
 */
package com.touchcomp.basementorservice.components.rateio;

import java.util.List;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pedido;

/**
 * Apportions the values informed for a whole order (discount, freight, insurance, accessory
 * expenses) over its items, in proportion to each item's gross value; the last item takes what
 * rounding leaves, so the items add up to the informed value.
 */
public class CompRateio {

    /**
     * Example: a discount of 10.00 over three items of gross 100.00 gives 3.33 and 3.33 to the
     * first two and 10.00 − 6.66 = 3.34 to the last.
     */
    public void rateioValores(Pedido pedido, OpcoesFaturamento opcoes) {
        List<ItemPedido> itens = pedido.getItemPedido();
        if (itens == null || itens.isEmpty()) {
            return;
        }
        double totalBruto = 0d;
        for (ItemPedido i : itens) {
            totalBruto += nvl(i.getValorTotalBruto());
        }
        double desconto = valor(pedido.getValorDescontoInf(), pedido.getPercDescontoInf(), totalBruto);
        double frete = valor(pedido.getValorFreteInf(), pedido.getPercFreteInf(), totalBruto);
        double seguro = valor(pedido.getValorSeguroInf(), pedido.getPercSeguroInf(), totalBruto);
        double despAcess = valor(pedido.getValorDespAcessoriaInf(), pedido.getPercDespAcessoriaInf(), totalBruto);
        // Remainders in the order discount, freight, insurance, accessory expenses; each starts at
        // the full amount and shrinks as items take their shares.
        double[] resto = {desconto, frete, seguro, despAcess};
        for (int k = 0; k < itens.size(); k++) {
            ItemPedido i = itens.get(k);
            boolean ultimo = k == itens.size() - 1;
            // When the gross total is zero or negative, every item gets an equal share instead of
            // dividing by zero; items with no gross value count as 0.
            double fator = totalBruto > 0 ? nvl(i.getValorTotalBruto()) / totalBruto : 1d / itens.size();
            double vDesc = ultimo ? resto[0] : arredondar(desconto * fator);
            double vFrete = ultimo ? resto[1] : arredondar(frete * fator);
            double vSeg = ultimo ? resto[2] : arredondar(seguro * fator);
            double vDesp = ultimo ? resto[3] : arredondar(despAcess * fator);
            resto[0] = arredondar(resto[0] - vDesc);
            resto[1] = arredondar(resto[1] - vFrete);
            resto[2] = arredondar(resto[2] - vSeg);
            resto[3] = arredondar(resto[3] - vDesp);
            i.setValorDescontoRateado(arredondar(vDesc));
            i.setValorFreteRateado(arredondar(vFrete));
            i.setValorSeguroRateado(arredondar(vSeg));
            i.setValorDespAcessRateado(arredondar(vDesp));
        }
    }

    /**
     * The informed value, or, when none, the informed percentage of the gross total.
     */
    private static double valor(Double valorInf, Double percInf, double totalBruto) {
        // A value of zero counts as not informed, so the percentage is used; an informed value
        // wins over a percentage.
        if (valorInf != null && valorInf != 0) {
            return valorInf;
        }
        if (percInf != null && percInf != 0) {
            // Example: 5% of a gross total of 300.00 gives 15.00.
            return arredondar(totalBruto * percInf / 100d);
        }
        return 0d;
    }

    private static double nvl(Double d) {
        return d != null ? d : 0d;
    }

    private static double arredondar(double v) {
        return Math.round(v * 100d) / 100d;
    }
}
