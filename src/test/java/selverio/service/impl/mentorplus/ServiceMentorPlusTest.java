/*
 * Runs the analysis listings through ServiceMentorPlus.execute against rows stored for company
 * 998101 and reads back each report row as its chosen fields joined by "|". A one-time setup
 * stores coupons, CT-es, purchases, orders and purchase orders, and a one-time teardown removes
 * them. The ABC tests store and remove their own rows around each run. The four daily listings
 * take a February 2026 context from mensal(), and the ABC listings take a filter context from
 * abc(). Each expected number is traced from the stored values: for example, day 10 of the sales
 * listing reads 100, 40 and 25 because the cancelled 999 coupon is not counted.
 */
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
 * the same day a month and a year before, and a cancelled one; its CT-es of 25 February and 25 January.
 */
public class ServiceMentorPlusTest {

    /**
     * Child rows are deleted before the rows they point to (CT-e taxes before CT-es, fiscal
     * coupons before coupons, book items before note items before notes), so the deletes keep
     * working while foreign keys are in place. The same list clears leftovers before setup and
     * clears the fixture at teardown.
     */
    static final String[] REMOVE = {
        "delete from cte_vlr_impostos where id_vlr_cte_impostos between 871001 and 871002",
        "delete from cte where id_cte between 871001 and 871002",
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
        // Each string is "table|column=value,..." in the form the shared sql helper takes. The
        // three amounts differ by one so the listings can be told apart: for valor 50 the book
        // item holds 50, the order 51 and the purchase order 52, which are the day-10 figures the
        // tests expect.
        return new String[] {"nota_terceiros|id_nota_terceiros=" + id + ",data_entrada_saida='" + data + "',id_empresa=998101",
            "item_nota_terceiros|id_item_nota_terceiros=" + id + ",id_nota_terceiros=" + id + ",id_modelo_fiscal=971401,id_natureza_operacao=971401",
            "item_nota_livro_fiscal|id_item_nota_lf=" + id + ",id_item_nota_terceiros=" + id + ",vr_total=" + valor,
            "pedido|id_pedido=" + id + ",data_emissao='" + data + "',valor_total=" + (valor + 1) + ",id_empresa=998101,id_natureza_operacao=971401,id_situacao_pedido=971401",
            "ordem_compra|id_ordem_compra=" + id + ",data_emissao='" + data + "',valor_total=" + (valor + 2) + ",id_empresa=998101,id_condicoes_pagamento=971401,"
                + "id_unidade_fat_forn=971401"};
    }

    /**
     * Builds a coupon header and its fiscal coupon with the same id. A cancelado of 1 marks the
     * coupon as one the sales listing must leave out.
     */
    static String[] cupom(long id, String data, int valor, int cancelado) {
        return new String[] {"cupom|id_cupom=" + id + ",nr_coo=" + id + ",data_movimentacao='" + data + "',id_empresa=998101",
            "cupom_fiscal|id_cupom_fiscal=" + id + ",id_cupom=" + id + ",valor_total=" + valor + ",cancelado=" + cancelado};
    }

