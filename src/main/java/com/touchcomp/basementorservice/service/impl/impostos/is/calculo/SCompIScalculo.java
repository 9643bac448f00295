package com.touchcomp.basementorservice.service.impl.impostos.is.calculo;

import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.arredondar;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.descricao;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.nvl;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorrules.exceptions.ExceptionImpostoCbsIbs;

import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaPropriaIs;

/**
 * Calculates the selective tax (IS) of an item of an own invoice from the rate its IS record
 * holds.
 */
@Component
public class SCompIScalculo {

    /**
     * Without an IS record nothing is done. The base is the value of the operation: goods and
     * services, freight, insurance and other charges, less the discount (no other tax is taken
     * out); IS = base x rate, both rounded to 2 places. A negative base cannot be taxed.
     */
    public void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        // A null record means the item has no IS, so no base or value is set.
        ItemNotaPropriaIs is = item.getImpostoSeletivo();
        if (is == null) {
            return;
        }
        // Example: 1000.00 of goods less 50.00 discount gives base 950.00. ICMS, PIS and COFINS
        // stay in.
        double base = arredondar(nvl(item.getVrProduto()) + nvl(item.getVrServico()) + nvl(item.getValorFrete()) + nvl(item.getVrSeguro())
                + nvl(item.getValorDespAcessoria()) - nvl(item.getValorDesconto()));
        // A zero base passes and yields IS 0.
        if (base < 0) {
            throw new ExceptionImpostoCbsIbs("Base de calculo do IS negativa no item " + descricao(item) + ": " + base);
        }
        is.setValorBaseCalcIS(base);
        // A null rate counts as 0. Example: 950.00 at 2% gives 19.00.
        is.setValorIS(arredondar(base * nvl(is.getAliquotaIS()) / 100.0));
    }
}
