/*
 * Wraps one CarteiraCobranca record in a fresh helper via build, then reads that record's dynamic
 * option values through the inherited findItens, keyed by the entity class and the record's
 * identifier.
 */
package com.touchcomp.basementorservice.helpers.impl.carteiracobranca;

import com.touchcomp.basementorservice.helpers.impl.opcoes.HelperOpcoesDinamicas;
import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.OpcaoDinamicaValor;

/**
 * Reads the dynamic options of a CarteiraCobranca record (read with CompOpcoes.getOption).
 */
@Component
public class HelperCarteiraCobranca extends HelperOpcoesDinamicas {

    private CarteiraCobranca opcoes;

    /**
     * Returns a new instance rather than this, so the shared Spring bean keeps no record and each
     * caller holds its own.
     */
    public HelperCarteiraCobranca build(CarteiraCobranca opcoes) {
        HelperCarteiraCobranca helper = new HelperCarteiraCobranca();
        helper.opcoes = opcoes;
        return helper;
    }

    public CarteiraCobranca get() {
        return opcoes;
    }

    public List<OpcaoDinamicaValor> getItens() {
        // With no record held, findItens is called with a null identifier.
        return findItens(CarteiraCobranca.class, opcoes != null ? opcoes.getIdentificador() : null);
    }
}
