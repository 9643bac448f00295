package com.touchcomp.basementorservice.service.impl.impostos.ibs.params;

import static com.touchcomp.basementortools.tools.methods.ToolMethods.isAffirmative;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaPropriaIbs;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.Rps;
import selverio.tools.ContatoFormatUtil;

/**
 * Carries the IBS parameters (state and municipal shares) of a parametrization
 * (ParamTribCbsIbsClass) to the document that calculates the tax.
 */
@Component
public class SCompIBSParams {

    /**
     * Fills the item's IBS record (created when missing) from the item's parametrization: CST,
     * classification, the state and municipal rates and their reductions, and the deferral and
     * regular taxation rates when the classification has those groups. Without a parametrization
     * the item has no IBS.
     */
    public ItemNotaFiscalPropria setParams(ItemNotaFiscalPropria item) {
        ParamTribCbsIbsClass p = item.getParamTribCbsIbsClass();
        if (p == null) {
            // Without the record, SCompIBScalculo skips the item.
            item.setImpostoIBS(null);
            return item;
        }
        // An existing record is refilled in place, so fields not set below keep their values.
        ItemNotaPropriaIbs ibs = item.getImpostoIBS() != null ? item.getImpostoIBS() : new ItemNotaPropriaIbs();
        ClassificacaoTributariaCbsIbs classif = p.getClassificacaoTributaria();
        ibs.setIncidenciaTributaria(p.getIncidenciaTributaria());
        ibs.setIncidenciaTributariaClass(classif);
        ibs.setAliquotaIBSUF(nvl(p.getAliquotaIBSUF()));
        ibs.setPercRedAliquotaIBSUF(nvl(p.getPercRedAliquotaIBSUF()));
        ibs.setAliquotaIBSMun(nvl(p.getAliquotaIBSMun()));
        ibs.setPercRedAliquotaIBSMun(nvl(p.getPercRedAliquotaIBSMun()));
        // A missing classification counts as having no deferral or regular group.
        boolean diferimento = classif != null && isAffirmative(classif.getIndGrupoTribDiferimento());
        ibs.setAliquotaDiferimentoIBSUF(diferimento ? nvl(p.getPercDiferimento()) : 0.0);
        // The parametrization holds one deferral percentage, used for both the state and municipal
        // shares.
        ibs.setAliquotaDiferimentoIBSMun(diferimento ? nvl(p.getPercDiferimento()) : 0.0);
        boolean regular = classif != null && isAffirmative(classif.getIndGrupoTribReg());
        // The regular rates are the full share rates, without their reductions.
        ibs.setAliquotaEfetivaIBSUFReg(regular ? nvl(p.getAliquotaIBSUF()) : 0.0);
        ibs.setAliquotaEfetivaIBSMunReg(regular ? nvl(p.getAliquotaIBSMun()) : 0.0);
        item.setImpostoIBS(ibs);
        return item;
    }

    /**
     * Sets the RPS's IBS rates: the effective state and municipal rates (rate less its reduction)
     * of the RPS's parametrization, 4 places; 0 without one.
     */
    public Rps setParams(Rps rps) {
        ParamTribCbsIbsClass p = rps.getParamTribCbsIbsClass();
        // Each share is computed and rounded to 4 places separately, e.g. 0.1 with no reduction
        // gives 0.1000.
        rps.setAliquotaIbsUF(p != null
                ? ContatoFormatUtil.arrredondarNumero(SCompCBScalculo.aliquotaEfetiva(p.getAliquotaIBSUF(), p.getPercRedAliquotaIBSUF()), 4) : 0.0);
        rps.setAliquotaIbsMun(p != null
                ? ContatoFormatUtil.arrredondarNumero(SCompCBScalculo.aliquotaEfetiva(p.getAliquotaIBSMun(), p.getPercRedAliquotaIBSMun()), 4) : 0.0);
        return rps;
    }

    private static double nvl(Double value) {
        return value != null ? value : 0.0;
    }
}
