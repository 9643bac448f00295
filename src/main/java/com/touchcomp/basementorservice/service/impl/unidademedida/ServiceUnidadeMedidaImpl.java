package com.touchcomp.basementorservice.service.impl.unidademedida;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.UnidadeMedida;

/**
 * Reads the units of measure.
 */
@Service
public class ServiceUnidadeMedidaImpl extends ServiceGenericEntityImpl<UnidadeMedida> {

    public ServiceUnidadeMedidaImpl() {
        super(UnidadeMedida.class);
    }

    /**
     * The unit with the given abbreviation (the first by identifier when several share it), or
     * null.
     */
    public UnidadeMedida getBySigla(String sigla) {
        // A null sigla matches no row, since = null is never true.
        Query<UnidadeMedida> q = query("from UnidadeMedida u where u.sigla = :sigla order by u.identificador");
        q.setParameter("sigla", sigla);
        return first(q);
    }
}
