package com.touchcomp.basementorservice.service.impl.notafiscalpropria;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompParamCtbModFiscal;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;

import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ParametrizacaoCtbModFiscal;

/**
 * Accounting accounts of the items of the company's own invoices.
 */
@Component
public class SCompToolsContabilNotaPropria {

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Sets the item's debit, credit and management accounts from the accounting parametrization of
     * its fiscal model. When the parametrization leaves the client's side open (debit on an
     * outgoing invoice, credit on an incoming one) the client's account is used. The management
     * account falls back to the product's.
     */
    public void atualizarPlanosContaNF(ItemNotaFiscalPropria item, NotaFiscalPropria nf) throws ExceptionBase {
        // Throws ExceptionParametrizacao when no parametrization matches, before any of the item's
        // accounts is changed.
        ParametrizacaoCtbModFiscal p = SCompParamCtbModFiscal.find(nf.getEmpresa(), nf.getNaturezaOperacao(), item.getProduto(), item.getModeloFiscal());
        item.setPlanoContaDeb(p.getPlanoContaDevedora());
        item.setPlanoContaCred(p.getPlanoContaCredora());
        // Entrada is true only when entradaSaida is 0. A missing nature of operation or flag
        // counts as outgoing, so the client's account fills the debit side.
        boolean entrada = nf.getNaturezaOperacao() != null && nf.getNaturezaOperacao().getEntradaSaida() != null
                && nf.getNaturezaOperacao().getEntradaSaida() == 0;
        // Without a client the open side stays null. With one, getPlanoConta throws
        // ExceptionInvalidData when the client has no account.
        if (nf.getUnidadeFatCliente() != null && nf.getUnidadeFatCliente().getCliente() != null) {
            if (!entrada && item.getPlanoContaDeb() == null) {
                item.setPlanoContaDeb(scPlanoConta.getPlanoConta(nf.getUnidadeFatCliente().getCliente(), nf.getEmpresa()));
            } else if (entrada && item.getPlanoContaCred() == null) {
                item.setPlanoContaCred(scPlanoConta.getPlanoConta(nf.getUnidadeFatCliente().getCliente(), nf.getEmpresa()));
            }
        }
        item.setPlanoContaGerencial(p.getPlanoContaGerencial() != null ? p.getPlanoContaGerencial()
                : (item.getProduto() != null ? item.getProduto().getPlanoContaGerencial() : null));
    }
}