    /**
     * Order matters: the company from ServiceFeriadoTest must exist before any row names
     * id_empresa=998101, and the nature, fiscal model, supplier, payment condition and order
     * situations must be stored before movimentos refers to them.
     */
    @BeforeAll
    static void store() throws Exception {
        // The company and related rows come from the holiday test's fixture, so this class depends
        // on that fixture's ids.
        ServiceFeriadoTest.store();
        // Clears rows left by an earlier run that stopped before teardown, since fixed ids would
        // otherwise collide on insert.
        sql(REMOVE);
        sql(cupom(998101, "2026-02-10", 100, 0));
        sql(cupom(998102, "2026-01-10", 40, 0));
        sql(cupom(998103, "2025-02-10", 25, 0));
        // Same day and company as the 100 coupon but cancelled. If it were counted, day 10 would
        // read 1099 instead of 100.
        sql(cupom(998104, "2026-02-10", 999, 1));
        // The CT-es carry a time of day, so the listing has to group them by date and not by exact
        // timestamp to place them on days 25.
        sql("cte|id_cte=871001,data_emissao='2026-02-25 14:30:00',id_empresa=998101,id_situacao_documento=0",
            "cte_vlr_impostos|id_vlr_cte_impostos=871001,id_cte=871001,vr_receber=100",
            "cte|id_cte=871002,data_emissao='2026-01-25 08:15:00',id_empresa=998101,id_situacao_documento=0",
            "cte_vlr_impostos|id_vlr_cte_impostos=871002,id_cte=871002,vr_receber=40");
        sql("natureza_operacao|id_natureza_operacao=971401,id_empresa=998101", "modelo_fiscal|id_modelo_fiscal=971401,id_empresa=998101",
            "fornecedor|id_fornecedor=971401,id_pessoa=998101,data_atualizacao=current_timestamp", "unidade_fat_forn|id_unidade_fat_forn=971401,id_fornecedor=971401,id_pessoa=998101",
            "condicoes_pagamento|id_condicoes_pagamento=971401,nome='COND 971401',id_empresa=998101,data_atualizacao=current_timestamp",
            "situacao_pedidos|id_situacao_pedidos=971401,cancelar_titulos=0", "situacao_pedidos|id_situacao_pedidos=971402,cancelar_titulos=1");
        sql(movimentos(971401, "2026-02-10", 50));
        sql(movimentos(971402, "2026-01-10", 20));
        sql(movimentos(971403, "2025-02-10", 10));
        // An order of situation 971402, which has cancelar_titulos=1. Its 999 must not show in the
        // order listing's day 10, which expects 51.
        sql("pedido|id_pedido=971404,data_emissao='2026-02-10',valor_total=999,id_empresa=998101,id_natureza_operacao=971401,id_situacao_pedido=971402");
    }

