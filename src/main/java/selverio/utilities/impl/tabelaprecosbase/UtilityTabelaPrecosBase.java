/*
 * Keeps a base price-table entry's sale, cost, minimum and maximum values and their percentages
 * consistent, and compares a sale value with a scenario's computed result against that scenario's
 * tolerances. Each recalc method derives one field from others on the same object. The atualizar
 * methods set the new value first and then re-derive the dependent fields from it, so the order of
 * steps inside them matters.
 */
package selverio.utilities.impl.tabelaprecosbase;

import selverio.model.vo.AnalisePrVendaProdCen;
import selverio.model.vo.TabelaPrecoBaseProduto;

import selverio.utilities.CoreUtility;

public class UtilityTabelaPrecosBase extends CoreUtility {

    //	Verifica se resultado da diferenca de Venda atual e a venda calculada
    //	excede a tolerencia cadastrada na analise.
    public int valorEstaDentroTolerancia(TabelaPrecoBaseProduto r, AnalisePrVendaProdCen cenario) {
        double temp;
        // temp is the percent by which the current sale sits below the scenario result. A sale of
        // 90 against a result of 100 gives about 10, which returns -1 when the below-tolerance is
        // 5. A sale of 110 gives about -10, which returns 1 when the above-tolerance is under 10.
        // Anything inside the band, or an exact match, returns 0.
        temp = (1 - (r.getValorVenda() / cenario.getResultado()));
        temp = temp * 100;
        if (temp > 0 && Math.abs(temp) > cenario.getAnalisePrVendaProd().getToleranciaPrecoAbaixo()) {
            return -1;
        }
        if (temp < 0 && Math.abs(temp) > cenario.getAnalisePrVendaProd().getToleranciaPrecoAcima()) {
            return 1;
        }
        return 0;
    }

    public void recalcMargem(TabelaPrecoBaseProduto vo) {
        if (vo.getValorCusto() > 0) {
            // Margin is markup over cost: a cost of 80 and a sale of 100 give (20/80)*100 = 25. A
            // cost of zero or less yields 0 instead of dividing.
            vo.setMargemLucro(((vo.getValorVenda() - vo.getValorCusto()) / (vo.getValorCusto())) * 100);
        } else {
            vo.setMargemLucro(0.0);
        }
    }

    public void recalcValorMinimo(TabelaPrecoBaseProduto vo) {
        // This is the inverse of recalcPercMinimo: a sale of 100 at 10 percent gives a minimum of
        // 90.
        vo.setValorMinimo(vo.getValorVenda() - (vo.getPercMinimo() / 100) * vo.getValorVenda());
    }

    public void recalcPercMinimo(TabelaPrecoBaseProduto vo) {
        if (vo.getValorVenda() > 0) {
            vo.setPercMinimo(((vo.getValorVenda() - vo.getValorMinimo()) / (vo.getValorVenda())) * 100);
        } else {
            vo.setPercMinimo(0.0);
        }
    }

    public void recalcPercMaximo(TabelaPrecoBaseProduto vo) {
        if (vo.getValorVenda() != 0) {
            // A maximum of 120 over a sale of 100 gives 20 percent, and recalcValorMaximo turns
            // that back into 120.
            vo.setPercMaximo(((vo.getValorMaximo() - vo.getValorVenda()) / (vo.getValorVenda())) * 100);
        } else {
            vo.setPercMaximo(0.0);
        }

    }

    public void recalcValorMaximo(TabelaPrecoBaseProduto vo) {
        vo.setValorMaximo(vo.getValorVenda() + (vo.getPercMaximo() / 100) * vo.getValorVenda());
    }

    public void recalcValorVenda(TabelaPrecoBaseProduto vo) {
        // Rebuilds the sale from cost and margin, the inverse of recalcMargem: a cost of 80 at 25
        // percent gives 100.
        vo.setValorVenda(vo.getValorCusto() + vo.getValorCusto() * (vo.getMargemLucro() / 100));
    }

    public void atualizarValoresAposAtValorVenda(TabelaPrecoBaseProduto tt, Double resultado) {
        tt.setValorVenda(resultado);
        // The stored percentages stay fixed and the limits move with the new sale, so the sale
        // must be set before these calls.
        recalcValorMaximo(tt);
        recalcValorMinimo(tt);
        recalcMargem(tt);
    }

    public void atualizarValoresAposAtValorMinimo(TabelaPrecoBaseProduto tt, Double resultado) {
        tt.setValorMinimo(resultado);
        recalcPercMinimo(tt);
    }

    public void atualizarValoresAposAtValorMaximo(TabelaPrecoBaseProduto tt, Double resultado) {
        tt.setValorMaximo(resultado);
        recalcPercMaximo(tt);
    }
}
