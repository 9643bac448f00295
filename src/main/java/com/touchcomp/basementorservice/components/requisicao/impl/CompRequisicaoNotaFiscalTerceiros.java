package com.touchcomp.basementorservice.components.requisicao.impl;

import com.touchcomp.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemRecepcaoMercadorias;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;

/**
 * Requisition of what a received invoice brought in for direct use: the products whose purchase
 * order items ask for a requisition when the invoice is entered (gerarReqLancarNota 1) are taken
 * out again, with the order item's cost centre and requisition nature.
 */
public class CompRequisicaoNotaFiscalTerceiros {

    /**
     * The requisition, or null when no item of the invoice asks for one.
     */
    public Requisicao criarRequisicaoNotaTerceiros(NotaFiscalTerceiros nota) {
        // Keyed by product. If two order items of the same product ask for a requisition, the
        // later one in reception order supplies the cost centre and nature.
        Map<Produto, ItemOrdemCompra> itensOC = new HashMap<>();
        // Without a goods reception, no order item is known, so no requisition is made.
        if (nota.getRecepcaoMercadorias() != null && nota.getRecepcaoMercadorias().getItemRecepcao() != null) {
            for (ItemRecepcaoMercadorias ir : nota.getRecepcaoMercadorias().getItemRecepcao()) {
                ItemOrdemCompra ioc = ir.getItemOrdemCompra();
                if (ioc != null && ioc.getGerarReqLancarNota() != null && ioc.getGerarReqLancarNota() == 1 && ioc.getProduto() != null) {
                    itensOC.put(ioc.getProduto(), ioc);
                }
            }
        }
        // Returns early, before a requisition is created, when no order item asks for one or the
        // invoice has no items.
        if (itensOC.isEmpty() || nota.getItemNotaTerceiros() == null) {
            return null;
        }
        Requisicao r = HelperRequisicao.newRequisicao(nota.getEmpresa(), nota.getDataEntrada(), "Requisicao gerada pela nota de terceiros.");
        // Keeps the requisition items in invoice order.
        Map<Produto, ItemRequisicao> itens = new LinkedHashMap<>();
        for (ItemNotaTerceiros item : nota.getItemNotaTerceiros()) {
            ItemOrdemCompra ioc = itensOC.get(item.getProduto());
            // Invoice items whose product has no matching order item, or that have no grade, are
            // left out.
            if (ioc == null || item.getGrade() == null) {
                continue;
            }
            for (GradeItemNotaTerceiros g : item.getGrade()) {
                // Grades without a colour, or with a missing, zero or negative quantity, are left
                // out.
                if (g.getGradeCor() == null || g.getQuantidade() == null || g.getQuantidade() <= 0) {
                    continue;
                }
                HelperRequisicao.addGrade(r, itens, g.getGradeCor(), g.getLoteFabricacao(), g.getQuantidade(), item.getCentroEstoque(),
                        ioc.getCentroCustoReq(), ioc.getNaturezaRequisicao());
            }
        }
        // Null when every grade was skipped, so an empty requisition is never returned.
        return r.getItensRequisicao().isEmpty() ? null : r;
    }
}
