/*
 * Wraps one stock options record and loads the dynamic option rows saved for it through the shared
 * base query. The Spring bean itself holds no record, so build must come first; calling getItens
 * on the bare bean just yields an empty list.
 */
package com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesestoque;

import com.touchcomp.basementorservice.helpers.impl.opcoes.HelperOpcoesDinamicas;
import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcaoDinamicaValor;

/**
 * Reads the dynamic options of a OpcoesEstoque record (read with CompOpcoes.getOption).
 */
@Component
public class HelperOpcoesEstoque extends HelperOpcoesDinamicas {

    private OpcoesEstoque opcoes;

    /**
     * Returns a new helper instead of filling this one, so the shared bean stays unchanged and
     * each caller keeps its own record.
     */
    public HelperOpcoesEstoque build(OpcoesEstoque opcoes) {
        HelperOpcoesEstoque helper = new HelperOpcoesEstoque();
        helper.opcoes = opcoes;
        return helper;
    }

    public OpcoesEstoque get() {
        return opcoes;
    }

    public List<OpcaoDinamicaValor> getItens() {
        // No record, or one without an identifier, passes null and gets an empty list with no
        // query run.
        return findItens(OpcoesEstoque.class, opcoes != null ? opcoes.getIdentificador() : null);
    }
}
