package com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Rps;
import selverio.service.impl.lancamento.UtilLancamentoNFSE;

/**
 * Accounting of a service invoice (RPS): builds its batch (UtilLancamentoNFSE) and sets it on
 * the RPS. A missing account setup is reported as ExceptionParametrizacao.
 */
@Component
public class CompLancamentosRpsNFSe extends CompLancamentoBase {

    /**
     * Returns the same RPS it was given.
     */
    public Rps contabilizar(Rps rps) throws ExceptionParametrizacao {
        try {
            // The batch is set only after contabilizarNota returns, so on failure the RPS keeps
            // its previous batch.
            rps.setLoteContabil(new UtilLancamentoNFSE().contabilizarNota(rps));
        } catch (ExceptionService e) {
            throw new ExceptionParametrizacao(e.getMessage(), e);
        }
        return rps;
    }
}
