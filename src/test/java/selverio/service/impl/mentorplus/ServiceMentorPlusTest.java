package selverio.service.impl.mentorplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.feriado.ServiceFeriadoTest;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;

/**
 * The analysis listings, run through execute for the company ServiceFeriadoTest stores, rendered
 * through a one-band report at each listing's path; the company's coupons of 10 February 2026, of
 * the same day a month and a year before, and a cancelled one.
 */
public class ServiceMentorPlusTest {

    static final String[] REMOVE = {
        "delete from cupom_fiscal where id_cupom_fiscal between 998100 and 998199",
        "delete from cupom where id_cupom between 998100 and 998199",
        "delete from item_nota_livro_fiscal where id_item_nota_lf between 971401 and 971409",
        "delete from item_nota_terceiros where id_item_nota_terceiros between 971401 and 971409",
        "delete from nota_terceiros where id_nota_terceiros between 971401 and 971409",
        "delete from pedido where id_pedido between 971401 and 971409",
        "delete from situacao_pedidos where id_situacao_pedidos between 971401 and 971409",
        "delete from ordem_compra where id_ordem_compra between 971401 and 971409",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 971401",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 971401",
        "delete from fornecedor where id_fornecedor = 971401",
        "delete from modelo_fiscal where id_modelo_fiscal = 971401",
        "delete from natureza_operacao where id_natureza_operacao = 971401"
    };

    /**
     * A purchase (third-party note item), an order and a purchase order of the company on a day, for
     * the value; id 971401 to 971403. Order 971404 is of a situation that cancels its titles.
     */
    static String[] movimentos(long id, String data, int valor) {
        return new String[] {"nota_terceiros|id_nota_terceiros=" + id + ",data_entrada_saida='" + data + "',id_empresa=998101",
            "item_nota_terceiros|id_item_nota_terceiros=" + id + ",id_nota_terceiros=" + id + ",id_modelo_fiscal=971401,id_natureza_operacao=971401",
            "item_nota_livro_fiscal|id_item_nota_lf=" + id + ",id_item_nota_terceiros=" + id + ",vr_total=" + valor,
            "pedido|id_pedido=" + id + ",data_emissao='" + data + "',valor_total=" + (valor + 1) + ",id_empresa=998101,id_natureza_operacao=971401,id_situacao_pedido=971401",
            "ordem_compra|id_ordem_compra=" + id + ",data_emissao='" + data + "',valor_total=" + (valor + 2) + ",id_empresa=998101,id_condicoes_pagamento=971401,"
                + "id_unidade_fat_forn=971401"};
    }

    static String[] cupom(long id, String data, int valor, int cancelado) {
        return new String[] {"cupom|id_cupom=" + id + ",nr_coo=" + id + ",data_movimentacao='" + data + "',id_empresa=998101",
            "cupom_fiscal|id_cupom_fiscal=" + id + ",id_cupom=" + id + ",valor_total=" + valor + ",cancelado=" + cancelado};
    }

    @BeforeAll
    static void store() throws Exception {
        ServiceFeriadoTest.store();
        sql(REMOVE);
        sql(cupom(998101, "2026-02-10", 100, 0));
        sql(cupom(998102, "2026-01-10", 40, 0));
        sql(cupom(998103, "2025-02-10", 25, 0));
        sql(cupom(998104, "2026-02-10", 999, 1));
        sql("natureza_operacao|id_natureza_operacao=971401,id_empresa=998101", "modelo_fiscal|id_modelo_fiscal=971401,id_empresa=998101",
            "fornecedor|id_fornecedor=971401,id_pessoa=998101,data_atualizacao=current_timestamp", "unidade_fat_forn|id_unidade_fat_forn=971401,id_fornecedor=971401,id_pessoa=998101",
            "condicoes_pagamento|id_condicoes_pagamento=971401,nome='COND 971401',id_empresa=998101,data_atualizacao=current_timestamp",
            "situacao_pedidos|id_situacao_pedidos=971401,cancelar_titulos=0", "situacao_pedidos|id_situacao_pedidos=971402,cancelar_titulos=1");
        sql(movimentos(971401, "2026-02-10", 50));
        sql(movimentos(971402, "2026-01-10", 20));
        sql(movimentos(971403, "2025-02-10", 10));
        sql("pedido|id_pedido=971404,data_emissao='2026-02-10',valor_total=999,id_empresa=998101,id_natureza_operacao=971401,id_situacao_pedido=971402");
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
        ServiceFeriadoTest.remove();
    }

