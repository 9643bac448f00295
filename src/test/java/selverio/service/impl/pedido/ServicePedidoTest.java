/*
 * Reads and saves orders through the order service and works a route, a commission recalculation,
 * report listings and a liberation check against one shared fixture. The fixture has company
 * 991581 and three orders: parent 991581, child 991582 in situation 991582, which cancels titles,
 * and 991583, which has two items, an expedition and an invoice. Rows are written and read through
 * the ServiceSql helper of the route test and through SpedSql. store clears and rebuilds the
 * fixture before each test, and remove clears it after. Tests that need more rows use their own id
 * ranges and delete them in a finally block, so a failed assertion still cleans up.
 */
package selverio.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Expedicao;
import selverio.model.vo.GrupoDeSituacoes;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesVendas;
import selverio.model.vo.Pedido;
import selverio.model.vo.RotaClientePedido;
import selverio.model.vo.RotaClientePedidoPedido;
import selverio.model.vo.SituacaoPedidos;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedido;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Orders stored on the Firebird database, read through the service's execute: situation, child
 * orders, orders of a billing unit not yet invoiced, commission and observation data of the
 * order an expedition ships.
 */
public class ServicePedidoTest {

    /**
     * Column list for order inserts. Each tuple follows this order; near the end come the parent
     * order, the situation, the billing unit, the commission percentage, the code, the
     * observation, the payment condition and cond_pag_mut.
     */
    static final String PEDIDO = "insert into pedido (id_pedido, data_atualizacao, data_cadastro, data_emissao, data_previsao_saida, nr_total_itens, perc_desconto, "
            + "perc_desp_acessorio, perc_frete, perc_seguro, qtde_total_itens, valor_banco_credito, valor_desconto, valor_desp_acessorio, valor_frete, valor_seguro, "
            + "valor_total, valor_total_bruto, valor_total_custo, id_empresa, id_natureza_operacao, id_pedido_pai, id_situacao_pedido, id_unidade_fat_cliente, "
            + "perc_comissao, codigo_pedido, observacao, id_condicoes_pagamento, cond_pag_mut) values ";
    /**
     * The second column is the item's commission percentage, and the last is the order it belongs
     * to.
     */
    static final String ITEM = "insert into item_pedido (id_item_pedido, perc_comissao, perc_desconto, perc_desp_acessoria, perc_frete, perc_seguro, quantidade_total, "
            + "valor_banco_de_credito, valor_custo, valor_desconto, valor_desp_acessoria, valor_fabrica, valor_frete, valor_seguro, valor_total, valor_total_bruto, "
            + "valor_unitario, id_pedido) values ";

    /**
     * Payment condition columns; numero_parcelas is what the listing later shows as PARCELAS.
     */
    static final String COND = "insert into condicoes_pagamento (id_condicoes_pagamento, data_atualizacao, data_cadastro, entrada, nome, numero_dias_vencimento, "
            + "numero_parcelas, valor_minimo_parcela, id_empresa) values ";

