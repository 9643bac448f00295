/*
 * Exercises the commercial order services against fixture rows with ids around 991591. The fixture
 * has two companies and four orders that differ in company, date, status and blocked flag. It also
 * has one product with a price table valid through 2026, two item situations, three items, one
 * title and one delivery control. Statements run through the ServiceSql helper of another test
 * class, which also loads value objects for the requests. Each test reads or changes these rows
 * through a service's execute with named attributes and compares ids or selected columns. The
 * closing test also creates a closing row whose id is generated at run time, which is why cleanup
 * finds it by its received value.
 */
package selverio.service.impl.pedidocomercio2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.FechamentoPedidoComercio;
import selverio.model.vo.ItemPedidoComercio;
import selverio.service.impl.fechamentopedidocomercio.ServiceFechamentoPedidoComercio;
import selverio.service.impl.pedido.ServicePedido;
import selverio.service.impl.pedidootimizado.ServicePedidoOtimizado;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Commercial orders stored on the Firebird database, looked up through the service's execute:
 * open orders and blocked orders with their date and customer filters.
 */
public class ServicePedidoComercioTest {

    /**
     * The shared column list ends with status_pedido and pedido_bloqueado and has no customer
     * column, which is why SETUP sets the customer of order 991591 with a separate update.
     */
    private static final String PEDIDO = "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, "
            + "valor_acrescimo, valor_desconto, valor_total, valor_total_bruto, id_empresa, status_pedido, pedido_bloqueado) values ";

    private static final String ITEM = "insert into item_pedido_comercio (id_item_pedido_comercio, quantidade_total, valor_total, valor_unitario, id_pedido_comercio, "
            + "id_produto, id_situacao_item_pedido) values ";

    /**
     * Company 991591 has three orders: 991591 (March, status 0, not blocked, customer 991592),
     * 991592 (March, status 1, blocked) and 991593 (April, status 0, blocked). Order 991594 is
     * blocked but belongs to company 991592. Items 991591 and 991592 are in situation 991591, on
     * orders 991591 and 991593. Item 991593 has no product and is in situation 991592, on order
     * 991592. The title covers order 991592 and the delivery control covers order 991594.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991591, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991592, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991591, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991591, 1, current_date, 0, 'EMPRESA VENDAS', 991591, 991591)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991592, 1, current_date, current_timestamp, 0, 'OUTRA EMPRESA', 991592, 991591)",
        "insert into empresa (id_emp, id_pessoa) values (991591, 991591)",
        "insert into empresa (id_emp, id_pessoa) values (991592, 991592)",
        PEDIDO + "(991591, current_timestamp, current_date, '2026-03-10', 0, 0, 0, 0, 100, 100, 991591, 0, 0)",
        PEDIDO + "(991592, current_timestamp, current_date, '2026-03-11', 0, 0, 0, 0, 200, 200, 991591, 1, 1)",
        PEDIDO + "(991593, current_timestamp, current_date, '2026-04-20', 0, 0, 0, 0, 300, 300, 991591, 0, 1)",
        PEDIDO + "(991594, current_timestamp, current_date, '2026-03-10', 0, 0, 0, 0, 400, 400, 991592, 0, 1)",
        "update pedido_comercio set id_cliente = 991592 where id_pedido_comercio = 991591",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991591, current_timestamp, current_date, 'ESPECIE VENDAS', 991591)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991591, current_timestamp, 'UV15')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991591, 0, 1, current_timestamp, current_date, 0, 'PRODUTO VENDAS', 0, 0, 1, 991591, 991591, 991591)",
        "insert into moeda (id_moeda, data_atualizacao) values (991591, current_timestamp)",
        "insert into tabela_preco_base (id_tabela_preco_base, perc_valor_max, perc_valor_min, id_empresa, tabela_principal, id_moeda, data_inicial, data_final) "
            + "values (991591, 0, 0, 991591, 1, 991591, '2026-01-01', '2026-12-31')",
        "insert into tabela_preco_base_prod (id_tabela_preco_base_prod, perc_maximo_comissao, perc_minimo_comissao, valor_custo, valor_maximo, valor_venda, id_produto, id_tabela_preco_base, ativo) "
            + "values (991591, 0, 0, 5, 0, 12.5, 991591, 991591, 1)",
        "insert into situacao_item_pedido (id_situacao_item_pedido, data_atualizacao) values (991591, current_timestamp)",
        "insert into situacao_item_pedido (id_situacao_item_pedido, data_atualizacao) values (991592, current_timestamp)",
        ITEM + "(991591, 2, 20, 10, 991591, 991591, 991591)",
        ITEM + "(991592, 1, 5, 5, 991593, 991591, 991591)",
        ITEM + "(991593, 1, 5, 5, 991592, null, 991592)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa, id_pedido_comercio) values (991591, current_timestamp, current_date, '2026-03-11', 1, 200, 991591, 991592)",
        "insert into controle_entrega_ped_com (id_controle_entrega_ped_com, data_atualizacao, id_pedido_comercio) values (991591, current_timestamp, 991594)"
    };

    /**
     * Rows that refer to others go first: delivery controls, titles and items before orders, and
     * orders before closings. The closing saved by the closing test gets its id from the service,
     * so it is matched by its marker valor_recebido 991591.
     */
    private static final String[] CLEANUP = {
        "delete from controle_entrega_ped_com where id_controle_entrega_ped_com = 991591",
        "delete from titulo where id_titulo = 991591",
        "delete from item_pedido_comercio where id_item_pedido_comercio between 991591 and 991593",
        "delete from pedido_comercio where id_pedido_comercio between 991591 and 991594",
        "delete from fecham_pedido_comercio where valor_recebido = 991591",
        "delete from situacao_item_pedido where id_situacao_item_pedido in (991591, 991592)",
        "delete from tabela_preco_base_prod where id_tabela_preco_base_prod = 991591",
        "delete from tabela_preco_base where id_tabela_preco_base = 991591",
        "delete from moeda where id_moeda = 991591",
        "delete from produto where id_produto = 991591",
        "delete from unidade_medida where id_unidade_medida = 991591",
        "delete from especie where id_especie = 991591",
        "delete from empresa where id_emp in (991591, 991592)",
        "delete from pessoa where id_pessoa in (991591, 991592)",
        "delete from endereco where id_endereco = 991591",
        "delete from complemento where id_complemento in (991591, 991592)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first removes rows left by a run that stopped before teardown, so the fixed ids
        // can be inserted again.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        ServiceSql.run(statements);
    }

