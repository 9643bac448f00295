package com.touchcomp.basementorservice.service.impl.impostos.cbs.params;

import static com.touchcomp.basementortools.tools.methods.ToolMethods.isAffirmative;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaPropriaCbs;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.Rps;
import selverio.tools.ContatoFormatUtil;

/**
 * Carries the CBS parameters of a parametrization (ParamTribCbsIbsClass) to the document that
 * calculates the tax.
 */
@Component
public class SCompCBSParams {

    /**
     * Fills the item's CBS record (created when missing) from the item's parametrization: CST,
     * classification, rate and its reduction, and the deferral, presumed credit and regular
     * taxation rates when the classification has those groups. Without a parametrization the
     * item has no CBS.
     */
    public ItemNotaFiscalPropria setParams(ItemNotaFiscalPropria item) {
        ParamTribCbsIbsClass p = item.getParamTribCbsIbsClass();
        if (p == null) {
            // Dropping the record makes SCompCBScalculo skip the item.
            item.setImpostoCBS(null);
            return item;
        }
        // An existing record is refilled in place, so fields not set below keep their values.
        ItemNotaPropriaCbs cbs = item.getImpostoCBS() != null ? item.getImpostoCBS() : new ItemNotaPropriaCbs();
        ClassificacaoTributariaCbsIbs classif = p.getClassificacaoTributaria();
        cbs.setIncidenciaTributaria(p.getIncidenciaTributaria());
        cbs.setIncidenciaTributariaClass(classif);
        cbs.setAliquotaCBS(nvl(p.getAliquotaCBS()));
        cbs.setPercRedAliquotaCBS(nvl(p.getPercRedAliquotaCBS()));
        // With no classification every group rate is 0, and SCompCBScalculo then throws for the
        // item.
        boolean grupo = classif != null;
        // Rates of groups the classification lacks are forced to 0, so a changed classification
        // leaves no stale rate behind.
        cbs.setAliquotaDiferimentoCBS(grupo && isAffirmative(classif.getIndGrupoTribDiferimento()) ? nvl(p.getPercDiferimento()) : 0.0);
        cbs.setAliquotaCredPresumidoCBS(grupo && isAffirmative(classif.getIndGrupoTribCredPresumido()) ? nvl(p.getAliquotaCredPresumidoCBS()) : 0.0);
        if (grupo && isAffirmative(classif.getIndGrupoTribReg())) {
            cbs.setIncidenciaTributariaClassReg(classif);
            cbs.setIncidenciaTributariaReg(p.getIncidenciaTributaria());
            // The regular rate is the full rate, without the reduction.
            cbs.setAliquotaEfetivaCBSReg(nvl(p.getAliquotaCBS()));
        } else {
            cbs.setIncidenciaTributariaClassReg(null);
            cbs.setIncidenciaTributariaReg(null);
            cbs.setAliquotaEfetivaCBSReg(0.0);
        }
        item.setImpostoCBS(cbs);
        return item;
    }

    /**
     * Sets the RPS's CBS rate: the effective rate (rate less its reduction) of the RPS's
     * parametrization, 4 places; 0 without one.
     */
    public Rps setParams(Rps rps) {
        ParamTribCbsIbsClass p = rps.getParamTribCbsIbsClass();
        // Example: 0.9 with a 60% reduction gives 0.3600, rounded to 4 places like the item's
        // effective rate.
        rps.setAliquotaCbs(p != null
                ? ContatoFormatUtil.arrredondarNumero(SCompCBScalculo.aliquotaEfetiva(p.getAliquotaCBS(), p.getPercRedAliquotaCBS()), 4) : 0.0);
        return rps;
    }

    private static double nvl(Double value) {
        return value != null ? value : 0.0;
    }
}
