package com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesContabeis;
import selverio.service.impl.lancamento.UtilLancamentoNFPropria;
import selverio.service.impl.lancamento.UtilLancamentoNFTerceiros;

/**
 * Accounting of the fiscal entries and exits: the batch of an own invoice or of a received
 * invoice, built from its items' fiscal book values (UtilLancamentoNFPropria /
 * UtilLancamentoNFTerceiros). A missing account setup is reported as ExceptionParametrizacao.
 */
@Component
public class CompLancamentosEntradaSaidaFiscais extends CompLancamentoBase {

    /**
     * The invoice's batch, or null when no item produced an entry.
     */
    public LoteContabil contabilizar(NotaFiscalPropria nf, OpcoesContabeis opcoes) throws ExceptionParametrizacao {
        try {
            return new UtilLancamentoNFPropria().gerarLancamentos(nf);
        } catch (ExceptionService e) {
            // The util's ExceptionService becomes ExceptionParametrizacao with the same message
            // and cause. Callers then handle one checked type.
            throw new ExceptionParametrizacao(e.getMessage(), e);
        }
    }

    /**
     * The received invoice's batch.
     */
    public LoteContabil contabilizar(NotaFiscalTerceiros nf, OpcoesContabeis opcoes) throws ExceptionParametrizacao {
        try {
            return new UtilLancamentoNFTerceiros().gerarLancamentos(nf);
        } catch (ExceptionService e) {
            // Same translation as for own invoices. Callers see only the util's message and cause.
            throw new ExceptionParametrizacao(e.getMessage(), e);
        }
    }
}
