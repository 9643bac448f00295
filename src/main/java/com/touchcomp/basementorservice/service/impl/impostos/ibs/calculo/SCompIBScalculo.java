package com.touchcomp.basementorservice.service.impl.impostos.ibs.calculo;

import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.aliquotaEfetiva;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.arredondar;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.descricao;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.getBaseCalculo;
import static com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo.nvl;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isAffirmative;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorrules.exceptions.ExceptionImpostoCbsIbs;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaPropriaIbs;
import selverio.tools.ContatoFormatUtil;

/**
 * Calculates the IBS (state and municipal shares) of an item of an own invoice from the rates its
 * IBS record holds (set by SCompIBSParams).
 */
@Component
public class SCompIBScalculo {

    /**
     * Without an IBS record nothing is done. The record needs its tax classification; a
     * classification that does not calculate CBS/IBS zeroes the values. Otherwise the base is the
     * CBS/IBS base of the item (SCompCBScalculo.getBaseCalculo) and each share is the base x its
     * effective rate (rate less its reduction), less its deferred part; regular taxation values
     * when the classification has that group. Values rounded to 2 places, effective rates to 4.
     */
    public void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        ItemNotaPropriaIbs ibs = item.getImpostoIBS();
        // A null record means the item has no parametrization (see SCompIBSParams).
        if (ibs == null) {
            return;
        }
        ClassificacaoTributariaCbsIbs classif = ibs.getIncidenciaTributariaClass();
        if (classif == null) {
            throw new ExceptionImpostoCbsIbs("Classificacao tributaria do IBS nao informada no item " + descricao(item));
        }
        if (!isAffirmative(classif.getCalcularCbsIbs())) {
            // Unlike the CBS branch, this also zeroes the stored base.
            ibs.setValorBaseCalcIBS(0.0);
            ibs.setAliquotaEfetivaIBSUF(0.0);
            ibs.setAliquotaEfetivaIBSMun(0.0);
            ibs.setValorIBSUF(0.0);
            ibs.setValorIBSMun(0.0);
            ibs.setValorDiferimentoIBSUF(0.0);
            ibs.setValorDiferimentoIBSMun(0.0);
            ibs.setValorIBSUFReg(0.0);
            ibs.setValorIBSMunReg(0.0);
            return;
        }
        // This is the same base as the CBS. It throws on a negative base before anything is
        // written.
        double base = getBaseCalculo(item);
        // One flag governs the deferral of both shares.
        boolean diferimento = isAffirmative(classif.getIndGrupoTribDiferimento());
        ibs.setValorBaseCalcIBS(base);

        double aliqUF = aliquotaEfetiva(ibs.getAliquotaIBSUF(), ibs.getPercRedAliquotaIBSUF());
        // Example: base 1000.00 at a 0.1 state rate with no reduction gives 1.00.
        double valorUF = arredondar(base * aliqUF / 100.0);
        // The deferral comes from the rounded share: 50% of 1.00 is 0.50.
        double difUF = diferimento ? arredondar(valorUF * nvl(ibs.getAliquotaDiferimentoIBSUF()) / 100.0) : 0.0;
        ibs.setAliquotaEfetivaIBSUF(ContatoFormatUtil.arrredondarNumero(aliqUF, 4));
        ibs.setValorDiferimentoIBSUF(difUF);
        ibs.setValorIBSUF(arredondar(valorUF - difUF));

        double aliqMun = aliquotaEfetiva(ibs.getAliquotaIBSMun(), ibs.getPercRedAliquotaIBSMun());
        // Each share is rounded on its own, so the two together can differ by a cent from the
        // combined rate applied once.
        double valorMun = arredondar(base * aliqMun / 100.0);
        double difMun = diferimento ? arredondar(valorMun * nvl(ibs.getAliquotaDiferimentoIBSMun()) / 100.0) : 0.0;
        ibs.setAliquotaEfetivaIBSMun(ContatoFormatUtil.arrredondarNumero(aliqMun, 4));
        ibs.setValorDiferimentoIBSMun(difMun);
        ibs.setValorIBSMun(arredondar(valorMun - difMun));

        boolean regular = isAffirmative(classif.getIndGrupoTribReg());
        // Regular values use the rates before reduction, applied to the base, with no deferral.
        ibs.setValorIBSUFReg(regular ? arredondar(base * nvl(ibs.getAliquotaEfetivaIBSUFReg()) / 100.0) : 0.0);
        ibs.setValorIBSMunReg(regular ? arredondar(base * nvl(ibs.getAliquotaEfetivaIBSMunReg()) / 100.0) : 0.0);
    }
}