    /**
     * Order 991582 names 991581 as its parent. Order 991583 has commission 7.5, an observation and
     * the two-installment condition. Its items are 1 x 100 at 5% and 2 x 100 at 10%. Situation
     * group 991581 holds only situation 991581. Expedition 991583 ships order 991583, and invoice
     * 991583 points at that expedition.
     */
    static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991581, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991581, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991581, 1, current_date, current_timestamp, 0, 'EMPRESA PEDIDOS', 991581, 991581)",
        "insert into empresa (id_emp, id_pessoa) values (991581, 991581)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (991581, 1, current_timestamp, current_date, 'NAT PEDIDOS', 1, '1', 0, 991581)",
        "insert into situacao_pedidos (id_situacao_pedidos, data_cadastro, data_atualizacao, descricao, cancelar_titulos) values (991581, current_date, current_timestamp, 'SIT PEDIDOS 15', 0)",
        "insert into situacao_pedidos (id_situacao_pedidos, data_cadastro, data_atualizacao, descricao, cancelar_titulos) values (991582, current_date, current_timestamp, 'SIT CANCELA 15', 1)",
        COND + "(991581, current_timestamp, current_date, 0, 'A VISTA 15', 0, 1, 0, 991581)",
        COND + "(991582, current_timestamp, current_date, 0, 'DUAS VEZES 15', 30, 2, 0, 991581)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao) values (991581, current_timestamp, 'UNIDADE PEDIDOS')",
        PEDIDO + "(991581, current_timestamp, current_date, '2026-03-10', current_date, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 100, 0, 991581, 991581, null, 991581, 991581, 0, 1, null, 991581, '1')",
        PEDIDO + "(991582, current_timestamp, current_date, '2026-03-12', current_date, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 50, 0, 991581, 991581, 991581, 991582, 991581, 0, 2, null, 991581, '1')",
        PEDIDO + "(991583, current_timestamp, current_date, '2026-04-02', current_date, 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 300, 300, 0, 991581, 991581, null, 991581, 991581, 7.5, 3, 'ENTREGAR PELA MANHA', 991582, '2')",
        ITEM + "(991581, 5, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 100, 100, 100, 991583)",
        ITEM + "(991582, 10, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 200, 200, 100, 991583)",
        "insert into grupo_de_situacoes (id_grupo_de_situacoes, data_atualizacao, descricao, id_empresa) values (991581, current_timestamp, 'GRUPO ROTA', 991581)",
        "insert into grupo_de_situacoes_grupo (id_grupo_de_situacoes_grupo, id_grupo_de_situacoes, id_situacao_pedidos) values (991581, 991581, 991581)",
        "insert into expedicao (id_expedicao, data_cadastro, id_pedido) values (991583, current_date, 991583)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa, id_expedicao) values (991583, current_date, current_date, '1', 991581, 991583)"
    };

    /**
     * Route rows are deleted first, including any route a test saved for the company. Child order
     * 991582 is deleted before its parent 991581, because it references the parent through
     * id_pedido_pai.
     */
    static final String[] CLEANUP = {
        "delete from nota_propria where id_nota_propria = 991583",
        "delete from expedicao where id_expedicao = 991583",
        "delete from item_pedido where id_item_pedido in (991581, 991582)",
        "delete from rota_cliente_pedido_pedido where id_pedido between 991581 and 991583",
        "delete from rota_cliente_pedido where id_empresa = 991581",
        "delete from grupo_de_situacoes_grupo where id_grupo_de_situacoes_grupo = 991581",
        "delete from grupo_de_situacoes where id_grupo_de_situacoes = 991581",
        "delete from pedido where id_pedido = 991582",
        "delete from pedido where id_pedido in (991581, 991583)",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991581",
        "delete from situacao_pedidos where id_situacao_pedidos in (991581, 991582)",
        "delete from condicoes_pagamento where id_condicoes_pagamento in (991581, 991582)",
        "delete from natureza_operacao where id_natureza_operacao = 991581",
        "delete from empresa where id_emp = 991581",
        "delete from pessoa where id_pessoa = 991581",
        "delete from endereco where id_endereco = 991581",
        "delete from complemento where id_complemento = 991581"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        ServiceSql.run(CLEANUP);
        ServiceSql.run(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceSql.run(CLEANUP);
    }

    /**
     * Maps a raw list of orders to their ids in list order, so the equality checks also check
     * ordering. A non-Pedido element fails the cast.
     */
    static List<Long> ids(Object pedidos) {
        List<Long> ids = new ArrayList<Long>();
        for (Object p : (List) pedidos) {
            ids.add(((Pedido) p).getIdentificador());
        }
        return ids;
    }

    /**
     * Returns a new, unsaved expedition holding only stored order 991583. It is not the stored
     * expedition row.
     */
    static Expedicao expedicao() throws Exception {
        Expedicao e = new Expedicao();
        e.setPedido(ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991583L));
        return e;
    }

    @Test
    void situationAndChildOrdersOfAnOrder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPedido", 991581L);
        HashMap info = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_INFO_SIT_PEDIDO_MOBILE);
        // Order 991581 was inserted with situation 991581.
        assertEquals(991581L, info.get("ID_SITUACAO_PEDIDO"));
        assertEquals("SIT PEDIDOS 15", info.get("DESCRICAO_SITUACAO"));
        // Only 991582 names 991581 as its parent. The item-values query on the same id returns the
        // same single order.
        assertEquals(Arrays.asList(991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_PEDIDO_FILHOS)));
        assertEquals(Arrays.asList(991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_VALORES_PRODUTO_ITEM_PEDIDO)));
        r.setAttribute("idPedido", 991582L);
        // The child has no children of its own, so the result is an empty list rather than null.
        assertEquals(new ArrayList(), new ServicePedido().execute(r, ServicePedido.FIND_PEDIDO_FILHOS));
    }

    @Test
    void ordersOfTheBillingUnitNotYetInvoiced() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("unidadeFatCliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOUnidadeFatCliente(), 991581L));
        // Order 991583, the only one with an invoice through its expedition, is left out. The
        // other two come back in id order.
        assertEquals(Arrays.asList(991581L, 991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_PEDIDOS_NAO_FATURADOS_CLIENTE)));
    }

    @Test
    void commissionAndObservationOfTheShippedOrder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("expedicao", expedicao());
        HashMap h = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_DADOS_COMISSAO_REP);
        // The percentage is read from the order row.
        assertEquals(7.5, (Double) h.get("PERC_COMISSAO"), 0.001);
        // Traced from the items: 5% of 100 is 5 and 10% of 200 is 20, which gives 25.0. The value
        // is read as a Number so it does not depend on its numeric type.
        assertEquals(25.0, ((Number) h.get("VALOR_COMISSAO")).doubleValue(), 0.001);

        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.setExpedicao(expedicao());
        r.setAttribute("nota", nf);
        h = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_DADOS_PEDIDOS_OBS);
        // The invoice reaches order 991583 through its expedition, and the observation comes from
        // that order.
        assertEquals(991583L, h.get("ID_PEDIDO"));
        assertEquals("ENTREGAR PELA MANHA", h.get("OBSERVACAO_PEDIDO"));
        // An invoice without expedition has no order data.
        r.setAttribute("nota", new NotaFiscalPropria());
        // The result is an empty map, not null.
        assertEquals(new HashMap(), new ServicePedido().execute(r, ServicePedido.FIND_DADOS_PEDIDOS_OBS));
    }

    @Test
    void ordersByPaymentConditionWithTheirShareOfTheTotal() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The range covers the issue dates of all three orders.
        r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("30/04/2026"));
        r.setAttribute("EMPRESA", ServiceSql.find(CoreDAOFactory.getInstance().getDAOEmpresa(), 991581L));
        r.setAttribute("TIPO_DATA", (short) 0);
        r.setAttribute("ORDENACAO", (short) 0);
        String relatorio = "mercado/gestaovendas/pedido/listagens/listagempedidoscondpag/LISTAGEM_PEDIDOS_POR_CONDICAO_PAGAMENTO.jasper";
        // The Callable reads r each time it runs, so the attribute changes below apply when the
        // listing is executed again.
        Callable<Object> listagem = () -> new ServicePedido().execute(r, ServicePedido.LISTAGEM_PEDIDOS_POR_CONDICOES_PAGAMENTO);
        // The order of the cancelling situation stays out.
        assertEquals(Arrays.asList("A VISTA 15|1|100.0|0.25", "DUAS VEZES 15|2|300.0|0.75"),
                RelatorioTeste.executar(relatorio, listagem, "CONDICAO_PAG", "PARCELAS", "VALOR_TOTAL", "PERCENTUAL"));
        // Ending the range at the end of the first month leaves only order 991581, whose 100 of a
        // total of 100 is a share of 1.0. ORDENACAO changes to another code.
        r.setAttribute("ORDENACAO", (short) 2);
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        assertEquals(Arrays.asList("A VISTA 15|1|100.0|1.0"), RelatorioTeste.executar(relatorio, listagem, "CONDICAO_PAG", "PARCELAS", "VALOR_TOTAL", "PERCENTUAL"));
    }

    @Test
    void routeOfOrdersSavedWithTheRouteSituationAndFound() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", ServiceSql.find(CoreDAOFactory.getInstance().getDAOEmpresa(), 991581L));
        r.setAttribute("grupoSitPedidos", ServiceSql.get(GrupoDeSituacoes.class, 991581L));
        r.setAttribute("filtrarData", (short) 0);
        // Group 991581 contains only situation 991581, so orders 991581 and 991583 qualify and
        // 991582 does not. With filtrarData at 0, no date range is set.
        assertEquals(Arrays.asList(991581L, 991583L), ids(new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_PEDIDOS_POR_FILTROS)));
        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("tipoData", (short) 0);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        // With the date filter on the first month, order 991583, issued later, drops out.
        assertEquals(Arrays.asList(991581L), ids(new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_PEDIDOS_POR_FILTROS)));

        // Saving the route puts its orders not yet shipped in the route situation.
        Pedido pedido = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991582L);
        // An empty expedition list means the order has no shipment, which is what lets saving the
        // route change its situation.
        pedido.setExpedicao(new ArrayList());
        RotaClientePedido rota = new RotaClientePedido();
        rota.setEmpresa(pedido.getEmpresa());
        RotaClientePedidoPedido rp = new RotaClientePedidoPedido();
        rp.setPedido(pedido);
        rp.setRotaClientePedido(rota);
        // Both sides of the link are set: the item points at the route, and the route lists the
        // item.
        rota.setRotaClientePedidoPedido(new ArrayList(Arrays.asList(rp)));
        OpcoesVendas opcoes = new OpcoesVendas();
        // Flag 1 and route situation 991581 are the options under which saving the route moves its
        // orders into that situation.
        opcoes.setAtualizarDadosPedRotaPed((short) 1);
        opcoes.setSituacaoPedidosRota(ServiceSql.get(SituacaoPedidos.class, 991581L));
        r.setAttribute("rota", rota);
        r.setAttribute("opcoesVendas", opcoes);
        Long id = ((RotaClientePedido) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.SALVAR_ROTA_GERAR_BONIFICACAO)).getIdentificador();
        // Order 991582 started in situation 991582 and is now in 991581.
        assertEquals(Arrays.asList(991581L), ServiceSql.longs("select id_situacao_pedido from pedido where id_pedido = 991582"));

        r.setAttribute("situacaoPedido", opcoes.getSituacaoPedidosRota());
        r.setAttribute("filtrarData", (short) 0);
        // The route search filters by situation 991581, with no date filter, and its first element
        // is the route that was just saved.
        assertEquals(id, ((RotaClientePedido) ((List) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_ROTA_POR_PEDIDO)).get(0)).getIdentificador());
        r.setAttribute("pedido", pedido);
        // The lookup by order returns the link row, whose route is the saved one.
        assertEquals(id, ((RotaClientePedidoPedido) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_ROTA_CLIENTE_PEDIDO_PEDIDO_POR_PEDIDO))
                .getRotaClientePedido().getIdentificador());
    }

    /**
     * A saved situation changed to cancel titles keeps the change.
     */
    @Test
    void cancelarTitulosChangedOnASavedSituationIsStored() throws Exception {
        // Situation 991581 was inserted with cancelar_titulos set to 0.
        SituacaoPedidos s = ServiceSql.get(SituacaoPedidos.class, 991581L);
        s.setCancelarTitulos((short) 1);
        selverio.service.CoreService.saveOrUpdateCollection(Arrays.asList(s));
        // Reading the column back with SQL shows the change reached the table and was not only
        // kept in memory.
        assertEquals(Arrays.asList(1L), ServiceSql.longs("select cancelar_titulos from situacao_pedidos where id_situacao_pedidos = 991581"));
    }

    /**
     * Saving orders: one whose situation cancels titles is written with the user and its changes; a batch saves each;
     * an order whose item count differs from its total is refused before anything is written.
     */
    @Test
    void salvarPedidoAndSalvarPedidos() throws Exception {
        selverio.model.vo.OpcoesFaturamento op = new selverio.model.vo.OpcoesFaturamento();
        // Purchase-need creation is turned off in the billing options passed to the save.
        op.setCriarNecessidadeCompra((short) 0);
        Pedido p = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991581L);
        // Moving the order to situation 991582, which cancels titles, is the case this save
        // covers.
        p.setSituacaoPedido(ServiceSql.get(SituacaoPedidos.class, 991582L));
        p.setObservacao("SALVO 976000");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pedido", p);
        r.setAttribute("opcoesFaturamento", op);
        selverio.model.impl.ValidacaoPedidoItem v = (selverio.model.impl.ValidacaoPedidoItem) new ServicePedido().execute(r, ServicePedido.SALVAR_PEDIDO);
        assertEquals(991581L, v.getPedido().getIdentificador());
        // The query checks the situation and the observation together, so both changes must have
        // been written.
        assertEquals(Arrays.asList(991582L), ServiceSql.longs("select id_situacao_pedido from pedido where id_pedido = 991581 and observacao = 'SALVO 976000'"));

        Pedido q = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991582L);
        q.setSituacaoPedido(ServiceSql.get(SituacaoPedidos.class, 991582L));
        q.setObservacao("SALVO 976000");
        // The fresh load of 991581 already carries the marker observation from the first save. q
        // is order 991582 with the same changes, so both ids should come back.
        r.setAttribute("pedidos", Arrays.asList(ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991581L), q));
        v = (selverio.model.impl.ValidacaoPedidoItem) new ServicePedido().execute(r, ServicePedido.SALVAR_PEDIDOS);
        assertEquals(2, v.getPedidos().size());
        assertEquals(Arrays.asList(991581L, 991582L), ServiceSql.longs("select id_pedido from pedido where observacao = 'SALVO 976000' order by id_pedido"));

        // Order 991582 has no item rows, so a total of 5 items disagrees with its item count.
        q.setNrTotalItens(5);
        q.setObservacao("RECUSADO 976000");
        r.setAttribute("pedido", q);
        Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> new ServicePedido().execute(r, ServicePedido.SALVAR_PEDIDO));
        org.junit.jupiter.api.Assertions.assertTrue(e.getMessage().contains("quantidade de itens"), e.getMessage());
        // The refused observation never reaches the table, which shows nothing was written before
        // the refusal.
        assertEquals(new ArrayList(), ServiceSql.longs("select id_pedido from pedido where observacao = 'RECUSADO 976000'"));
    }

    /**
     * Recalculating the commission of the shipped order: its total and commission are rebuilt from its items' grades
     * and the order's percentage goes onto the items of its invoice.
     */
    @Test
    void salvarRecalcPedidosComissao() throws Exception {
        // Listed in reverse dependency order. The items' id_produto is set to null before the
        // product is deleted, because the setup below points both items at it. The list runs
        // before the setup and again in finally.
        String[] limpar = {"delete from item_nota_propria where id_item_nota_propria = 976001", "update item_pedido set id_produto = null where id_pedido = 991583",
            "delete from grade_item_pedido where id_grade_item_pedido between 976001 and 976002", "delete from grade_cor where id_grade_cor = 976001",
            "delete from produto_grade where id_produto_grade = 976001", "delete from cor where id_cor = 976001", "delete from produto where id_produto = 976001", "delete from unidade_medida where id_unidade_medida = 976001", "delete from especie where id_especie = 976001"};
        ServiceSql.run(limpar);
        try {
            // The grade rows give item 991581 one unit and item 991582 two units of the same color
            // grade, matching the items' quantities.
            selverio.service.impl.spedpiscofins.SpedSql.sql("especie|id_especie=976001,nome='ESPECIE 976001',id_empresa=991581",
                "unidade_medida|id_unidade_medida=976001,sigla='U9761'",
                "produto|id_produto=976001,ativo=1,nome='PRODUTO 976001',peso_unitario=2,id_empresa=991581,id_especie=976001,id_unidade_medida=976001",
                "cor|id_cor=976001", "produto_grade|id_produto_grade=976001,id_empresa=991581,id_produto=976001",
                "grade_cor|id_grade_cor=976001,data_atualizacao=current_timestamp,id_cor=976001,id_produto_grade=976001",
                "grade_item_pedido|id_grade_item_pedido=976001,data_atualizacao=current_timestamp,quantidade=1,id_grade_cor=976001,id_item_pedido=991581",
                "grade_item_pedido|id_grade_item_pedido=976002,data_atualizacao=current_timestamp,quantidade=2,id_grade_cor=976001,id_item_pedido=991582");
            // Adds an invoice item with commission 0 and sets the order total to 1, so only a
            // recalculation can produce the values checked below. The item columns the
            // recalculation needs are filled in, and the items are pointed at product 976001.
            ServiceSql.run("insert into item_nota_propria (id_item_nota_propria, perc_comissao, vr_desconto_nao_dest, vr_frete_nao_dest, vr_seguro, vr_seguro_nao_dest, "
                + "vr_servico, desativa_movimento, id_nota_fiscal_propria) values (976001, 0, 0, 0, 0, 0, 0, 0, 991583)", "update pedido set valor_total = 1 where id_pedido = 991583",
                "update nota_propria set data_atualizacao = current_timestamp where id_nota_propria = 991583",
                "update item_pedido set data_atualizacao = current_timestamp, tipo_condicao = 0, fator_conversao = 1, valor_minimo = 0, valor_maximo = 0, valor_sugerido = 0, perc_bonus_rep = 0, "
                    + "desconto_item = 0, desp_acess_item = 0, frete_item = 0, seguro_item = 0, tipo_desconto = 0, tipo_desp_acessoria = 0, tipo_frete = 0, "
                    + "tipo_seguro = 0, valor_desc_financeiro = 0, id_produto = 976001 where id_pedido = 991583");
            CoreRequestContext r = new CoreRequestContext();
            // The order is loaded after the SQL updates, so the object carries the changed rows.
            Pedido p = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991583L);
            r.setAttribute("pedidos", Arrays.asList(p));
            r.setAttribute("opcoesFaturamento", new selverio.model.vo.OpcoesFaturamento());
            r.setAttribute("opcoesFinanceiras", new selverio.model.vo.OpcoesFinanceiras());
            assertEquals(Boolean.TRUE, new selverio.service.impl.apuracaocomissaorep.ServiceApuracaoComissaoRep().execute(r,
                selverio.service.impl.apuracaocomissaorep.ServiceApuracaoComissaoRep.SALVAR_RECALC_PEDIDOS_COMISSAO));
            // 1 unit at 100.00 and 5%, 2 at 100.00 and 10%: 300.00 with 25.00 of commission, 8.33%
            assertEquals(Arrays.asList(300L), ServiceSql.longs("select cast(valor_total as bigint) from pedido where id_pedido = 991583"));
            // 25 of 300 is 8.333%. Stored as 8.333 and multiplied by 100, this is 833.3, which the
            // cast to bigint turns into 833.
            assertEquals(Arrays.asList(833L), ServiceSql.longs("select cast(perc_comissao * 100 as bigint) from item_nota_propria where id_item_nota_propria = 976001"));
        } finally {
            ServiceSql.run(limpar);
        }
    }

    /**
     * Sales by client with rows: two March orders of 100.00 and 50.00 and one April order of 80.00 of one client and
     * representative fall in periods 1 and 2 of one row. Sales by product on their items: product A, 2 x 40 and 2 x 10
     * in March (100.00 for 4, average 25) and 4 x 20 in April; product B, 3 x 10 in March only (its April at 0).
     */
    @Test
    void gerarListagemAnaliticoVendasClienteWithRows() throws Exception {
        // Shared prefix for the three orders, on billing unit 976001 and representative 976001.
        // Each caller appends the id, the issue date and the total.
        String ped = "pedido|data_atualizacao=current_timestamp,id_empresa=991581,id_natureza_operacao=991581,id_situacao_pedido=991581,id_condicoes_pagamento=991581,"
            + "id_unidade_fat_cliente=976001,id_representante=976001,valor_desc_financeiro=0,";
        // Both prefixes end just after the id column's equals sign, so callers append the id first
        // and then the remaining columns.
        String prod = "produto|id_empresa=991581,id_especie=987001,id_unidade_medida=987001,id_produto=", item = "item_pedido|id_item_pedido=";
        // Items go before products and orders, and orders go before the billing unit, client and
        // representative. The person, complement, address, city and state rows come last.
        String[] limpar = {"delete from item_pedido where id_item_pedido between 987001 and 987004", "delete from produto where id_produto in (987001, 987002)",
            "delete from especie where id_especie = 987001", "delete from unidade_medida where id_unidade_medida = 987001", "delete from pedido where id_pedido between 976001 and 976003", "delete from unidade_fat_cliente where id_unidade_fat_cliente = 976001",
            "delete from cliente where id_cliente = 976001", "delete from representante where id_representante = 976001",
            "delete from pessoa where id_pessoa between 976001 and 976002", "delete from complemento where id_complemento between 976001 and 976002",
            "delete from endereco where id_endereco = 976001", "delete from cidade where id_cidade = 976001", "delete from uf where id_uf = 976001"};
        ServiceSql.run(limpar);
        try {
            selverio.service.impl.spedpiscofins.SpedSql.sql("uf|id_uf=976001,cod_ibge='87',descricao='UF 976001',sigla='J7',data_atualizacao=current_timestamp",
                "cidade|id_cidade=976001,descricao='CIDADE 976001',id_uf=976001", "endereco|id_endereco=976001,id_cidade=976001",
                "complemento|id_complemento=976001", "complemento|id_complemento=976002",
                "pessoa|id_pessoa=976001,ativo=1,nome='CLIENTE 976001',id_complemento=976001,id_endereco=976001",
                "pessoa|id_pessoa=976002,ativo=1,nome='REP 976002',id_complemento=976002,id_endereco=976001",
                "cliente|id_cliente=976001,id_empresa=991581,id_pessoa=976001", "representante|id_representante=976001,id_empresa=991581,id_pessoa=976002",
                "unidade_fat_cliente|id_unidade_fat_cliente=976001,id_cliente=976001,id_pessoa=976001",
                ped + "id_pedido=976001,data_emissao='2026-03-05',valor_total=100", ped + "id_pedido=976002,data_emissao='2026-03-20',valor_total=50",
                ped + "id_pedido=976003,data_emissao='2026-04-02',valor_total=80", "especie|id_especie=987001,nome='ESPECIE 987',id_empresa=991581",
                "unidade_medida|id_unidade_medida=987001,sigla='U87'", prod + "987001,nome='PROD 987 A'", prod + "987002,nome='PROD 987 B'",
                item + "987001,id_pedido=976001,id_produto=987001,quantidade_total=2,valor_unitario=40",
                item + "987002,id_pedido=976002,id_produto=987001,quantidade_total=2,valor_unitario=10",
                item + "987003,id_pedido=976002,id_produto=987002,quantidade_total=3,valor_unitario=10",
                item + "987004,id_pedido=976003,id_produto=987001,quantidade_total=4,valor_unitario=20");
            // Gives a default for every key the report reads that the test does not set. NODO and
            // FECHO stay null. Keys starting with FILTRAR_, and TIPO_DATA, ORDENACAO and
            // CLIENTES_ATIVOS, give short 0. PARAMETROS gives an empty map, other DATA_ keys give
            // the current date, and anything else gives 0L. For example, FILTRAR_DATA_3 is not
            // set, so it reads as 0 and turns off that period.
            CoreRequestContext r = new CoreRequestContext() {
                @Override
                public Object getAttribute(String key) {
                    Object v = super.getAttribute(key);
                    return v != null || key.equals("NODO") || key.equals("FECHO") ? v : key.startsWith("FILTRAR_") || key.equals("TIPO_DATA") || key.equals("ORDENACAO")
                        || key.equals("CLIENTES_ATIVOS") ? (Object) (short) 0 : key.equals("PARAMETROS") ? new HashMap() : key.startsWith("DATA_") ? new java.util.Date() : (Object) 0L;
                }
            };
            // Two periods: index 1 covers the first month and index 2 the second, each with its
            // date filter turned on.
            for (String[] d : new String[][] {{"1", "01/03/2026", "31/03/2026"}, {"2", "01/04/2026", "30/04/2026"}}) {
                r.setAttribute("FILTRAR_DATA_" + d[0], (short) 1);
                r.setAttribute("DATA_INICIAL_" + d[0], DateUtil.strToDate(d[1]));
                r.setAttribute("DATA_FINAL_" + d[0], DateUtil.strToDate(d[2]));
            }
            r.setAttribute("FILTRAR_EMPRESA", (short) 1);
            r.setAttribute("ID_EMPRESA_INICIAL", 991581L);
            r.setAttribute("ID_EMPRESA_FINAL", 991581L);
            r.setAttribute("FILTRAR_CLIENTE", (short) 1);
            r.setAttribute("ID_CLIENTE_INICIAL", 976001L);
            r.setAttribute("ID_CLIENTE_FINAL", 976001L);
            // Period 1 has orders 976001 and 976002, 2 orders worth 150.0. Period 2 has order
            // 976003, 1 order worth 80.0.
            assertEquals(Arrays.asList("CLIENTE 976001|2|150.0|1|80.0"), RelatorioTeste.executar(
                "mercado/gestaofaturamento/listagens/listagemanaliticovendascliente/LISTAGEM_ANALITICO_VENDAS_POR_CLIENTE.jasper",
                () -> new ServicePedido().execute(r, ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_CLIENTE), "NOME_CLIENTE", "QTDE_PEDIDO_1", "VALOR_TOTAL_1", "QTDE_PEDIDO_2", "VALOR_TOTAL_2"));
            String relatorio = "mercado/gestaofaturamento/listagens/listagemanaliticovendasproduto/LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO.jasper";
            String[] campos = {"NOME_PRODUTO", "QTDE_PRODUTO_1", "VALOR_PRODUTO_1", "VALOR_MEDIO_1", "QTDE_PRODUTO_2", "VALOR_PRODUTO_2", "VALOR_MEDIO_2"};
            Callable<Object> produto = () -> new ServicePedido().execute(r, ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO);
            // These flags start without the break by representative and client. The same expected
            // rows are then checked with the break turned on.
            r.setAttribute("QUEBRAR_REPRESENTANTE_CLIENTE", (short) 0);
            r.setAttribute("QUEBRA", (short) 0);
            List<String> produtos = Arrays.asList("PROD 987 A|4.0|100.0|25.0|4.0|80.0|20.0", "PROD 987 B|3.0|30.0|10.0|0.0|0.0|0.0");
            assertEquals(produtos, RelatorioTeste.executar(relatorio, produto, campos));
            // The same, broken by client and selected through the group of the orders' situation.
            r.setAttribute("QUEBRAR_REPRESENTANTE_CLIENTE", (short) 1);
            r.setAttribute("QUEBRA", (short) 1);
            // Situation group 991581 holds situation 991581 of all three orders, so filtering by
            // it keeps the same totals.
            r.setAttribute("FILTRAR_GRUPO_SIT_PEDIDO", (short) 1);
            r.setAttribute("ID_GRUPO_SIT_PEDIDO_INICIAL", 991581L);
            r.setAttribute("ID_GRUPO_SIT_PEDIDO_FINAL", 991581L);
            assertEquals(produtos, RelatorioTeste.executar(relatorio, produto, campos));
        } finally {
            ServiceSql.run(limpar);
        }
    }

    /**
     * A stored liberation entry still pending with a null liberado, whose rule no longer triggers, is released
     * automatically when the order is validated.
     */
    @Test
    void liberacaoPendenteSemValorLiberadaQuandoARegraNaoDispara() throws Exception {
        // Everything is built in memory, and nothing is read from or written to the database.
        selverio.model.vo.Pessoa pes = new selverio.model.vo.Pessoa();
        pes.setIdentificador(967901L);
        pes.setComplemento(new selverio.model.vo.Complemento());
        selverio.model.vo.ClienteFinanceiro fin = new selverio.model.vo.ClienteFinanceiro();
        // A credit limit of 0 on the client's financial data, checked while verificaLimitePedido
        // is 1 below.
        fin.setLimiteCredito(0.0);
        selverio.model.vo.Cliente c = new selverio.model.vo.Cliente();
        c.setPessoa(pes);
        c.setFinanceiro(fin);
        selverio.model.vo.UnidadeFatCliente u = new selverio.model.vo.UnidadeFatCliente();
        u.setCliente(c);
        selverio.model.vo.ConfigValPedidosItem regra = new selverio.model.vo.ConfigValPedidosItem();
        // The pending entry's rule has validation type 2, and its liberado starts as null.
        regra.setTipoValPedidos((short) 2);
        selverio.model.vo.LiberacaoPedidoPedItem item = new selverio.model.vo.LiberacaoPedidoPedItem();
        item.setItemValBloqueio(regra);
        selverio.model.vo.LiberacaoPedidoPed lib = new selverio.model.vo.LiberacaoPedidoPed();
        lib.getItens().add(item);
        Pedido p = new Pedido();
        p.setUnidadeFatCliente(u);
        // Empty expedition and item lists give the validation collections to iterate instead of
        // null.
        p.setExpedicao(new ArrayList<>());
        p.setItemPedido(new ArrayList<>());
        p.setLiberacaoPedidoPed(lib);
        selverio.model.vo.OpcoesFaturamento opFat = new selverio.model.vo.OpcoesFaturamento();
        opFat.setConfValidacaoPedidos(new selverio.model.vo.ConfigValPedidos());
        selverio.model.vo.OpcoesFinanceiras opFin = new selverio.model.vo.OpcoesFinanceiras();
        opFin.setVerificaLimitePedido((short) 1);
        // Validates the order against an empty validation configuration. The check below reads the
        // change the validation makes to the pending item object.
        new com.touchcomp.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido().validarPedido(opFat, opFin, p,
            new selverio.model.impl.ValidacaoPedidoItem(), EnumValidacaoPedido.PEDIDO, opFat.getConfValidacaoPedidos());
        // The entry is marked as released with value 1.
        assertEquals(Short.valueOf((short) 1), item.getLiberado());
    }
}