    private static Empresa empresa(Long id) {
        Empresa e = new Empresa();
        e.setIdentificador(id);
        return e;
    }

    /**
     * Calls getIdentificador by reflection on each element, so one helper serves lists of orders,
     * items or any other value object. An element without that method makes the call throw
     * NoSuchMethodException.
     */
    private static List<Long> ids(Object vos) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (Object p : (List) vos) {
            ids.add((Long) p.getClass().getMethod("getIdentificador").invoke(p));
        }
        return ids;
    }

    /**
     * Builds a value object through its public no-argument constructor and sets only its
     * identifier, by reflection.
     */
    private static <T> T vo(Class<T> c, Long id) throws Exception {
        T vo = c.getConstructor().newInstance();
        c.getMethod("setIdentificador", Long.class).invoke(vo, id);
        return vo;
    }

    @Test
    void openOrdersOfTheCompanyOnly() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991591L));
        // Order 991592 has status 1 and 991594 belongs to the other company. 991593 is blocked yet
        // still listed as open, so the blocked flag plays no part in this lookup.
        assertEquals(Arrays.asList(991591L, 991593L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.PESQUISAR_PEDIDO_ABERTO)));
    }

    @Test
    void blockedOrdersWithAndWithoutTheDateFilter() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991591L));
        r.setAttribute("filtrarData", (short) 0);
        r.setAttribute("filtrarCliente", (short) 0);
        // With both filters off, the blocked orders of company 991591 are 991592 and 991593,
        // whatever their status.
        assertEquals(Arrays.asList(991592L, 991593L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.FIND_PEDIDO_BLOQUEADOS)));

        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        // Turning the date filter on with the March period drops 991593, which is dated in April.
        assertEquals(Arrays.asList(991592L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.FIND_PEDIDO_BLOQUEADOS)));
    }

    @Test
    void itemsOfASituationBeforeAndAfterTheirUpdate() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("situacaoItem", ServiceSql.find(CoreDAOFactory.getInstance().getDAOSituacaoItemPedido(), 991591L));
        r.setAttribute("tipoFiltro", (short) 0);
        // Filter type 0 lists both items in situation 991591, although their orders fall in
        // different months.
        assertEquals(Arrays.asList(991591L, 991592L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_ITENS_PEDIDO_SITUACAO_ITEM)));
        r.setAttribute("tipoFiltro", (short) 1);
        r.setAttribute("dataIn", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("31/03/2026"));
        // Filter type 1 with the March period keeps item 991591 only, because item 991592 sits on
        // order 991593, dated in April.
        assertEquals(Arrays.asList(991591L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_ITENS_PEDIDO_SITUACAO_ITEM)));

        ItemPedidoComercio item = ServiceSql.find(CoreDAOFactory.getInstance().getDAOItemPedidoComercio(), 991591L);
        item.setSituacaoItemPedido(ServiceSql.find(CoreDAOFactory.getInstance().getDAOSituacaoItemPedido(), 991592L));
        r.setAttribute("itensPedido", Arrays.asList(item));
        // The item is reloaded and given situation 991592 in memory; the update service must then
        // write it and return true.
        assertTrue((Boolean) new ServicePedidoComercio().execute(r, ServicePedidoComercio.ATUALIZAR_SIT_ITENS_PEDIDO_COMERCIO));
        r.setAttribute("situacaoItem", ServiceSql.find(CoreDAOFactory.getInstance().getDAOSituacaoItemPedido(), 991592L));
        r.setAttribute("tipoFiltro", (short) 0);
        // Situation 991592 now lists the moved item 991591 together with item 991593, which has no
        // product.
        assertEquals(Arrays.asList(991591L, 991593L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_ITENS_PEDIDO_SITUACAO_ITEM)));
    }

    @Test
    void itemsSoldToTheCustomerAndOrdersWithTitlesInThePeriod() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991591L));
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("pessoa", ServiceSql.find(CoreDAOFactory.getInstance().getDAOPessoa(), 991592L));
        r.setAttribute("produto", ServiceSql.find(CoreDAOFactory.getInstance().getDAOProduto(), 991591L));
        // Item 991591 is the only one on an order with customer 991592 and this product in March.
        // Order 991592 is the only order with a title, and that title's issue date falls in March.
        assertEquals(Arrays.asList(991591L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.PESQUISAR_ITEM_PEDIDO_POR_PRODUTO_AND_PESSOA)));
        assertEquals(Arrays.asList(991592L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.PESQUISAR_PEDIDO_VENDA_FINANCEIRA)));
    }

    @Test
    void deletingAnOrderRemovesItsDeliveryControls() throws Exception {
        PedidoComercio vo = vo(PedidoComercio.class, 991594L);
        // Order 991594 has no title row in SETUP, and an empty title list is passed with it.
        vo.setTitulos(new ArrayList());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        new ServicePedidoComercio().execute(r, ServicePedidoComercio.DELETAR_PEDIDO_COMERCIO);
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(*) from pedido_comercio p left join controle_entrega_ped_com c on c.id_pedido_comercio = p.id_pedido_comercio "
                + "where 991594 in (p.id_pedido_comercio, c.id_pedido_comercio)"));
    }

    @Test
    void closingIsSavedUnlinkedFromItsOrdersAndDeleted() throws Exception {
        FechamentoPedidoComercio f = new FechamentoPedidoComercio();
        f.setValorTotal(300.0);
        f.setValorAcrescimo(0.0);
        f.setValorRecebido(991591.0);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("fechamentoPedidoComercio", f);
        // The received value 991591 marks this closing for CLEANUP. The service returns the saved
        // object, and its generated id then links orders 991591 and 991593 to it with status 1.
        f = (FechamentoPedidoComercio) new ServiceFechamentoPedidoComercio().execute(r, ServiceFechamentoPedidoComercio.SALVAR_FECHAMENTO_PEDIDO_COMERCIO);
        Long id = f.getIdentificador();
        sql("update pedido_comercio set status_pedido = 1, id_fecham_pedido_comercio = " + id + " where id_pedido_comercio in (991591, 991593)");

        f.setValorTotal(100.0);
        r.setAttribute("fechamentoPedidoComercio", f);
        r.setAttribute("pedidos", Arrays.asList((PedidoComercio) ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedidoComercio(), 991593L)));
        // Order 991593 is passed as the one to release. Afterwards only 991591 stays linked,
        // 991593 is back at status 0, and the closing is saved with the new total 100, which is
        // the total of order 991591.
        new ServiceFechamentoPedidoComercio().execute(r, ServiceFechamentoPedidoComercio.SALVAR_FECHAMENTO_AND_ATUALIZAR_PEDIDO_COMERCIO);
        assertEquals(Arrays.asList(991591L), ServiceSql.longs("select id_pedido_comercio from pedido_comercio where id_fecham_pedido_comercio = " + id));
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select status_pedido from pedido_comercio where id_pedido_comercio = 991593"));
        assertEquals(Arrays.asList(100L), ServiceSql.longs("select valor_total from fecham_pedido_comercio where id_fecham_pedido_comercio = " + id));

        PedidoComercio p = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedidoComercio(), 991591L);
        p.setFechamentoPedidoComercio(null);
        r.setAttribute("pedidos", Arrays.asList(p));
        // With its last order unlinked in memory, the closing itself is deleted, so no row remains
        // for its id.
        new ServiceFechamentoPedidoComercio().execute(r, ServiceFechamentoPedidoComercio.SALVAR_PEDIDO_COMERCIO_AND_EXCLUIR_FECHAMENTO);
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(*) from fecham_pedido_comercio where id_fecham_pedido_comercio = " + id));
    }

    @Test
    void productsFoundByNameOrIdWithTheirBasePrice() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991591L));
        // A lowercase part of the name and the id as text both find the product. The first four
        // columns are id, name, unit sigla and the sale price 12.5 from the base table.
        for (String texto : new String[] {"produto vend", "991591"}) {
            r.setAttribute("texto", texto);
            List l = (List) new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_PRODUTOS_BY_TEXTO);
            assertEquals(Arrays.asList(991591L, "PRODUTO VENDAS", "UV15", 12.5), Arrays.asList((Object[]) l.get(0)).subList(0, 4));
        }
        r.setAttribute("texto", "PR");
        // Two letters find nothing, even though the name starts with them.
        assertEquals(new ArrayList(), new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_PRODUTOS_BY_TEXTO));
        // The order screens search the main table of the currency in force on the issue date.
        r.setAttribute("texto", "produto vendas");
        r.setAttribute("moeda", ServiceSql.get(Moeda.class, 991591L));
        r.setAttribute("dataEmissao", DateUtil.strToDate("10/03/2026"));
        OpcoesFaturamento opcoes = new OpcoesFaturamento();
        opcoes.setTipoTabelaPreco((short) 3);
        r.setAttribute("opcoesFaturamento", opcoes);
        // Both order services answer the same request with a map holding the product and its sale
        // price, because the issue date falls within the table's 2026 validity.
        for (CoreService service : new CoreService[] {new ServicePedido(), new ServicePedidoOtimizado()}) {
            Map h = (Map) ((List) service.execute(r, ServicePedido.GET_PRODUTOS_BY_TEXTO_TABELA_PRECO)).get(0);
            assertEquals(991591L, ((Produto) h.get("PRODUTO")).getIdentificador());
            assertEquals(12.5, h.get("VALOR_VENDA"));
        }
        r.setAttribute("dataEmissao", DateUtil.strToDate("10/03/2027"));
        // An issue date in 2027 is outside the table's validity, so the list comes back empty.
        assertEquals(new ArrayList(), new ServicePedidoOtimizado().execute(r, ServicePedidoOtimizado.GET_PRODUTOS_BY_TEXTO_TAB_PRECO));
        // Other table types (1, 2) have no search here.
        opcoes.setTipoTabelaPreco((short) 1);
        // Table type 1 returns null rather than an empty list.
        assertNull(new ServicePedidoOtimizado().execute(r, ServicePedidoOtimizado.GET_PRODUTOS_BY_TEXTO_TAB_PRECO));
        r.setAttribute("produto", ServiceSql.get(Produto.class, 991591L));
        // The coupon price lookup returns rows whose fourth column is the product's sale price,
        // 12.5.
        assertEquals(12.5, ((Object[]) ((List) new ServicePedidoComercio().execute(r, ServicePedidoComercio.GET_TABELA_PRECO_CUPOM_BY_PRODUTO)).get(0))[3]);
    }
}
