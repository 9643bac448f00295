package com.touchcomp.basementorservice.components.ordemcompra;

import java.util.Date;
import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.LiberacaoOrdemCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Usuario;

/**
 * Release (LiberacaoOrdemCompra) of purchase orders generated from a quotation.
 */
@Component
public class CompLiberacaoOrdemCompra {

    /**
     * An order not yet released is released by the user at once when the company's purchase
     * options release orders generated from quotations (liberarOCGeradaCotacao 1); otherwise it
     * waits for a release.
     */
    public OrdemCompra avaliarOC(OrdemCompra ordemCompra, Usuario usuario, OpcoesContabeis opcoes) {
        // Orders already released, or without a company, are returned unchanged; no lookup is made
        // for them.
        if (ordemCompra == null || ordemCompra.getLiberacaoOrdemCompra() != null || ordemCompra.getEmpresa() == null) {
            return ordemCompra;
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery("from OpcoesCompraSuprimentos o where o.empresa = :empresa");
        q.setParameter("empresa", ordemCompra.getEmpresa());
        // Only the first purchase options row of the company is read.
        q.setMaxResults(1);
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) q.uniqueResult();
        // A null flag counts as off, so the order stays waiting for a release.
        if (op != null && op.getLiberarOCGeradaCotacao() != null && op.getLiberarOCGeradaCotacao() == 1) {
            LiberacaoOrdemCompra lib = new LiberacaoOrdemCompra();
            lib.setUsuario(usuario);
            lib.setEmpresa(ordemCompra.getEmpresa());
            lib.setDataCadastro(new Date());
            // Both sides of the relation are set so the release and the order refer to each other;
            // nothing is saved here.
            lib.getOrdemCompra().add(ordemCompra);
            ordemCompra.setLiberacaoOrdemCompra(lib);
        }
        return ordemCompra;
    }
}
