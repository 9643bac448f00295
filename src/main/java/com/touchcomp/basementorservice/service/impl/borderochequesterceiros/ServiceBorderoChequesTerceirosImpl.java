package com.touchcomp.basementorservice.service.impl.borderochequesterceiros;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.BorderoChequesTerceiros;
import selverio.service.impl.lancamento.UtilLancamentoBorderoChequeTerceiros;

/**
 * The third-party cheque borderôs (BorderoChequesTerceiros).
 */
@Service
public class ServiceBorderoChequesTerceirosImpl extends ServiceGenericEntityImpl<BorderoChequesTerceiros> {

    public ServiceBorderoChequesTerceirosImpl() {
        super(BorderoChequesTerceiros.class);
    }

    /**
     * Prepares a borderô to be saved: posts its accounting batch (the cheques' total from the
     * origin wallet's account to the destination wallet's), or none when there is nothing to post.
     */
    public BorderoChequesTerceiros beforeSaveBordero(BorderoChequesTerceiros bordero) {
        // Replaces whatever batch the borderô held before, including with null when nothing is
        // posted.
        bordero.setLoteContabil(new UtilLancamentoBorderoChequeTerceiros().gerarLancamentos(bordero));
        return bordero;
    }
}
