/*
 * Spring service over UnidadeFatFornecedor that adds a lookup by the supplier person's CPF/CNPJ
 * and state registration.
 */
package com.touchcomp.basementorservice.service.impl.unidadefatfornecedor;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.UnidadeFatFornecedor;

/**
 * The suppliers' billing units (UnidadeFatFornecedor).
 */
@Service
public class ServiceUnidadeFatFornecedorImpl extends ServiceGenericEntityImpl<UnidadeFatFornecedor> {

    public ServiceUnidadeFatFornecedorImpl() {
        super(UnidadeFatFornecedor.class);
    }

    /**
     * The unit of an active supplier with the CPF/CNPJ and state registration, or null.
     */
    public UnidadeFatFornecedor getCNPJInscEstAtivo(String cnpj, String inscricaoEstadual) {
        Query<UnidadeFatFornecedor> q = query("from UnidadeFatFornecedor u where u.fornecedor.pessoa.complemento.cnpj = :cnpj"
                + " and u.fornecedor.pessoa.ativo = :ativo and u.inscricaoEstadual = :ie order by u.identificador");
        q.setParameter("cnpj", cnpj);
        // The active flag is bound as the short value 1, so only units whose supplier person is
        // marked active match; all three conditions must hold.
        q.setParameter("ativo", (short) 1);
        q.setParameter("ie", inscricaoEstadual);
        // When several units match, the ordering by identifier puts the lowest identifier first
        // for the first helper.
        return first(q);
    }
}
