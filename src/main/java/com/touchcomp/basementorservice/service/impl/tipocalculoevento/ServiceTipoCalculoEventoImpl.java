package com.touchcomp.basementorservice.service.impl.tipocalculoevento;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.TipoCalculoEvento;

/**
 * The payroll events per kind of calculation (TipoCalculoEvento).
 */
@Service
public class ServiceTipoCalculoEventoImpl extends ServiceGenericEntityImpl<TipoCalculoEvento> {

    /**
     * The class passed up decides which entity this service reads.
     */
    public ServiceTipoCalculoEventoImpl() {
        super(TipoCalculoEvento.class);
    }

    /**
     * The active calculation entry of the event with the given code (the first registered), or
     * null.
     */
    public TipoCalculoEvento getTipoCalculoEvento(Long codigoEvento) {
        // ativo is a short flag where 1 means active. When several active entries share the code,
        // the lowest identifier wins.
        Query<TipoCalculoEvento> q = query("from TipoCalculoEvento t where t.evento.codigo = :codigo and t.ativo = :ativo order by t.identificador");
        q.setParameter("codigo", codigoEvento);
        q.setParameter("ativo", (short) 1);
        return first(q);
    }
}
