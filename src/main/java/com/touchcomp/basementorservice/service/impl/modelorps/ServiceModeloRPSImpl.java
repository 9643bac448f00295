package com.touchcomp.basementorservice.service.impl.modelorps;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloRPS;
import selverio.model.vo.ServicoRPS;

/**
 * The RPS/NFS-e models (ModeloRPS).
 */
@Service
public class ServiceModeloRPSImpl extends ServiceGenericEntityImpl<ModeloRPS> {

    public ServiceModeloRPSImpl() {
        super(ModeloRPS.class);
    }

    /**
     * The RPS models for the service: the model registered on the service. A model keeps no
     * person category, so the category selects nothing further; the company is the one issuing.
     */
    public List<ModeloRPS> pesquisarModeloRpsCategoriaPessoaServicoRps(CategoriaPessoa categoriaPessoa, ServicoRPS servicoRps, Empresa empresa) {
        // Returns at most the one model of the given service. The list is empty when the service
        // has none or is not found.
        Query<ModeloRPS> q = query("select s.modeloRPS from ServicoRPS s where s = :servico and s.modeloRPS is not null");
        q.setParameter("servico", servicoRps);
        return q.list();
    }
}
