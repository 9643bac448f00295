package com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfaturamento;

import org.springframework.stereotype.Component;
import selverio.model.vo.OpcoesFaturamento;

/**
 * Reads the company's billing options (OpcoesFaturamento).
 */
@Component
public class HelperOpcoesFaturamento {

    private OpcoesFaturamento opcoes;

    public HelperOpcoesFaturamento build(OpcoesFaturamento opcoes) {
        // A fresh helper on each call keeps the shared Spring component free of per-record state.
        HelperOpcoesFaturamento helper = new HelperOpcoesFaturamento();
        helper.opcoes = opcoes;
        return helper;
    }

    public OpcoesFaturamento get() {
        return opcoes;
    }

    /**
     * Whether new invoices carry the tax reform data: 1 when the options say so, else 0.
     */
    public Short getInformarDadosReforma() {
        // Null options, a null flag or any value other than 1 all read as 0, so callers never get
        // null.
        if (opcoes != null && opcoes.getInformarDadosReforma() != null && opcoes.getInformarDadosReforma() == 1) {
            return (short) 1;
        }
        return (short) 0;
    }
}
