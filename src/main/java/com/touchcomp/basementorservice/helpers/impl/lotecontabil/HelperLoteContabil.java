package com.touchcomp.basementorservice.helpers.impl.lotecontabil;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import java.util.Date;
import org.springframework.stereotype.Component;
import selverio.model.vo.Empresa;
import selverio.model.vo.LoteContabil;

/**
 * Accounting batches (LoteContabil) of the accounting jobs.
 */
@Component
public class HelperLoteContabil {

    /**
     * The given batch emptied of its entries, or a new one, dated and tagged with the company and
     * origin (the work of SCompCriacaoLoteContabilImpl).
     */
    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, Date dataLote, Empresa empresa, ConstEnumOrigemLoteContabil origem) {
        // The service is looked up from the Spring context on every call rather than injected.
        return Context.get(SCompCriacaoLoteContabilImpl.class).criaRecriaLoteContabil(lote, dataLote, empresa, origem);
    }
}
