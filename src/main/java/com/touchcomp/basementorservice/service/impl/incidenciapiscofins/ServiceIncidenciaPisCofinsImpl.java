package com.touchcomp.basementorservice.service.impl.incidenciapiscofins;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.IncidenciaPisCofins;

/**
 * The PIS/COFINS tax situations (IncidenciaPisCofins, by CST code).
 */
@Service
public class ServiceIncidenciaPisCofinsImpl extends ServiceGenericEntityImpl<IncidenciaPisCofins> {

    public ServiceIncidenciaPisCofinsImpl() {
        super(IncidenciaPisCofins.class);
    }

    /**
     * The row with the given code, or null.
     */
    public IncidenciaPisCofins getByCodigo(String codigo) {
        // With repeated codes, the order makes the row with the lowest identifier the result.
        Query<IncidenciaPisCofins> q = query("from IncidenciaPisCofins v where v.codigo = :codigo order by v.identificador");
        q.setParameter("codigo", codigo);
        return first(q);
    }
}
