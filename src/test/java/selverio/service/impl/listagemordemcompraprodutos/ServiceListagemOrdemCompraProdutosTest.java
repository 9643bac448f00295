/*
 * Holds the purchase-order fixture and helpers shared with other purchasing listing tests, and
 * tests the products-per-order listing with them. ORDEM builds on the rows of
 * ServiceNecessidadeCompraTest.PRODUTO under ids 960000. For that reason listar stores PRODUTO
 * before ORDEM, removes them in reverse, and runs both cleanups first to clear leftovers. filtros
 * gives a request in which the named filters are off and only the product filter is on. The
 * summary test inserts a second supplier's order inside the listing call, so that order exists
 * only while the service runs.
 */
package selverio.service.impl.listagemordemcompraprodutos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompraTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The products bought per purchase order, on one open order of 10 units worth 80 stored by the test.
 */
public class ServiceListagemOrdemCompraProdutosTest {

    /** An open purchase order of 10 units of the purchasing tests' product, bought from their company's person. */
    public static final String[] ORDEM = {
        "fornecedor|id_fornecedor=960000,data_atualizacao=current_timestamp,id_pessoa=960000",
        "unidade_fat_forn|id_unidade_fat_forn=960000,id_fornecedor=960000,id_pessoa=960000",
        "condicoes_pagamento|id_condicoes_pagamento=960000,data_atualizacao=current_timestamp,nome='COND 960000',id_empresa=960000",
        "natureza_operacao|id_natureza_operacao=960000,data_atualizacao=current_timestamp,descricao='NAT 960000',id_empresa=960000",
        "status_ordem_compra|id_status_ordem_compra=960000,status=0",
        "item_ordem_comp_lf|id_item_ordem_comp_liv_fisc=960000,vr_total=80",
        "ordem_compra|id_ordem_compra=960000,data_atualizacao=current_timestamp,data_emissao='2026-05-10',valor_total=80,id_condicoes_pagamento=960000,"
            + "id_empresa=960000,id_status_ordem_compra=960000,id_unidade_fat_forn=960000,id_usuario=960000",
        "item_ordem_compra|id_item_ordem_compra=960000,data_atualizacao=current_timestamp,fechado=0,quantidade_total=10,vr_produto=80,valor_unitario=8,"
            + "id_item_ord_compra_lf=960000,id_natureza_operacao=960000,id_ordem_compra=960000,id_produto=960000,id_unidade_medida=960000",
        "grade_item_oc|id_grade_item_oc=960000,quantidade=10,id_grade_cor=960000,id_item_ordem_compra=960000"};

