package com.touchcomp.basementorservice.service.impl.naturezabccredito;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.NaturezaBCCredito;

/**
 * The natures of the PIS/COFINS credit base (NaturezaBCCredito).
 */
@Service
public class ServiceNaturezaBCCreditoImpl extends ServiceGenericEntityImpl<NaturezaBCCredito> {

    public ServiceNaturezaBCCreditoImpl() {
        super(NaturezaBCCredito.class);
    }

    /**
     * The row with the given code, or null.
     */
    public NaturezaBCCredito getByCodigo(String codigo) {
        // Ordering by identifier fixes which row comes first when several rows share the code, so
        // repeated calls pick the same one.
        Query<NaturezaBCCredito> q = query("from NaturezaBCCredito v where v.codigo = :codigo order by v.identificador");
        q.setParameter("codigo", codigo);
        return first(q);
    }
}
