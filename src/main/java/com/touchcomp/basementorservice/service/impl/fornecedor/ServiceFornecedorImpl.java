/*
 * Finds the supplier record tied to a person, using the inherited query helpers.
 */
package com.touchcomp.basementorservice.service.impl.fornecedor;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Fornecedor;
import selverio.model.vo.Pessoa;

/**
 * The suppliers.
 */
@Service
public class ServiceFornecedorImpl extends ServiceGenericEntityImpl<Fornecedor> {

    public ServiceFornecedorImpl() {
        super(Fornecedor.class);
    }

    /**
     * The supplier record of the person, or null.
     */
    public Fornecedor get(Pessoa pessoa) {
        // If one person has more than one supplier row, ordering by identificador always picks the
        // lowest id.
        Query<Fornecedor> q = query("from Fornecedor f where f.pessoa = :pessoa order by f.identificador");
        q.setParameter("pessoa", pessoa);
        return first(q);
    }
}
