package com.touchcomp.basementorservice.service.impl.lancamento;

import java.util.Date;

import org.springframework.stereotype.Component;

import selverio.model.vo.Empresa;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;

/**
 * Creates the entries of an accounting batch.
 */
@Component
public class SCompCriacaoLancamentoImpl {

    /**
     * A new generated entry of the batch, dated on the batch date, for the company, the batch's
     * group (which the balances select by) and its result centre. Accounts, value and history are
     * left to the caller; the entry is not added to the batch's list.
     */
    public Lancamento newLancamento(LoteContabil lote, Empresa empresa) {
        Lancamento l = new Lancamento();
        // The registration date is the creation time, distinct from the entry date taken from the
        // batch.
        l.setDataCadastro(new Date());
        l.setLoteContabil(lote);
        // Without a batch, the entry date and the company group stay null.
        l.setDataLancamento(lote != null ? lote.getDataLote() : null);
        // 1 marks the entry as generated.
        l.setGerado((short) 1);
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(lote != null ? lote.getGrupoEmpresa() : null);
        // The batch's result centre takes precedence. The company's is used only when the batch
        // has none.
        if (lote != null && lote.getCentroResultadoContFin() != null) {
            l.setCentroResultadoContFin(lote.getCentroResultadoContFin());
        } else if (empresa != null && empresa.getEmpresaDados() != null) {
            l.setCentroResultadoContFin(empresa.getEmpresaDados().getCentroResultadoContFin());
        }
        return l;
    }
}
