/*
 * Looks up clients by the CPF/CNPJ stored on their person's complement, using the query helpers
 * inherited from the generic entity service.
 */
package com.touchcomp.basementorservice.service.impl.cliente;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;
import com.touchcomp.basementorservice.service.interfaces.ServiceCliente;

import selverio.model.vo.Cliente;

/**
 * Reads the clients.
 */
@Service
public class ServiceClienteImpl extends ServiceGenericEntityImpl<Cliente> implements ServiceCliente {

    public ServiceClienteImpl() {
        super(Cliente.class);
    }

    /**
     * The first client (by identifier) whose person has the given CPF/CNPJ, or null.
     */
    @Override
    public Cliente getClienteCpfCpnj(String cpfCnpj) {
        // A null document returns null before any query is built.
        if (cpfCnpj == null) {
            return null;
        }
        // The single cnpj field holds either a CPF or a CNPJ. When several clients share a
        // document, ordering by identificador makes the lowest id the one returned.
        Query<Cliente> q = query("from Cliente c where c.pessoa.complemento.cnpj = :cnpj order by c.identificador");
        q.setParameter("cnpj", cpfCnpj);
        return first(q);
    }
}
