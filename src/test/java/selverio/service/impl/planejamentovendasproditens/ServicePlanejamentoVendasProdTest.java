package selverio.service.impl.planejamentovendasproditens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemPlanProducaoOSLinProd;
import selverio.model.vo.ItemPlanejamentoProdLinProd;
import selverio.model.vo.PlanejVendasProd;
import selverio.model.vo.PlanejVendasProdItens;
import selverio.model.vo.PlanejVendasProdPlanLinProd;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.model.vo.TabelaPrecoBase;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Sales planning from a production plan with costs from the base price table: the lines of one
 * formula grade add up into one item, priced and totalled from the table.
 */
public class ServicePlanejamentoVendasProdTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    private static ItemPlanProducaoOSLinProd linha(GradeFormulaProduto gf, ItemPlanejamentoProdLinProd item, double qtd) {
        ItemPlanProducaoOSLinProd l = new ItemPlanProducaoOSLinProd();
        l.setGradeFormulaProduto(gf);
        l.setItemPlanejamentoProducao(item);
        l.setQuantidade(qtd);
        return l;
    }

    @Test
    void linesOfOneGradeAddUpAndArePricedFromTheTable() throws Exception {
        Produto p = new Produto();
        p.setIdentificador(967601L);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor gc = new GradeCor();
        gc.setProdutoGrade(pg);
        GradeFormulaProduto gf = new GradeFormulaProduto();
        gf.setIdentificador(967601L);
        ItemPlanejamentoProdLinProd item = new ItemPlanejamentoProdLinProd();
        item.setGradeCor(gc);
        item.setItemPlanProducaoOS(Arrays.asList(linha(gf, item, 10), linha(gf, item, 5)));
        PlanejamentoProdLinhaProd plano = new PlanejamentoProdLinhaProd();
        plano.setItemplanProdLinProd(Arrays.asList(item));
        PlanejVendasProdPlanLinProd pl = new PlanejVendasProdPlanLinProd();
        pl.setPlanejProdLinhaProd(plano);
        TabelaPrecoBaseProduto tp = new TabelaPrecoBaseProduto();
        tp.setProduto(p);
        tp.setValorVenda(10.0);
        tp.setValorCusto(7.0);
        TabelaPrecoBase tabela = new TabelaPrecoBase();
        tabela.setProdutos(Arrays.asList(tp));
        PlanejVendasProd plan = new PlanejVendasProd();
        plan.setPlanejamentos(Arrays.asList(pl));
        plan.setTabelaPrecosBase(tabela);
        plan.setTipoPesqCusto((short) 3);

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("planejVendasProd", plan);
        r.setAttribute("flagCalcularTudo", true);
        List<Map> ret = (List<Map>) new ServicePlanejamentoVendasProd().execute(r, ServicePlanejamentoVendasProd.PROCESSAR_PLAN_GERAR_VENDAS_PROD);

        assertEquals(2, ret.size());
        assertEquals(1, plan.getItens().size());
        PlanejVendasProdItens it = plan.getItens().get(0);
        assertSame(it, ret.get(1).get("item"));
        assertEquals(15.0, it.getQuantidadePlanProducao());
        assertEquals(15.0, it.getQuantidadePlanVendaTotal());
        assertEquals(10.0, it.getValorVendaUnit());
        assertEquals(7.0, it.getValorCustoPrMedio());
        assertEquals(150.0, it.getValorTotalVenda());
        assertEquals(3.0, it.getValorMargemPrMedio());
        assertEquals(45.0, it.getValorDifMargemPrMedio());
    }
}
