/*
 * Finds PIS/COFINS credit type codes by their code text, using the inherited query helpers.
 */
package com.touchcomp.basementorservice.service.impl.codigotipocreditopiscofins;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.CodigoTipoCreditoPisCofins;

/**
 * The PIS/COFINS credit type codes.
 */
@Service
public class ServiceCodigoTipoCreditoPisCofinsImpl extends ServiceGenericEntityImpl<CodigoTipoCreditoPisCofins> {

    public ServiceCodigoTipoCreditoPisCofinsImpl() {
        super(CodigoTipoCreditoPisCofins.class);
    }

    /**
     * The row with the given code, or null.
     */
    public CodigoTipoCreditoPisCofins getByCodigo(String codigo) {
        // The code is bound exactly as given, with no null check or trimming. When a code repeats,
        // ordering by identificador makes the lowest id the row returned.
        Query<CodigoTipoCreditoPisCofins> q = query("from CodigoTipoCreditoPisCofins v where v.codigo = :codigo order by v.identificador");
        q.setParameter("codigo", codigo);
        return first(q);
    }
}