    /**
     * Tears down in reverse of setup, removing the test's own rows before the holiday fixture they
     * refer to.
     */
    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
        ServiceFeriadoTest.remove();
    }

    /**
     * The same company is both the lower and the upper bound, so only 998101 is reported. The
     * logged-in company is loaded as an entity, not passed as an id.
     */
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
        // The supplier defers execute until the report helper calls it. The fields name which bean
        // properties, or report parameters written as "P:NAME", make up each returned row.
        return RelatorioTeste.executar(caminho, () -> new ServiceMentorPlus().execute(r, metodo), campos);
    }

    @Test
    void gerarListagemAnaliseVendasMensal() throws Exception {
        List<String> rows = listar("mentorplus/listagens/analisevendamensal/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior");
        // Each day of the month beside the same day of the month and of the year before; the cancelled coupon is left out.
        assertEquals(28, rows.size());
        // Index 9 is day 10 of February: 100 for the current month, 40 from 10 January and 25 from
        // 10 February 2025.
        assertEquals("10|100.0|40.0|25.0", rows.get(9));
        // A day with no movement in any period still produces a row of zeros, which is why there
        // are 28 rows.
        assertEquals("11|0.0|0.0|0.0", rows.get(10));
    }

    /** The regular CT-es of 25 February at 14:30 and of 25 January at 08:15 count on their days and in the month's total. */
    @Test
    void gerarListagemAnaliseVendasMensalCte() throws Exception {
        List<String> rows = listar("mentorplus/listagens/analisevendamensal/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "P:VR_TOTAL_MES_ATUAL");
        // Index 24 is day 25: the 100 CT-e of 25 February and the 40 CT-e of 25 January. The 200
        // month total is the 100 coupon of 10 February plus the 100 CT-e.
        assertEquals("25|100.0|40.0|200.0", rows.get(24));
    }

    /** March after a 28-day February: days 29 to 31 have no day a month before (not 1 to 3 March). */
    @Test
    void gerarListagemAnaliseVendasMensalAposFevereiro() throws Exception {
        // Added only for this test and deleted again right after the listing, so the other tests
        // still see a March with no coupons.
        sql(cupom(998105, "2026-03-01", 7, 0));
        CoreRequestContext r = mensal();
        r.setAttribute("dataInicial", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-01"));
        r.setAttribute("dataFinal", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-31"));
        List<String> rows = listar("mentorplus/listagens/analisevendamensal/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper", r,
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL, "dia", "valorAtual", "valorMesAnterior");
        sql("delete from cupom_fiscal where id_cupom_fiscal = 998105", "delete from cupom where id_cupom = 998105");
        // Day 1 reads 7 against nothing on 1 February. Index 28 is day 29, whose month-before
        // value stays 0; if it were mapped to 1 March it would read 7.
        assertEquals(List.of("1|7.0|0.0", "29|0.0|0.0"), List.of(rows.get(0), rows.get(28)));
    }

    /**
     * The other monthly listings on the company's purchases, orders (not those of a situation that
     * cancels titles) and purchase orders of 10 February, a month and a year before.
     */
    @Test
    void gerarListagemAnaliseComprasMensal() throws Exception {
        // Purchases are read from the book item values: 50, 20 and 10 for the three dates.
        assertDia10("10|50.0|20.0|10.0", listar("mentorplus/listagens/analisecompramensal/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseVendasMensalPedidos() throws Exception {
        // Orders are read from valor_total, that is valor + 1. The cancelling-situation order of
        // 999 on the same day is not added, so the value stays 51.
        assertDia10("10|51.0|21.0|11.0", listar("mentorplus/listagens/analisevendamensalpedidos/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseComprasMensalOrdemCompra() throws Exception {
        // Purchase orders are read from valor_total, that is valor + 2.
        assertDia10("10|52.0|22.0|12.0", listar("mentorplus/listagens/analisecompramensalordemcompra/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    /**
     * Checks every one of February's 28 days: the given row on day 10 and zeros everywhere else.
     * This also proves no movement spills onto a neighbouring day.
     */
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
        // Each filter is given explicitly with its flag set to 0 and its id range set to 0, so the
        // service finds every attribute it reads. Only the company filter is switched on.
        CoreRequestContext r = new CoreRequestContext();
        for (String f : new String[] {"DATA", "ESPECIE", "PRODUTO", "SUB_ESPECIE", "SUBESPECIE", "FABRICANTE", "CLIENTE", "RAMO_ATIVIDADE", "REGIAO",
            "REPRESENTANTE", "CLASSIFICACAO"}) {
            // The flags are set as Short and the ids as Long, matching the types these attributes
            // are given everywhere in this test.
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
        // naFaixa rewrites the stock fixture's statements so their ids fall in the 97150x range,
        // keeping them apart from the fixture's own run.
        String[] estoque = ServiceSaldoEstProprioTest.naFaixa(ServiceSaldoEstProprioTest.SETUP, "97150");
        String[] limpar = ServiceSaldoEstProprioTest.naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "97150");
        String[] extra = {"delete from fabricante where id_fabricante = 971501", "delete from sub_especie where id_sub_especie = 971501"};
        // Cleans first, so a run that stopped midway does not make the fixture's inserts collide.
        ServiceSaldoEstProprioTest.sql(limpar);
        ServiceSaldoEstProprioTest.sql(estoque);
        try {
            // Gives product 971501 a manufacturer and a subspecies that the fixture does not
            // supply.
            sql("fabricante|id_fabricante=971501,nome='FABRICANTE 971501',id_empresa=971501,data_atualizacao=current_timestamp",
                "sub_especie|id_sub_especie=971501,nome='SUB 971501',id_especie=971501,data_atualizacao=current_timestamp",
                "update produto set id_fabricante = 971501, id_sub_especie = 971501 where id_produto = 971501");
            CoreRequestContext r = abc();
            // The stock fixture's company replaces the one abc() sets. DATA_INICIAL is moved to 15
            // March, the date of the stored stock.
            r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 971501L));
            r.setAttribute("DATA_INICIAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-15"));
            r.setAttribute("tipoCentroEstoque", (short) 1);
            // One species holds all of the 30.0 (6 x 5.00), which is 100% of the value and above
            // the 70% level, so it is level A.
            assertEquals(List.of("A|ESPECIE 97150|30.0"), listar("mentorplus/listagens/analiseestoque/BEANS_LISTAGEM_ANALISE_ESTOQUE.jasper", r,
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_ESTOQUE, "NIVEL", "NOME", "VALOR"));
        } finally {
            // The product's links are cleared before the manufacturer and subspecies are deleted,
            // because the product still refers to them.
            sql("update produto set id_fabricante = null, id_sub_especie = null where id_produto = 971501");
            sql(extra);
            ServiceSaldoEstProprioTest.sql(limpar);
        }
    }

    /** Tables (and id columns) of the sales ABC rows, ids 989101-989109, in the order they are removed. */
    static final String[] VENDAS = {"item_nota_livro_fiscal id_item_nota_lf", "item_nota_propria", "nota_propria", "item_pedido", "pedido",
        "produto", "sub_especie", "especie", "fabricante", "ncm", "unidade_medida", "cfop", "situacao_documento", "cliente_faturamento",
        "unidade_fat_cliente", "cliente", "representante", "pessoa", "endereco", "complemento"};

    /**
     * The company's authorised note 989101 (items of 4 x 20 of species 989101 and 2 x 10 of species
     * 989102, sales CFOP), a cancelled note 989102 of 999, orders of representative 989101 (3 x 25 -
     * 5) and 989102 (1 x 30), and an order of a situation that cancels its titles (999).
     */
    static void vendas() throws Exception {
        // The prefixes end with the id column so that each use only appends an id and any extra
        // columns. All four rely on nature 971401, fiscal model 971401 and order situations
        // 971401/971402 stored by the class setup.
        String pedido = "pedido|id_empresa=998101,id_natureza_operacao=971401,id_unidade_fat_cliente=989101,data_emissao='2026-05-05',id_pedido=";
        String nota = "nota_propria|serie='1',id_empresa=998101,id_unidade_fat_cliente=989101,id_natureza_operacao=971401,id_situacao_documento=989101,id_nota_propria=";
        String item = "item_nota_propria|id_modelo_fiscal=971401,valor_desconto=0,id_item_nota_propria=";
        String produto = "produto|id_empresa=998101,id_sub_especie=989101,id_fabricante=989101,id_ncm=989101,id_unidade_medida=989101,id_produto=";
        // People are stored before representatives and clients, products before note items, and
        // notes before their items, so each row's references exist when it is inserted.
        sql("complemento|id_complemento=989101,cnpj='98910100000101'", "complemento|id_complemento=989102", "endereco|id_endereco=989101",
            "pessoa|id_pessoa=989101,ativo=1,nome='REP 989101',id_complemento=989101,id_endereco=989101",
            "pessoa|id_pessoa=989102,ativo=1,nome='REP 989102',id_complemento=989102,id_endereco=989101",
            "representante|id_representante=989101,id_empresa=998101,id_pessoa=989101", "representante|id_representante=989102,id_empresa=998101,id_pessoa=989102",
            "cliente|id_cliente=989101,id_empresa=998101,id_pessoa=989101", "cliente_faturamento|id_cliente_faturamento=989101,id_cliente=989101",
            "unidade_fat_cliente|id_unidade_fat_cliente=989101,id_cliente=989101,id_pessoa=989101",
            pedido + "989101,id_representante=989101,id_situacao_pedido=971401", pedido + "989102,id_representante=989102,id_situacao_pedido=971401",
            pedido + "989103,id_representante=989101,id_situacao_pedido=971402",
            "item_pedido|id_item_pedido=989101,id_pedido=989101,quantidade_total=3,valor_unitario=25,valor_desconto=5",
            "item_pedido|id_item_pedido=989102,id_pedido=989102,quantidade_total=1,valor_unitario=30",
            "item_pedido|id_item_pedido=989103,id_pedido=989103,quantidade_total=1,valor_unitario=999",
            "especie|id_especie=989101,nome='ESP 989101',id_empresa=998101", "especie|id_especie=989102,nome='ESP 989102',id_empresa=998101",
            "sub_especie|id_sub_especie=989101,nome='SUB 989101',id_especie=989101", "fabricante|id_fabricante=989101,nome='FAB 989101',id_empresa=998101",
            "ncm|id_ncm=989101", "unidade_medida|id_unidade_medida=989101,sigla='U9891'",
            produto + "989101,nome='PROD 989101',id_especie=989101", produto + "989102,nome='PROD 989102',id_especie=989102",
            "cfop|id_cfop=989101,codigo='98911',descricao='CFOP 989101',cfop_receita_venda=1",
            "situacao_documento|id_situacao_documento=989101,codigo='06',descricao='SIT 989101'",
            nota + "989101,status=100", nota + "989102,status=101",
            item + "989101,id_nota_fiscal_propria=989101,id_produto=989101,quantidade_total=4,valor_unitario=20",
            item + "989102,id_nota_fiscal_propria=989101,id_produto=989102,quantidade_total=2,valor_unitario=10",
            item + "989103,id_nota_fiscal_propria=989102,id_produto=989101,quantidade_total=1,valor_unitario=999");
        // Each book item takes the same id as its note item and points to CFOP 989101, which has
        // cfop_receita_venda=1. This includes item 989103 of the cancelled note (status 101),
        // whose 999 must not count.
        for (int i = 989101; i <= 989103; i++) {
            sql("item_nota_livro_fiscal|id_item_nota_lf=" + i + ",id_item_nota_fiscal_propria=" + i + ",id_cfop=989101");
        }
    }

    /**
     * Deletes the whole 989101-989109 range of each table in VENDAS order, so it works whether or
     * not vendas() ran or finished.
     */
    static void semVendas() throws Exception {
        for (String t : VENDAS) {
            // For "item_nota_livro_fiscal id_item_nota_lf" the split gives the table, then
            // id_item_nota_lf, then an unused generated name, so tc[1] is the given column. For
            // "pedido" it gives pedido and id_pedido.
            String[] tc = (t + " id_" + t).split(" ");
            sql("delete from " + tc[0] + " where " + tc[1] + " between 989101 and 989109");
        }
    }

    /**
     * The sales ABC listings of the company, levels A (70%) and B (20%): by species on the
     * authorised note's sales items (80 of 100 is A, 20 is B), and by representative on the
     * orders not of a cancelling situation (70 of 100 is A, 30 is B).
     */
    @Test
    void gerarListagemAnaliseVendas() throws Exception {
        // Clears first so leftovers from a stopped run do not collide with the inserts. The
        // finally block clears again even when an assertion fails.
        semVendas();
        try {
            vendas();
            // Species 989101 sums 4 x 20 = 80 of 100, which is 80% and at least 70%, so it is A.
            // Species 989102 has 2 x 10 = 20, so it is B. The filters are all off, so the May
            // dates still count.
            assertEquals(List.of("A|ESP 989101|80.0", "B|ESP 989102|20.0"), listar("mentorplus/listagens/analisevendasprodutoesp/BEANS_LISTAGEM_ANALISE_VENDAS_PRODUTO_ESP.jasper",
                abc(), ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS, "NIVEL", "NOME", "VALOR_TOTAL"));
            // Representative 989101 sums 3 x 25 - 5 = 70 of 100, which is 70% and level A.
            // Representative 989102 has 30, so it is B. Order 989103 of the cancelling situation
            // is not counted.
            assertEquals(List.of("A|REP 989101|70.0", "B|REP 989102|30.0"), listar("mentorplus/listagens/analisevendasclienterep/BEANS_LISTAGEM_ANALISE_VENDAS_CLIENTE_REP.jasper",
                abc(), ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_CLIENTE, "NIVEL", "NOME", "VALOR_TOTAL"));
        } finally {
            semVendas();
        }
    }
}
