package com.touchcomp.basementorservice.helpers.impl.unidadefatcliente;

import com.touchcomp.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor;
import org.springframework.stereotype.Component;
import selverio.model.vo.UnidadeFatCliente;

/**
 * Questions about a client's billing unit (UnidadeFatCliente).
 */
@Component
public class HelperUnidadeFatCliente {

    private UnidadeFatCliente unidade;

    public HelperUnidadeFatCliente build(UnidadeFatCliente unidade) {
        // A fresh helper on each call keeps the shared Spring component free of per-record state.
        HelperUnidadeFatCliente helper = new HelperUnidadeFatCliente();
        helper.unidade = unidade;
        return helper;
    }

    public UnidadeFatCliente get() {
        return unidade;
    }

    /**
     * ICMS taxpayer indicator of the NF-e (indIEDest) from the unit's state registration: 1 with
     * a registration, 2 when it reads ISENTO, 9 without one.
     */
    public Short getContribuinteEstado() {
        String inscEst = null;
        // Any missing link in the chain leaves the registration null, which gives 9.
        if (unidade != null && unidade.getPessoa() != null && unidade.getPessoa().getComplemento() != null) {
            inscEst = unidade.getPessoa().getComplemento().getInscEst();
        }
        // Uses the supplier's static rule, so clients and suppliers are classified alike.
        return HelperUnidadeFatFornecedor.getContribuinteEstado(inscEst);
    }
}
