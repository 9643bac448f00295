package com.touchcomp.basementorservice.service.impl.deparanaturezaoppc;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.DeParaNaturezaOpPC;

/**
 * The mapping of account groups to their nature of operation and SPED account.
 */
@Service
public class ServiceDeParaNaturezaOpPC extends ServiceGenericEntityImpl<DeParaNaturezaOpPC> {

    public ServiceDeParaNaturezaOpPC() {
        super(DeParaNaturezaOpPC.class);
    }

    /**
     * The mapping of the account group code, or null.
     */
    public DeParaNaturezaOpPC getDeParaNaturezaOpPC(String grupoConta) {
        // Exact match on the group code. Duplicates resolve to the lowest identifier.
        Query<DeParaNaturezaOpPC> q = query("from DeParaNaturezaOpPC d where d.grupoConta = :grupo order by d.identificador");
        q.setParameter("grupo", grupoConta);
        return first(q);
    }
}
