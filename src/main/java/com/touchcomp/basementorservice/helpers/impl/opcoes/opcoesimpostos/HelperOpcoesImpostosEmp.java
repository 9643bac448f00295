/*
 * Holds one company tax options record and fetches its dynamic option rows through the base class
 * query. Use build before getItens, because on the injected bean the record is null and the list
 * comes back empty.
 */
package com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesimpostos;

import com.touchcomp.basementorservice.helpers.impl.opcoes.HelperOpcoesDinamicas;
import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.OpcaoDinamicaValor;

/**
 * Reads the dynamic options of a OpcoesImpostosEmp record (read with CompOpcoes.getOption).
 */
@Component
public class HelperOpcoesImpostosEmp extends HelperOpcoesDinamicas {

    private OpcoesImpostosEmp opcoes;

    /**
     * A fresh instance per call keeps the singleton bean free of any record, so two callers never
     * share one.
     */
    public HelperOpcoesImpostosEmp build(OpcoesImpostosEmp opcoes) {
        HelperOpcoesImpostosEmp helper = new HelperOpcoesImpostosEmp();
        helper.opcoes = opcoes;
        return helper;
    }

    public OpcoesImpostosEmp get() {
        return opcoes;
    }

    public List<OpcaoDinamicaValor> getItens() {
        // Rows are matched by the simple class name and the identifier, ordered by identificador;
        // an unsaved or absent record gives an empty list.
        return findItens(OpcoesImpostosEmp.class, opcoes != null ? opcoes.getIdentificador() : null);
    }
}
