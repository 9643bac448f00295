package com.touchcomp.basementorservice.components.lancamentocontabil;

import java.util.Date;
import selverio.model.vo.Empresa;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;

/**
 * Base of the accounting entries that the accounting jobs build.
 */
public class CompLancamentoBase {

    /**
     * Protected, so the class is only extended. newLancamento is static and needs no instance.
     */
    protected CompLancamentoBase() {
    }

    /**
     * A generated entry of the batch, dated on the batch date, for the company (and its group).
     * The caller sets accounts, value and history, and adds it to the batch.
     */
    public static Lancamento newLancamento(LoteContabil lote, Empresa empresa) {
        Lancamento l = new Lancamento();
        l.setLoteContabil(lote);
        // The creation stamp is the current time. The entry date follows the batch and stays null
        // without a batch.
        l.setDataCadastro(new Date());
        l.setDataLancamento(lote != null ? lote.getDataLote() : null);
        // 1 marks the entry as generated, not typed in.
        l.setGerado((short) 1);
        l.setEmpresa(empresa);
        if (lote != null) {
            l.setGrupoEmpresa(lote.getGrupoEmpresa());
            l.setCentroResultadoContFin(lote.getCentroResultadoContFin());
        }
        return l;
    }
}
