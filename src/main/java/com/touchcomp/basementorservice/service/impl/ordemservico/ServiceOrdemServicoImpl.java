/*
 * Spring service over OrdemServico. Besides what the generic base provides, it adds one lookup: a
 * company's orders for one asset, in one status, that are linked to a given maintenance plan.
 */
package com.touchcomp.basementorservice.service.impl.ordemservico;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.OrdemServico;
import selverio.model.vo.PlanoManutencaoAtivo;

/**
 * The service orders (OrdemServico).
 */
@Service
public class ServiceOrdemServicoImpl extends ServiceGenericEntityImpl<OrdemServico> {

    public ServiceOrdemServicoImpl() {
        super(OrdemServico.class);
    }

    /**
     * The company's orders for the asset in the given status that came from the maintenance plan.
     */
    public List<OrdemServico> pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(Empresa empresa, Equipamento ativo, Short status,
            PlanoManutencaoAtivo planoManutencaoAtivo) {
        // The inner join drops orders that have no linked plans. Distinct keeps each order once
        // even if the join yields several rows for it.
        Query<OrdemServico> q = query("select distinct o from OrdemServico o join o.planosManutencaoAtivo p"
                + " where o.empresa = :empresa and o.equipamento = :ativo and o.status = :status and p = :plano");
        q.setParameter("empresa", empresa);
        q.setParameter("ativo", ativo);
        q.setParameter("status", status);
        q.setParameter("plano", planoManutencaoAtivo);
        return q.list();
    }
}
