/*
 * Spring service over Representante that adds one lookup of a representative by its person, built
 * with the inherited query and first helpers.
 */
package com.touchcomp.basementorservice.service.impl.representante;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Pessoa;
import selverio.model.vo.Representante;

/**
 * The sales representatives.
 */
@Service
public class ServiceRepresentanteImpl extends ServiceGenericEntityImpl<Representante> {

    public ServiceRepresentanteImpl() {
        super(Representante.class);
    }

    /**
     * The representative record of the person, or null.
     */
    public Representante findRepresentantePorPessoa(Pessoa pessoa) {
        // Ordering by identifier gives a fixed order when one person has several representative
        // records, with the lowest identifier first.
        Query<Representante> q = query("from Representante r where r.pessoa = :pessoa order by r.identificador");
        q.setParameter("pessoa", pessoa);
        return first(q);
    }
}
