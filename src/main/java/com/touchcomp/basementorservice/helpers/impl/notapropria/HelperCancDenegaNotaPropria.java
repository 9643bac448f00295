package com.touchcomp.basementorservice.helpers.impl.notapropria;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;
import selverio.model.vo.SituacaoPedidos;

/**
 * Stores the cancellation or denial of an own invoice returned by SEFAZ.
 */
public class HelperCancDenegaNotaPropria {

    private NotaFiscalPropria nf;

    /**
     * Stores the invoice on this instance and returns it, so one instance serves one invoice at a
     * time.
     */
    public HelperCancDenegaNotaPropria build(NotaFiscalPropria nf) {
        this.nf = nf;
        return this;
    }

    /**
     * Saves the cancelled invoice (status and reason already set by the caller) and puts the
     * order it shipped, if any, in the cancellation situation. Returns the stored instance.
     */
    public NotaFiscalPropria cancelarNotaFiscal(SituacaoPedidos situacaoCancelamento) {
        // The order's situation is set before the merge. The instance returned by merge, not nf,
        // is the one attached to the session.
        setSituacaoPedido(situacaoCancelamento);
        return (NotaFiscalPropria) CoreBdUtil.getInstance().getSession().merge(nf);
    }

    /**
     * Saves the denied invoice (status and reason already set by the caller) and puts the order
     * it shipped, if any, in the given situation.
     */
    public NotaFiscalPropria denegarNotaFiscal(SituacaoPedidos situacao) {
        setSituacaoPedido(situacao);
        return (NotaFiscalPropria) CoreBdUtil.getInstance().getSession().merge(nf);
    }

    private void setSituacaoPedido(SituacaoPedidos situacao) {
        // A null situation leaves the order unchanged. An invoice without an expedition or order
        // has no order to update.
        if (situacao == null || nf.getExpedicao() == null || nf.getExpedicao().getPedido() == null) {
            return;
        }
        Pedido pedido = nf.getExpedicao().getPedido();
        pedido.setSituacaoPedido(situacao);
    }
}