    /**
     * Reverse of ORDEM, children first. Rows that ORDEM references but does not insert (person,
     * company, product, unit, colour grade, user 960000) are left to PRODUTO_CLEANUP.
     */
    public static final String[] ORDEM_CLEANUP = {"delete from grade_item_oc where id_grade_item_oc = 960000",
        "delete from item_ordem_compra where id_item_ordem_compra = 960000", "delete from ordem_compra where id_ordem_compra = 960000",
        "delete from item_ordem_comp_lf where id_item_ordem_comp_liv_fisc = 960000",
        "delete from status_ordem_compra where id_status_ordem_compra = 960000",
        "delete from natureza_operacao where id_natureza_operacao = 960000", "delete from condicoes_pagamento where id_condicoes_pagamento = 960000",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 960000", "delete from fornecedor where id_fornecedor = 960000"};

    /** Stores the order, runs the listing and removes the rows. */
    public static List<String> listar(String caminho, java.util.concurrent.Callable<Object> listagem, String... campos) throws Exception {
        // The class has no @BeforeAll, so listar boots on each call before it touches the
        // database.
        MentorStart.boot();
        // Order rows go before product rows because the order references them.
        SpedSql.sql(ORDEM_CLEANUP);
        SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP);
        try {
            // The product goes in first so the order's id_produto and id_empresa references
            // resolve.
            SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO);
            SpedSql.sql(ORDEM);
            // If the listing throws, the finally block still removes every row stored above.
            return RelatorioTeste.executar(caminho, listagem, campos);
        } finally {
            // Same order as the opening cleanup: the order before the product it points to.
            SpedSql.sql(ORDEM_CLEANUP);
            SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP);
        }
    }

    /** Sets every filter of a listing off but the product, whose range is the test's product. */
    public static CoreRequestContext filtros(String... chaves) throws Exception {
        // For each key k this sets FILTRAR_k to 0 and sets a k_INICIAL/k_FINAL range: keys
        // starting with DATA get 01/05 to 31/05/2026, the others 0L. For example, "FORNECEDOR"
        // gives FILTRAR_FORNECEDOR=0, FORNECEDOR_INICIAL=0L and FORNECEDOR_FINAL=0L.
        CoreRequestContext r = new CoreRequestContext();
        for (String k : chaves) {
            r.setAttribute("FILTRAR_" + k, (short) 0);
            r.setAttribute(k + "_INICIAL", k.startsWith("DATA") ? DateUtil.strToDate("01/05/2026") : (Object) 0L);
            r.setAttribute(k + "_FINAL", k.startsWith("DATA") ? DateUtil.strToDate("31/05/2026") : (Object) 0L);
        }
        // Set after the loop so it overrides the off values written when "PRODUTO" is among the
        // keys, as the tests pass it.
        r.setAttribute("FILTRAR_PRODUTO", (short) 1);
        r.setAttribute("PRODUTO_INICIAL", 960000L);
        r.setAttribute("PRODUTO_FINAL", 960000L);
        r.setAttribute("PARAMETROS", new HashMap());
        return r;
    }

    @Test
    void gerarListagemOrdemCompraProdutos() throws Exception {
        CoreRequestContext r = filtros("DATA_EMISSAO", "FORNECEDOR", "EMPRESA", "PRODUTO");
        // 0 here, where the summary test passes 1.
        r.setAttribute("TIPO_RELATORIO", (short) 0);
        r.setAttribute("ORDENACAO", (short) 0);
        // The supplier's name is "EMPRESA 960000" because the billing unit uses person 960000. The
        // value is 80.0, which is 10 units at 8 each.
        assertEquals(List.of("960000|EMPRESA 960000|PRODUTO 960000|80.0"), listar(
                "suprimentos/gestaodecompras/listagens/listagemordemcompraproduto/LISTAGEM_ORDEM_COMPRA_PRODUTO.jasper",
                () -> new ServiceListagemOrdemCompraProdutos().execute(r, ServiceListagemOrdemCompraProdutos.GERAR_LISTAGEM_ORDEM_COMPRA_PRODUTOS),
                "ID_ORDEM_COMPRA", "NOME_FORNECEDOR", "NOME_PRODUTO", "VALOR_PRODUTO"));
    }

    /** The summary sorted by order number: supplier 871001's order 871001 of the product comes before order 960000. */
    @Test
    void gerarListagemOrdemCompraProdutosSinteticoPorOrdem() throws Exception {
        // Supplier 871001 reuses complement, address, payment terms, nature, company, product and
        // unit 960000. Its order is dated 12/05, inside the May range, and its item is worth 30.
        String[] outra = {"pessoa|id_pessoa=871001,ativo=1,nome='FORNECEDOR 871001',id_complemento=960000,id_endereco=960000",
            "fornecedor|id_fornecedor=871001,data_atualizacao=current_timestamp,id_pessoa=871001",
            "unidade_fat_forn|id_unidade_fat_forn=871001,id_fornecedor=871001,id_pessoa=871001", "item_ordem_comp_lf|id_item_ordem_comp_liv_fisc=871001",
            "ordem_compra|id_ordem_compra=871001,data_emissao='2026-05-12',id_condicoes_pagamento=960000,id_empresa=960000,id_unidade_fat_forn=871001",
            "item_ordem_compra|id_item_ordem_compra=871001,vr_produto=30,id_item_ord_compra_lf=871001,id_natureza_operacao=960000,id_ordem_compra=871001,"
                + "id_produto=960000,id_unidade_medida=960000"};
        // Same filters as the detailed test, so both orders of product 960000 in May qualify.
        CoreRequestContext r = filtros("DATA_EMISSAO", "FORNECEDOR", "EMPRESA", "PRODUTO");
        r.setAttribute("TIPO_RELATORIO", (short) 1);
        r.setAttribute("ORDENACAO", (short) 0);
        // Sorted by order, 871001 comes before 960000; DATA_ULTIMA_COMPRA shows each order's
        // emission date, 12/05 and 10/05.
        assertEquals(List.of("871001|FORNECEDOR 871001|PRODUTO 960000|12/05/2026 00:00", "960000|EMPRESA 960000|PRODUTO 960000|10/05/2026 00:00"), listar(
                "suprimentos/gestaodecompras/listagens/listagemordemcompraproduto/LISTAGEM_ORDEM_COMPRA_PRODUTO.jasper", () -> {
                    // Inserted here, after listar has stored PRODUTO and ORDEM, because these rows
                    // reference them.
                    SpedSql.sql(outra);
                    try {
                        return new ServiceListagemOrdemCompraProdutos().execute(r, ServiceListagemOrdemCompraProdutos.GERAR_LISTAGEM_ORDEM_COMPRA_PRODUTOS);
                    } finally {
                        // Removed in this inner finally, children first, before listar's cleanup
                        // deletes the rows these point to.
                        SpedSql.sql("delete from item_ordem_compra where id_item_ordem_compra = 871001", "delete from ordem_compra where id_ordem_compra = 871001",
                            "delete from item_ordem_comp_lf where id_item_ordem_comp_liv_fisc = 871001", "delete from unidade_fat_forn where id_unidade_fat_forn = 871001",
                            "delete from fornecedor where id_fornecedor = 871001", "delete from pessoa where id_pessoa = 871001");
                    }
                }, "ID_FORNECEDOR", "NOME_FORNECEDOR", "NOME_PRODUTO", "DATA_ULTIMA_COMPRA"));
    }
}