    static CoreRequestContext mensal() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-01"));
        r.setAttribute("dataFinal", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-28"));
        r.setAttribute("empresaInicial", 998101L);
        r.setAttribute("empresaFinal", 998101L);
        r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 998101L));
        return r;
    }

    static List<String> listar(String caminho, CoreRequestContext r, String metodo, String... campos) throws Exception {
        return RelatorioTeste.executar(caminho, () -> new ServiceMentorPlus().execute(r, metodo), campos);
    }

    @Test
    void gerarListagemAnaliseVendasMensal() throws Exception {
        List<String> rows = listar("mentorplus/listagens/analisevendamensal/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior");
        // Each day of the month beside the same day of the month and of the year before; the cancelled coupon is left out.
        assertEquals(28, rows.size());
        assertEquals("10|100.0|40.0|25.0", rows.get(9));
        assertEquals("11|0.0|0.0|0.0", rows.get(10));
    }

    /**
     * The other monthly listings on the company's purchases, orders (not those of a situation that
     * cancels titles) and purchase orders of 10 February, a month and a year before.
     */
    @Test
    void gerarListagemAnaliseComprasMensal() throws Exception {
        assertDia10("10|50.0|20.0|10.0", listar("mentorplus/listagens/analisecompramensal/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseVendasMensalPedidos() throws Exception {
        assertDia10("10|51.0|21.0|11.0", listar("mentorplus/listagens/analisevendamensalpedidos/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseComprasMensalOrdemCompra() throws Exception {
        assertDia10("10|52.0|22.0|12.0", listar("mentorplus/listagens/analisecompramensalordemcompra/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    static void assertDia10(String dia10, List<String> rows) {
        assertEquals(28, rows.size());
        for (int dia = 1; dia <= 28; dia++) {
            assertEquals(dia == 10 ? dia10 : dia + "|0.0|0.0|0.0", rows.get(dia - 1));
        }
    }

    /**
     * The filters of the ABC listings, each off, with the company's range and the levels A (70%)
     * and B (20%).
     */
    static CoreRequestContext abc() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (String f : new String[] {"DATA", "ESPECIE", "PRODUTO", "SUB_ESPECIE", "SUBESPECIE", "FABRICANTE", "CLIENTE", "RAMO_ATIVIDADE", "REGIAO",
            "REPRESENTANTE", "CLASSIFICACAO"}) {
            r.setAttribute("FILTRAR_" + f, (short) 0);
            r.setAttribute("ID_" + f + "_INICIAL", 0L);
            r.setAttribute("ID_" + f + "_FINAL", 0L);
        }
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("ID_EMPRESA_INICIAL", 998101L);
        r.setAttribute("ID_EMPRESA_FINAL", 998101L);
        r.setAttribute("DATA_INICIAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-01"));
        r.setAttribute("DATA_FINAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-28"));
        r.setAttribute("NIVEL_A", 70.0);
        r.setAttribute("NIVEL_B", 20.0);
        r.setAttribute("TIPO_REL", (short) 0);
        r.setAttribute("TIPO_ESTOQUE", (short) 0);
        r.setAttribute("tipoCentroEstoque", (short) 0);
        r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 998101L));
        return r;
    }

    /**
     * The stock ABC on the stored stock of the saldoestproprio fixture's company (moved to 97150x)
     * on 15 March in its own stock centres: 6 of its product at 5.00, all of the value of its species, so level A.
     */
    @Test
    void gerarListagemAnaliseEstoque() throws Exception {
        String[] estoque = ServiceSaldoEstProprioTest.naFaixa(ServiceSaldoEstProprioTest.SETUP, "97150");
        String[] limpar = ServiceSaldoEstProprioTest.naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "97150");
        String[] extra = {"delete from fabricante where id_fabricante = 971501", "delete from sub_especie where id_sub_especie = 971501"};
        ServiceSaldoEstProprioTest.sql(limpar);
        ServiceSaldoEstProprioTest.sql(estoque);
        try {
            sql("fabricante|id_fabricante=971501,nome='FABRICANTE 971501',id_empresa=971501,data_atualizacao=current_timestamp",
                "sub_especie|id_sub_especie=971501,nome='SUB 971501',id_especie=971501,data_atualizacao=current_timestamp",
                "update produto set id_fabricante = 971501, id_sub_especie = 971501 where id_produto = 971501");
            CoreRequestContext r = abc();
            r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 971501L));
            r.setAttribute("DATA_INICIAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-15"));
            r.setAttribute("tipoCentroEstoque", (short) 1);
            assertEquals(List.of("A|ESPECIE 97150|30.0"), listar("mentorplus/listagens/analiseestoque/BEANS_LISTAGEM_ANALISE_ESTOQUE.jasper", r,
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_ESTOQUE, "NIVEL", "NOME", "VALOR"));
        } finally {
            sql("update produto set id_fabricante = null, id_sub_especie = null where id_produto = 971501");
            sql(extra);
            ServiceSaldoEstProprioTest.sql(limpar);
        }
    }

    /**
     * The sales ABC listings of a company without sales: no rows.
     */
    @Test
    void gerarListagemAnaliseVendas() throws Exception {
        assertEquals(0, listar("mentorplus/listagens/analisevendasprodutoesp/BEANS_LISTAGEM_ANALISE_VENDAS_PRODUTO_ESP.jasper", abc(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS, "NIVEL", "NOME", "VALOR_TOTAL").size());
    }

    @Test
    void gerarListagemAnaliseVendasCliente() throws Exception {
        assertEquals(0, listar("mentorplus/listagens/analisevendasclienterep/BEANS_LISTAGEM_ANALISE_VENDAS_CLIENTE_REP.jasper", abc(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_CLIENTE, "NIVEL", "NOME", "VALOR_TOTAL").size());
    }
}
