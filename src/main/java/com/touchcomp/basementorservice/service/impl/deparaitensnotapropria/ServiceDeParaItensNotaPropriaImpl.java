package com.touchcomp.basementorservice.service.impl.deparaitensnotapropria;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.UnidadeFatCliente;

/**
 * The mapping of the product codes of imported invoices to the products, fiscal models and
 * natures of operation (DeParaItensNotaPropria), per client.
 */
@Service
public class ServiceDeParaItensNotaPropriaImpl extends ServiceGenericEntityImpl<DeParaItensNotaPropria> {

    public ServiceDeParaItensNotaPropriaImpl() {
        super(DeParaItensNotaPropria.class);
    }

    /**
     * The client's mapping of the product code, preferring the one of the nature of operation.
     * When there is none, a new unsaved mapping with the code, description, client and nature,
     * to be completed, is returned. The CST and company select nothing further: a mapping keeps
     * neither.
     */
    public DeParaItensNotaPropria getDePara(String codigoProduto, String descricao, UnidadeFatCliente unidade, String cstIcms,
            NaturezaOperacao naturezaOperacao, Empresa empresa) {
        // A mapping with no nature applies to every nature of the client. Ordering puts a mapping
        // of this nature before those defaults, each group by identifier. With a null nature only
        // the defaults can match.
        Query<DeParaItensNotaPropria> q = query("from DeParaItensNotaPropria d where d.codigo = :codigo and d.cliente = :cliente"
                + " and (d.naturezaOperacao is null or d.naturezaOperacao = :natureza)"
                + " order by case when d.naturezaOperacao is null then 1 else 0 end, d.identificador");
        q.setParameter("codigo", codigoProduto);
        // A null unit binds a null client, which matches no row, so a new mapping is returned.
        q.setParameter("cliente", unidade != null ? unidade.getCliente() : null);
        q.setParameter("natureza", naturezaOperacao);
        DeParaItensNotaPropria found = first(q);
        if (found == null) {
            // Not saved here; persisting it is left to the caller once it is completed.
            found = new DeParaItensNotaPropria();
            found.setCodigo(codigoProduto);
            found.setDescricao(descricao);
            found.setCliente(unidade != null ? unidade.getCliente() : null);
            found.setNaturezaOperacao(naturezaOperacao);
        }
        return found;
    }
}
