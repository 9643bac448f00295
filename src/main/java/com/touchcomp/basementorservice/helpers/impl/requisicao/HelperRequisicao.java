/*
 * Turns a stock count or an equipment delivery into an unsaved requisition. newRequisicao makes
 * the empty header, then addGrade files each grade quantity under the item of its product, using a
 * map kept per requisition so each product gets one item. The two builders differ in where the
 * stock centre, cost centre and nature come from, and only the count builder can return null.
 */
package com.touchcomp.basementorservice.helpers.impl.requisicao;

import com.touchcomp.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.touchcomp.basementorspringcontext.Context;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import org.springframework.stereotype.Component;
import selverio.model.vo.ApuracidadeEstoque;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.ControleEntregaEquipamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.ItemApuracidadeEstoque;
import selverio.model.vo.ItemControleEquipamento;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;

/**
 * Builds stock requisitions (Requisicao): stock taken out of a stock centre.
 */
@Component
public class HelperRequisicao {

    /**
     * Requisition of the stock missing in a stock count: one item per product, with one grade
     * line per grade and lot whose final quantity is below the initial one. Null when nothing is
     * missing.
     */
    public Requisicao gerarRequisicao(ApuracidadeEstoque ap) {
        Requisicao r = newRequisicao(ap.getEmpresa(), ap.getDataApuracidadeEstoque(), "Requisicao gerada pela acuracidade de estoque.");
        // Keyed by product in insertion order, so items follow the order in which products first
        // appear; merging relies on Produto equality.
        Map<Produto, ItemRequisicao> itens = new LinkedHashMap<>();
        if (ap.getItensApuracidadeEstoque() != null) {
            for (ItemApuracidadeEstoque i : ap.getItensApuracidadeEstoque()) {
                // Missing quantity, with a null side counted as zero: initial 10 and final 7 gives
                // 3, while final 12 gives -2 and is skipped.
                double falta = nvl(i.getQuantidadeInicial()) - nvl(i.getQuantidadeFinal());
                // Surplus or equal counts make no line, nor do lines without a grade, since
                // addGrade needs the grade to reach the product.
                if (falta <= 0 || i.getGradeCor() == null) {
                    continue;
                }
                // Centres come from the count header and the nature from each count line; only the
                // first line of a product sets the item's nature.
                addGrade(r, itens, i.getGradeCor(), i.getLoteFabricacao(), falta, ap.getCentroEstoque(), ap.getCentroCusto(),
                        i.getNaturezaRequisicao());
            }
        }
        // Null tells the caller there was no shortage at all.
        return r.getItensRequisicao().isEmpty() ? null : r;
    }

    /**
     * Requisition of the equipment delivered to a collaborator: one item per product, out of the
     * company's default stock centre, charged to the collaborator's cost centre.
     */
    public Requisicao gerarRequisicaoEntregaEquipamento(ControleEntregaEquipamento c) {
        Requisicao r = newRequisicao(c.getEmpresa(), c.getDataEntrega(), "Requisicao gerada pela entrega de equipamentos.");
        // Looked up through the Spring context; every item of this requisition uses this same
        // centre.
        CentroEstoque centroEstoque = Context.get(HelperCentroEstoque.class).getCentroEstoquePadrao(c.getEmpresa());
        // Without a collaborator the items carry no cost centre.
        CentroCusto centroCusto = c.getColaborador() != null ? c.getColaborador().getCentroCusto() : null;
        Map<Produto, ItemRequisicao> itens = new LinkedHashMap<>();
        if (c.getItemControleEquipamentos() != null) {
            for (ItemControleEquipamento i : c.getItemControleEquipamentos()) {
                // A null quantity counts as zero, so null, zero or negative quantities are
                // dropped.
                if (i.getGradeCor() == null || nvl(i.getQuantidade()) <= 0) {
                    continue;
                }
                // Deliveries carry no lot and no nature; the quantity is non-null here because of
                // the check above.
                addGrade(r, itens, i.getGradeCor(), null, i.getQuantidade(), centroEstoque, centroCusto, null);
            }
        }
        // Unlike the count, an empty requisition is returned rather than null.
        return r;
    }

    public static Requisicao newRequisicao(Empresa empresa, Date data, String observacao) {
        Requisicao r = new Requisicao();
        r.setEmpresa(empresa);
        // The registration date is always now, while the requisition date keeps the given date
        // when there is one.
        r.setDataCadastro(new Date());
        r.setDataRequisicao(data != null ? data : new Date());
        r.setObservacao(observacao);
        // Starts empty so addGrade can append to it.
        r.setItensRequisicao(new ArrayList<>());
        return r;
    }

    /**
     * Adds a grade line to the requisition, in the item of its product (created on first use).
     */
    public static void addGrade(Requisicao r, Map<Produto, ItemRequisicao> itens, GradeCor gradeCor, LoteFabricacao lote, double quantidade,
            CentroEstoque centroEstoque, CentroCusto centroCusto, NaturezaRequisicao natureza) {
        // Requires the grade to lead to a product grade and a product.
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        ItemRequisicao item = itens.get(produto);
        // On a product's first line the item is created and registered in both the map and the
        // requisition; later lines reuse it and their own centres and nature are ignored.
        if (item == null) {
            item = new ItemRequisicao();
            item.setRequisicao(r);
            item.setProduto(produto);
            item.setCentroEstoque(centroEstoque);
            item.setCentroCusto(centroCusto);
            item.setNaturezaRequisicao(natureza);
            item.setQuantidadeTotal(0d);
            item.setGradeItemRequisicao(new ArrayList<>());
            itens.put(produto, item);
            r.getItensRequisicao().add(item);
        }
        GradeItemRequisicao g = new GradeItemRequisicao();
        g.setItemRequisicao(item);
        g.setGradeCor(gradeCor);
        g.setLoteFabricacao(lote);
        g.setQuantidade(quantidade);
        // Each grade line takes the requisition date as its movement date.
        g.setDataMovimentacao(r.getDataRequisicao());
        item.getGradeItemRequisicao().add(g);
        // Running total over the item's grade lines: 3 then 2 gives 5.
        item.setQuantidadeTotal(item.getQuantidadeTotal() + quantidade);
    }

    private static double nvl(Double d) {
        return d != null ? d : 0d;
    }
}
