/*
 * Runs the CBS, IBS and IS calculators on one own-invoice item with fixed values and checks the
 * rates and amounts they write back into the item's tax records. The classification's calculate
 * flag decides whether values are computed or zeroed. Its deferral flag decides whether the CBS
 * deferral rate is applied. A missing classification, or a discount larger than the goods value,
 * is expected to raise ExceptionImpostoCbsIbs.
 */
package com.touchcomp.basementorservice.service.impl.impostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.touchcomp.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;
import com.touchcomp.basementorservice.service.impl.impostos.ibs.calculo.SCompIBScalculo;
import com.touchcomp.basementorservice.service.impl.impostos.is.calculo.SCompIScalculo;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaPropriaCbs;
import selverio.model.vo.ItemNotaPropriaIbs;
import selverio.model.vo.ItemNotaPropriaIs;

/**
 * CBS, IBS and IS of an own invoice item on given values.
 */
public class CalculoCbsIbsIsTest {

    /**
     * Goods 1200 with ICMS 120, PIS 19.80 and COFINS 60.20: the CBS/IBS base is 1000, the IS base
     * 1200.
     */
    private static ItemNotaFiscalPropria item(ClassificacaoTributariaCbsIbs classif) {
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setVrProduto(1200.0);
        item.setVrServico(0.0);
        item.setValorFrete(0.0);
        item.setVrSeguro(0.0);
        item.setValorDespAcessoria(0.0);
        item.setValorDesconto(0.0);
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setVrIcms(120.0);
        lf.setVrPis(19.8);
        lf.setVrCofins(60.2);
        item.setItemNotaLivroFiscal(lf);
        // CBS and IBS get the same classification object, so one flag value drives both.
        ItemNotaPropriaCbs cbs = new ItemNotaPropriaCbs();
        cbs.setIncidenciaTributariaClass(classif);
        cbs.setAliquotaCBS(0.9);
        cbs.setPercRedAliquotaCBS(60.0);
        cbs.setAliquotaDiferimentoCBS(10.0);
        item.setImpostoCBS(cbs);
        ItemNotaPropriaIbs ibs = new ItemNotaPropriaIbs();
        ibs.setIncidenciaTributariaClass(classif);
        ibs.setAliquotaIBSUF(0.1);
        ibs.setAliquotaIBSMun(0.05);
        item.setImpostoIBS(ibs);
        ItemNotaPropriaIs is = new ItemNotaPropriaIs();
        // IS gets no classification, and its base keeps the taxes: 1200 x 2% = 24.
        is.setAliquotaIS(2.0);
        item.setImpostoSeletivo(is);
        return item;
    }

    private static ClassificacaoTributariaCbsIbs classificacao(short calcular, short diferimento) {
        ClassificacaoTributariaCbsIbs c = new ClassificacaoTributariaCbsIbs();
        c.setCalcularCbsIbs(calcular);
        c.setIndGrupoTribDiferimento(diferimento);
        return c;
    }

    private static void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        new SCompCBScalculo().calcular(item);
        new SCompIBScalculo().calcular(item);
        new SCompIScalculo().calcular(item);
    }

    @Test
    void baseTimesReducedRateLessDeferral() throws Exception {
        // Both flags at 1: compute the values and apply the 10% deferral rate to CBS.
        ItemNotaFiscalPropria item = item(classificacao((short) 1, (short) 1));
        calcular(item);
        // 0.9 reduced by 60% is 0.36; 1000 x 0.36% = 3.60, of which 10% (0.36) is deferred.
        assertEquals(0.36, item.getImpostoCBS().getAliquotaEfetivaCBS());
        assertEquals(0.36, item.getImpostoCBS().getValorDiferimentoCBS());
        assertEquals(3.24, item.getImpostoCBS().getValorCBS());
        assertEquals(1000.0, item.getImpostoIBS().getValorBaseCalcIBS());
        // IBS has no reduction or deferral set: 1000 x 0.1% = 1.00 for the state share and 1000 x
        // 0.05% = 0.50 for the municipal share.
        assertEquals(1.0, item.getImpostoIBS().getValorIBSUF());
        assertEquals(0.5, item.getImpostoIBS().getValorIBSMun());
        assertEquals(1200.0, item.getImpostoSeletivo().getValorBaseCalcIS());
        assertEquals(24.0, item.getImpostoSeletivo().getValorIS());

        // Without the deferral group nothing is deferred.
        item = item(classificacao((short) 1, (short) 0));
        calcular(item);
        // The 10% deferral rate stays on the record but is not applied, so CBS is the full 1000 x
        // 0.36% = 3.60.
        assertEquals(0.0, item.getImpostoCBS().getValorDiferimentoCBS());
        assertEquals(3.6, item.getImpostoCBS().getValorCBS());
    }

    @Test
    void classificationThatDoesNotCalculateZeroesTheValues() throws Exception {
        ItemNotaFiscalPropria item = item(classificacao((short) 0, (short) 1));
        // Stale values are seeded so the test shows the calculators overwrite them with zero
        // rather than leave them.
        item.getImpostoCBS().setValorCBS(9.99);
        item.getImpostoIBS().setValorIBSUF(9.99);
        calcular(item);
        assertEquals(0.0, item.getImpostoCBS().getValorCBS());
        assertEquals(0.0, item.getImpostoIBS().getValorIBSUF());
        assertEquals(0.0, item.getImpostoIBS().getValorIBSMun());
    }

    @Test
    void missingClassificationOrNegativeBaseIsRefused() {
        ItemNotaFiscalPropria semClassificacao = item(null);
        // A null classification is refused by CBS and IBS alike; IS is not checked here, since its
        // record has no classification.
        assertThrows(ExceptionImpostoCbsIbs.class, () -> new SCompCBScalculo().calcular(semClassificacao));
        assertThrows(ExceptionImpostoCbsIbs.class, () -> new SCompIBScalculo().calcular(semClassificacao));

        ItemNotaFiscalPropria negativa = item(classificacao((short) 1, (short) 0));
        // A discount of 1300 exceeds the goods value of 1200, so the base goes negative, and CBS
        // and IS must throw rather than return a negative tax.
        negativa.setValorDesconto(1300.0);
        assertThrows(ExceptionImpostoCbsIbs.class, () -> new SCompCBScalculo().calcular(negativa));
        assertThrows(ExceptionImpostoCbsIbs.class, () -> new SCompIScalculo().calcular(negativa));
    }
}
