/*
 * Looks up fiscal models for a sale or a purchase by packing the product, the unit's person data,
 * category, operation nature and company into a CoreRequestContext via newRequest and handing it
 * to ServiceModeloFiscal. An empty search result is turned into ExceptionObjNotFound, so callers
 * receive either models or an exception. getAliquotaICMS only forwards to
 * HelperItemNotaPropria.findAliquotaIcms.
 */
package com.touchcomp.basementorservice.helpers.impl.modelofiscal;

import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.modelofiscal.ServiceModeloFiscal;

/**
 * Finds the fiscal models (ModeloFiscal) that fit a product, a billing unit, an operation
 * nature and a company, through ServiceModeloFiscal's search (state, category, CNPJ/CPF, state
 * registration and Suframa of the unit's person).
 */
@Component
public class HelperModeloFiscal {

    /**
     * Every fiscal model that fits a sale to the client's unit.
     */
    @SuppressWarnings("unchecked")
    public List<ModeloFiscal> getModelosFiscais(Produto produto, UnidadeFatCliente unidade, NaturezaOperacao naturezaOperacao, Empresa empresa)
            throws ExceptionObjNotFound {
        // The unit is dereferenced at once, so it must not be null; its person and category feed
        // the search.
        CoreRequestContext req = newRequest(produto, unidade.getPessoa(), unidade.getCategoriaPessoa(), naturezaOperacao, empresa);
        List<ModeloFiscal> ret = new ServiceModeloFiscal().procurarModelosFiscais(req);
        // A null or empty list becomes ExceptionObjNotFound naming product, nature and client, so
        // a returned list always has at least one model.
        if (ret == null || ret.isEmpty()) {
            throw new ExceptionObjNotFound("Nenhum Modelo Fiscal encontrado para o produto " + produto + ", natureza de operacao "
                    + naturezaOperacao + " e cliente " + unidade.getPessoa());
        }
        return ret;
    }

    /**
     * The first fiscal model that fits a purchase from the supplier's unit.
     */
    public ModeloFiscal getFirst(Produto produto, UnidadeFatFornecedor unidade, NaturezaOperacao naturezaOperacao, Empresa empresa)
            throws ExceptionObjNotFound {
        CoreRequestContext req = newRequest(produto, unidade.getPessoa(), unidade.getCategoriaPessoa(), naturezaOperacao, empresa);
        // Same request as for a client unit, built from the supplier's unit, but only the first
        // match is asked for.
        ModeloFiscal ret = new ServiceModeloFiscal().procurarPrimeiroModeloFiscal(req);
        if (ret == null) {
            throw new ExceptionObjNotFound("Nenhum Modelo Fiscal encontrado para o produto " + produto + ", natureza de operacao "
                    + naturezaOperacao + " e fornecedor " + unidade.getPessoa());
        }
        return ret;
    }

    /**
     * ICMS rate of the model between the two states (see HelperItemNotaPropria.findAliquotaIcms).
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto produto, ModeloFiscal modeloFiscal) {
        // findAliquotaIcms ignores the nature, so null is passed. Rate type 2 gives the model's
        // own rate, type 1 the product's rate within one state or the interstate table rate,
        // anything else 0.
        return new HelperItemNotaPropria().findAliquotaIcms(null, modeloFiscal, ufOrigem, ufDestino, produto);
    }

    private static CoreRequestContext newRequest(Produto produto, Pessoa pessoa, CategoriaPessoa categoria, NaturezaOperacao natureza, Empresa empresa) {
        CoreRequestContext req = new CoreRequestContext();
        // Without a person there is no complement, so the document, state registration and Suframa
        // attributes fall to their empty values.
        Complemento c = pessoa != null ? pessoa.getComplemento() : null;
        UnidadeFederativa uf = null;
        // The state comes from the person's address city; any missing link along the way leaves it
        // null.
        if (pessoa != null && pessoa.getEndereco() != null && pessoa.getEndereco().getCidade() != null) {
            uf = pessoa.getEndereco().getCidade().getUf();
        }
        req.setAttribute("produto", produto);
        req.setAttribute("categoria", categoria);
        req.setAttribute("uf", uf);
        req.setAttribute("natureza", natureza);
        // A missing CNPJ/CPF is sent as an empty string, while a missing state registration or
        // Suframa flag is sent as null.
        req.setAttribute("cnpjCpf", c != null && c.getCnpj() != null ? c.getCnpj() : "");
        req.setAttribute("inscEstadual", c != null ? c.getInscEst() : null);
        req.setAttribute("suframa", c != null ? c.getHabilitarSuframa() : null);
        req.setAttribute("empresa", empresa);
        return req;
    }
}
