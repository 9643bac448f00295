package com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo;

import static com.touchcomp.basementortools.tools.methods.ToolMethods.isAffirmative;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorrules.exceptions.ExceptionImpostoCbsIbs;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaPropriaCbs;
import selverio.tools.ContatoFormatUtil;

/**
 * Calculates the CBS of an item of an own invoice from the rates its CBS record holds (set by
 * SCompCBSParams).
 */
@Component
public class SCompCBScalculo {

    /**
     * Without a CBS record nothing is done. The record needs its tax classification; a
     * classification that does not calculate CBS/IBS zeroes the values. Otherwise, on the base
     * (getBaseCalculo): effective rate = rate less its reduction percentage; CBS = base x effective
     * rate, less the deferred part (deferral percentage of it); presumed credit and regular
     * taxation values when the classification has those groups. Values are rounded to 2 places
     * and effective rates to 4, as the invoice writes them.
     */
    public void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        // A null record means the item was never given CBS, as SCompCBSParams does when the item
        // has no parametrization.
        ItemNotaPropriaCbs cbs = item.getImpostoCBS();
        if (cbs == null) {
            return;
        }
        ClassificacaoTributariaCbsIbs classif = cbs.getIncidenciaTributariaClass();
        if (classif == null) {
            throw new ExceptionImpostoCbsIbs("Classificacao tributaria da CBS nao informada no item " + descricao(item));
        }
        // Only the effective rate and the values are zeroed; the rates copied from the
        // parametrization stay on the record.
        if (!isAffirmative(classif.getCalcularCbsIbs())) {
            cbs.setAliquotaEfetivaCBS(0.0);
            cbs.setValorCBS(0.0);
            cbs.setValorDiferimentoCBS(0.0);
            cbs.setValorCredPresCBS(0.0);
            cbs.setValorCBSReg(0.0);
            return;
        }
        // Throws on a negative base before any value is written, so the record keeps its previous
        // values.
        double base = getBaseCalculo(item);
        // Example: rate 0.9 with a 60% reduction gives 0.9 x 40 / 100 = 0.36.
        double aliquotaEfetiva = aliquotaEfetiva(cbs.getAliquotaCBS(), cbs.getPercRedAliquotaCBS());
        // Example: base 1000.00 at 0.36 gives 3.60. The unrounded effective rate is used here.
        double valor = arredondar(base * aliquotaEfetiva / 100.0);
        double diferimento = 0.0;
        if (isAffirmative(classif.getIndGrupoTribDiferimento())) {
            // The deferral is taken from the rounded value, not from the base: 50% of 3.60 is
            // 1.80, leaving CBS 1.80.
            diferimento = arredondar(valor * nvl(cbs.getAliquotaDiferimentoCBS()) / 100.0);
        }
        cbs.setAliquotaEfetivaCBS(ContatoFormatUtil.arrredondarNumero(aliquotaEfetiva, 4));
        cbs.setValorDiferimentoCBS(diferimento);
        cbs.setValorCBS(arredondar(valor - diferimento));
        // The presumed credit is applied to the base and ignores the reduction and the deferral.
        cbs.setValorCredPresCBS(isAffirmative(classif.getIndGrupoTribCredPresumido())
                ? arredondar(base * nvl(cbs.getAliquotaCredPresumidoCBS()) / 100.0) : 0.0);
        // Applied to the base as it stands; SCompCBSParams fills this rate with the rate before
        // its reduction.
        cbs.setValorCBSReg(isAffirmative(classif.getIndGrupoTribReg())
                ? arredondar(base * nvl(cbs.getAliquotaEfetivaCBSReg()) / 100.0) : 0.0);
    }

    /**
     * The CBS/IBS base of an item: goods and services, freight, insurance and other charges, less
     * the discount, the ICMS, the PIS and the COFINS of the item (the taxes the base leaves out),
     * rounded to 2 places. A negative base cannot be taxed.
     */
    public static double getBaseCalculo(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        double base = nvl(item.getVrProduto()) + nvl(item.getVrServico()) + nvl(item.getValorFrete()) + nvl(item.getVrSeguro())
                + nvl(item.getValorDespAcessoria()) - nvl(item.getValorDesconto());
        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
        if (itLF != null) {
            // Each missing tax counts as 0. Without a fiscal book item nothing is subtracted.
            base -= nvl(itLF.getVrIcms()) + nvl(itLF.getVrPis()) + nvl(itLF.getVrCofins());
        }
        base = arredondar(base);
        // A zero base passes and yields zero taxes.
        if (base < 0) {
            throw new ExceptionImpostoCbsIbs("Base de calculo da CBS/IBS negativa no item " + descricao(item) + ": " + base);
        }
        return base;
    }

    public static double aliquotaEfetiva(Double aliquota, Double percReducao) {
        // A null rate gives 0 and a null reduction means none: 0.9 with null gives 0.9.
        return nvl(aliquota) * (100.0 - nvl(percReducao)) / 100.0;
    }

    public static String descricao(ItemNotaFiscalPropria item) {
        // Without a product, the item number identifies the item in error messages.
        return item.getProduto() != null ? item.getProduto().getIdentificador() + " - " + item.getProduto().getNome() : String.valueOf(item.getNumeroItem());
    }

    public static double arredondar(double valor) {
        return ContatoFormatUtil.arrredondarNumero(valor, 2);
    }

    public static double nvl(Double value) {
        return value != null ? value : 0.0;
    }
}
