/*
 * Runs the PROCESSAR_PLAN_GERAR_VENDAS_PROD job of ServicePlanejamentoVendasProd in two ways. The
 * first test builds the whole plan in memory, with no database rows. It checks that two production
 * lines of one grade formula merge into a single sales item, and that the item is priced and
 * totalled from the base price table. The second test stores a real grade chain, runs the job,
 * saves the items the job attached to the plan and reads the stored quantity back. Both tests
 * reach the lines through the same path: plan, planning link, production plan, item, lines built
 * by linha.
 */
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
import selverio.service.CoreService;
import selverio.service.impl.rh.RhTestData;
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

    /**
     * Builds one production line for a grade formula and quantity. It also links the line back to
     * its planning item, so the line and the item point at each other.
     */
    private static ItemPlanProducaoOSLinProd linha(GradeFormulaProduto gf, ItemPlanejamentoProdLinProd item, double qtd) {
        ItemPlanProducaoOSLinProd l = new ItemPlanProducaoOSLinProd();
        l.setGradeFormulaProduto(gf);
        l.setItemPlanejamentoProducao(item);
        l.setQuantidade(qtd);
        return l;
    }

    @Test
    void linesOfOneGradeAddUpAndArePricedFromTheTable() throws Exception {
        // Product 967601 is the key shared by the grade chain (gc to pg to p) and the price table
        // entry tp, which is how the item finds its prices.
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
        // Both lines use the same gf instance with quantities 10 and 5, so they are expected to
        // merge into one item of 15.
        item.setItemPlanProducaoOS(Arrays.asList(linha(gf, item, 10), linha(gf, item, 5)));
        PlanejamentoProdLinhaProd plano = new PlanejamentoProdLinhaProd();
        // The job reaches the lines through plan, then planejamentos, then pl, then plano, then
        // its items, then each item's lines.
        plano.setItemplanProdLinProd(Arrays.asList(item));
        PlanejVendasProdPlanLinProd pl = new PlanejVendasProdPlanLinProd();
        pl.setPlanejProdLinhaProd(plano);
        TabelaPrecoBaseProduto tp = new TabelaPrecoBaseProduto();
        tp.setProduto(p);
        // Sale price 10 and cost 7 are the values the assertions trace: 15 times 10 is 150, and 10
        // minus 7 is 3.
        tp.setValorVenda(10.0);
        tp.setValorCusto(7.0);
        TabelaPrecoBase tabela = new TabelaPrecoBase();
        tabela.setProdutos(Arrays.asList(tp));
        PlanejVendasProd plan = new PlanejVendasProd();
        plan.setPlanejamentos(Arrays.asList(pl));
        plan.setTabelaPrecosBase(tabela);
        // With this cost search type, the test expects the unit cost to equal the table's
        // valorCusto, 7.0.
        plan.setTipoPesqCusto((short) 3);

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("planejVendasProd", plan);
        // flagCalcularTudo is passed as true, so the totals and margins asserted below are
        // expected to be computed in this run.
        r.setAttribute("flagCalcularTudo", true);
        // The job returns a raw Object, cast here to a list of maps without a check.
        List<Map> ret = (List<Map>) new ServicePlanejamentoVendasProd().execute(r, ServicePlanejamentoVendasProd.PROCESSAR_PLAN_GERAR_VENDAS_PROD);

        // The job returns two maps and attaches exactly one item to the plan, so the two lines
        // were merged rather than turned into two items.
        assertEquals(2, ret.size());
        assertEquals(1, plan.getItens().size());
        PlanejVendasProdItens it = plan.getItens().get(0);
        // assertSame checks that the second map's "item" is the very object held in the plan's
        // item list, not a copy.
        assertSame(it, ret.get(1).get("item"));
        // The production quantity is 10 plus 5 from the two lines, and the total sales quantity is
        // expected to match it.
        assertEquals(15.0, it.getQuantidadePlanProducao());
        assertEquals(15.0, it.getQuantidadePlanVendaTotal());
        assertEquals(10.0, it.getValorVendaUnit());
        assertEquals(7.0, it.getValorCustoPrMedio());
        // The total sale is 15 times 10; the average-cost margin is 10 minus 7; the margin
        // difference is 15 times 3, which is 45.
        assertEquals(150.0, it.getValorTotalVenda());
        assertEquals(3.0, it.getValorMargemPrMedio());
        assertEquals(45.0, it.getValorDifMargemPrMedio());
    }

    /**
     * Stores a minimal chain in dependency order, from company through product and grade colour up
     * to grade formula 564001. It gives the second test real rows to load and reference.
     */
    private static final String[] GRADE = {
        "insert into complemento (id_complemento, data_atualizacao) values (564001, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (564001, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (564001, 1, current_timestamp, current_date, 0, 'EMPRESA 564001', 564001, 564001)",
        "insert into empresa (id_emp, id_pessoa) values (564001, 564001)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (564001, current_timestamp, current_date, 'ESPECIE 564001', 564001)",
        "insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (564001, current_timestamp, current_date, 'SUB 564001', 564001)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (564001, current_timestamp, 'U56400')",
        "insert into produto (aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida, id_produto, id_sub_especie) values (0, 1, current_timestamp, current_date, 0, 'PRODUTO 564001', 0, 0, 0, 564001, 564001, 564001, 564001, 564001)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (564001, current_timestamp, current_date, 564001, 564001)",
        "insert into cor (id_cor, nome) values (564001, 'COR 564001')",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (564001, current_timestamp, 0, 564001, 564001)",
        "insert into grade_formula_produto (id_grade_formula_produto, data_atualizacao, quantidade_referencia_prod, id_grade_cor) values (564001, current_timestamp, 1, 564001)"
    };

    /**
     * Starts with the sales items the test saves against grade colour 564001, then removes the
     * chain children first so no foreign key is left dangling.
     */
    private static final String[] GRADE_CLEANUP = {
        "delete from planej_vendas_producao_item where id_grade_cor = 564001",
        "delete from grade_formula_produto where id_grade_formula_produto = 564001",
        "delete from grade_cor where id_grade_cor = 564001",
        "delete from cor where id_cor = 564001",
        "delete from produto_grade where id_produto_grade = 564001",
        "delete from produto where id_produto = 564001",
        "delete from unidade_medida where id_unidade_medida = 564001",
        "delete from sub_especie where id_sub_especie = 564001",
        "delete from especie where id_especie = 564001",
        "delete from empresa where id_emp = 564001",
        "delete from pessoa where id_pessoa = 564001",
        "delete from endereco where id_endereco = 564001",
        "delete from complemento where id_complemento = 564001"
    };

    @Test
    void theItemsBuiltCanBeStored() throws Exception {
        // Cleaning before and again in finally keeps leftover rows from breaking the fixed-id
        // inserts, even when an assertion fails.
        RhTestData.sql(GRADE_CLEANUP);
        try {
            RhTestData.sql(GRADE);
            // Loading the stored entities makes the built items point at persisted rows, which the
            // save below needs.
            GradeFormulaProduto gf = RhTestData.carregar(GradeFormulaProduto.class, 564001L);
            ItemPlanejamentoProdLinProd item = new ItemPlanejamentoProdLinProd();
            item.setGradeCor(RhTestData.carregar(GradeCor.class, 564001L));
            item.setItemPlanProducaoOS(Arrays.asList(linha(gf, item, 8)));
            PlanejamentoProdLinhaProd plano = new PlanejamentoProdLinhaProd();
            plano.setItemplanProdLinProd(Arrays.asList(item));
            PlanejVendasProdPlanLinProd pl = new PlanejVendasProdPlanLinProd();
            pl.setPlanejProdLinhaProd(plano);
            PlanejVendasProd plan = new PlanejVendasProd();
            plan.setPlanejamentos(Arrays.asList(pl));
            // An empty price table is enough here because only the stored quantity is checked.
            plan.setTabelaPrecosBase(new TabelaPrecoBase());
            plan.setTipoPesqCusto((short) 3);
            // RhTestData.run takes attribute names and values in pairs, as the first test sets
            // them on a context by hand.
            RhTestData.run(new ServicePlanejamentoVendasProd(), ServicePlanejamentoVendasProd.PROCESSAR_PLAN_GERAR_VENDAS_PROD,
                "planejVendasProd", plan, "flagCalcularTudo", true);

            // Saves the items the job attached to the plan; the job itself leaves them unsaved.
            CoreService.saveOrUpdateCollection(plan.getItens());
            // The single line of 8 yields a stored production quantity of 8.0, which consultar
            // returns as a one-element list.
            assertEquals("[8.0]", String.valueOf(RhTestData.consultar("select quantidade_plan_producao from planej_vendas_producao_item where id_grade_cor = 564001")));
        } finally {
            RhTestData.sql(GRADE_CLEANUP);
        }
    }
}
