package com.touchcomp.basementorservice.service.impl.endereco;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.exceptions.ExceptionService;
import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.Endereco;
import selverio.service.CoreRequestContext;
import selverio.service.impl.endereco.ServiceEndereco;

/**
 * The addresses registered (Endereco) and the address search by CEP.
 */
@Service
public class ServiceEnderecoImpl extends ServiceGenericEntityImpl<Endereco> {

    public ServiceEnderecoImpl() {
        super(Endereco.class);
    }

    /**
     * The registered addresses with the CEP.
     */
    public List<Endereco> getByCep(String cep) {
        // Only addresses already registered; the list is empty when none has the exact CEP string.
        Query<Endereco> q = query("from Endereco e where e.cep = :cep order by e.identificador");
        q.setParameter("cep", cep);
        return q.list();
    }

    /**
     * The address of the CEP from the addresses database (then the city of the CEP, then the CEP
     * web service), or null when no source knows it.
     */
    public ImplLogradouro getLogroudroByCepBDEnderecos(String cep) throws ExceptionService {
        // The lookup reads the CEP from the request attribute named "cep".
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("cep", cep);
        return new ServiceEndereco().findEnderecoModoAnterior(request);
    }
}
