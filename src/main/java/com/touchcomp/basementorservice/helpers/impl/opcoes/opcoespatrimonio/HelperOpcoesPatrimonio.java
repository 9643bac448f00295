/*
 * Carries one asset options record and reads the dynamic option rows stored for it via the shared
 * base lookup. The bean obtained from Spring has no record set, so getItens on it returns an empty
 * list until build is used.
 */
package com.touchcomp.basementorservice.helpers.impl.opcoes.opcoespatrimonio;

import com.touchcomp.basementorservice.helpers.impl.opcoes.HelperOpcoesDinamicas;
import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.OpcoesPatrimonio;
import selverio.model.vo.OpcaoDinamicaValor;

/**
 * Reads the dynamic options of a OpcoesPatrimonio record (read with CompOpcoes.getOption).
 */
@Component
public class HelperOpcoesPatrimonio extends HelperOpcoesDinamicas {

    private OpcoesPatrimonio opcoes;

    /**
     * Builds a separate helper rather than setting this instance, so the shared bean never carries
     * a record.
     */
    public HelperOpcoesPatrimonio build(OpcoesPatrimonio opcoes) {
        HelperOpcoesPatrimonio helper = new HelperOpcoesPatrimonio();
        helper.opcoes = opcoes;
        return helper;
    }

    public OpcoesPatrimonio get() {
        return opcoes;
    }

    public List<OpcaoDinamicaValor> getItens() {
        // A null record or identifier skips the query and returns an empty list; otherwise rows
        // come back sorted by identificador.
        return findItens(OpcoesPatrimonio.class, opcoes != null ? opcoes.getIdentificador() : null);
    }
}
