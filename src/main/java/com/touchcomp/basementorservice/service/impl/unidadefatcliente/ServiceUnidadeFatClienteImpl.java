package com.touchcomp.basementorservice.service.impl.unidadefatcliente;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.UnidadeFatCliente;

/**
 * The clients' billing units (UnidadeFatCliente), found by the CPF/CNPJ of their person.
 */
@Service
public class ServiceUnidadeFatClienteImpl extends ServiceGenericEntityImpl<UnidadeFatCliente> {

    /**
     * Callers append their own conditions and the order by clause. Both must bind cnpj and ativo.
     */
    private static final String HQL_CNPJ = "from UnidadeFatCliente u where u.cliente.pessoa.complemento.cnpj = :cnpj"
            + " and u.cliente.pessoa.ativo = :ativo";

    public ServiceUnidadeFatClienteImpl() {
        super(UnidadeFatCliente.class);
    }

    /**
     * The unit of an active client with the CPF/CNPJ and state registration, or null.
     */
    public UnidadeFatCliente getCNPJInscEstAtivo(String cnpj, String inscricaoEstadual) {
        Query<UnidadeFatCliente> q = query(HQL_CNPJ + " and u.inscricaoEstadual = :ie order by u.identificador");
        // The CPF/CNPJ is compared exactly as given, so it must be in the stored format. A null
        // inscricaoEstadual matches nothing, since = null is never true.
        q.setParameter("cnpj", cnpj);
        q.setParameter("ativo", (short) 1);
        q.setParameter("ie", inscricaoEstadual);
        return first(q);
    }

    /**
     * The first unit of an active client with the CPF/CNPJ, or null.
     */
    public UnidadeFatCliente findUnidadeFatByCpfCnpj(String cnpj) {
        // Ordering by identifier makes the pick repeatable when several units share the CPF/CNPJ.
        Query<UnidadeFatCliente> q = query(HQL_CNPJ + " order by u.identificador");
        q.setParameter("cnpj", cnpj);
        q.setParameter("ativo", (short) 1);
        return first(q);
    }
}
