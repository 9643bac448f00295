/*
 * Works out the ICMS taxpayer indicator of a supplier unit from its state registration. The static
 * form is also called for client units, so both follow one rule.
 */
package com.touchcomp.basementorservice.helpers.impl.unidadefatfornecedor;

import org.springframework.stereotype.Component;
import selverio.model.vo.UnidadeFatFornecedor;

/**
 * Questions about a supplier's billing unit (UnidadeFatFornecedor).
 */
@Component
public class HelperUnidadeFatFornecedor {

    private UnidadeFatFornecedor unidade;

    /**
     * Returns a fresh helper so the Spring bean itself holds no unit.
     */
    public HelperUnidadeFatFornecedor build(UnidadeFatFornecedor unidade) {
        HelperUnidadeFatFornecedor helper = new HelperUnidadeFatFornecedor();
        helper.unidade = unidade;
        return helper;
    }

    public UnidadeFatFornecedor get() {
        return unidade;
    }

    /**
     * ICMS taxpayer indicator from the unit's state registration: 1 with a registration, 2 when
     * it reads ISENTO, 9 without one.
     */
    public Short getContribuinteEstado() {
        String inscEst = null;
        // A missing unit, person or complement leaves the registration null, which gives 9.
        if (unidade != null && unidade.getPessoa() != null && unidade.getPessoa().getComplemento() != null) {
            inscEst = unidade.getPessoa().getComplemento().getInscEst();
        }
        return getContribuinteEstado(inscEst);
    }

    public static Short getContribuinteEstado(String inscEst) {
        // A blank or whitespace-only registration also gives 9.
        if (inscEst == null || inscEst.trim().isEmpty()) {
            return (short) 9;
        }
        // Case and surrounding spaces are ignored and any text starting with ISENT matches, so "
        // isento " gives 2; anything else, such as digits, gives 1.
        if (inscEst.trim().toUpperCase().startsWith("ISENT")) {
            return (short) 2;
        }
        return (short) 1;
    }
}
