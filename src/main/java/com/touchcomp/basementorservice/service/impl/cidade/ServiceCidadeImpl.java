package com.touchcomp.basementorservice.service.impl.cidade;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Cidade;

/**
 * The cities.
 */
@Service
public class ServiceCidadeImpl extends ServiceGenericEntityImpl<Cidade> {

    public ServiceCidadeImpl() {
        super(Cidade.class);
    }

    /**
     * The city registered with the CEP (a city with a single CEP), or null.
     */
    public Cidade getByCep(String cep) {
        // The CEP is compared as the exact stored string. When several cities share it, the lowest
        // identifier wins.
        Query<Cidade> q = query("from Cidade c where c.cep = :cep order by c.identificador");
        q.setParameter("cep", cep);
        return first(q);
    }

    /**
     * The city with the full IBGE code (state and municipality, seven digits), or null.
     */
    public Cidade getByCodigoIBGECompleto(String codigoIBGE) {
        // Exact string match, so the code must be the seven digits as stored, without separators.
        Query<Cidade> q = query("from Cidade c where c.codIbgeCompleto = :codigo order by c.identificador");
        q.setParameter("codigo", codigoIBGE);
        return first(q);
    }
}
