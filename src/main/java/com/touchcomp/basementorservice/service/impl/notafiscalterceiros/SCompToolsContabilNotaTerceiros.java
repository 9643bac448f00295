package com.touchcomp.basementorservice.service.impl.notafiscalterceiros;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompParamCtbModFiscal;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;

import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.UnidadeFatFornecedor;

/**
 * Accounting accounts of the items of invoices received from third parties.
 */
@Component
public class SCompToolsContabilNotaTerceiros {

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * The supplier unit and company come from the invoice; the nature of operation comes from the
     * item, not the invoice.
     */
    public void atualizarPlanosContaNF(ItemNotaTerceiros item, NotaFiscalTerceiros nf) throws ExceptionBase {
        atualizarPlanosContaGeral(item, nf.getUnidadeFatFornecedor(), nf.getEmpresa());
    }

    /**
     * Sets the item's debit, credit and management accounts from the accounting parametrization of
     * its fiscal model and nature of operation; an open credit side takes the supplier's account.
     * The management account falls back to the product's.
     */
    public void atualizarPlanosContaGeral(ItemNotaTerceiros item, UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresa) throws ExceptionBase {
        // Throws ExceptionParametrizacao when no parametrization matches, before any of the item's
        // accounts is changed.
        ParametrizacaoCtbModFiscal p = SCompParamCtbModFiscal.find(empresa, item.getNaturezaOperacao(), item.getProduto(), item.getModeloFiscal());
        item.setPlanoContaDeb(p.getPlanoContaDevedora());
        item.setPlanoContaCred(p.getPlanoContaCredora());
        // Only the credit side falls back to the supplier, and a null debit stays null. A missing
        // supplier leaves the credit null instead of failing.
        if (item.getPlanoContaCred() == null && unidadeFatFornecedor != null && unidadeFatFornecedor.getFornecedor() != null) {
            item.setPlanoContaCred(scPlanoConta.getPlanoConta(unidadeFatFornecedor.getFornecedor(), empresa));
        }
        item.setPlanoContaGerencial(p.getPlanoContaGerencial() != null ? p.getPlanoContaGerencial()
                : (item.getProduto() != null ? item.getProduto().getPlanoContaGerencial() : null));
    }
}
