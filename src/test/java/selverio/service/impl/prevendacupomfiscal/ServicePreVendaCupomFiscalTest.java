/*
 * Checks the pre-sale service on rows written with native SQL, with CLEANUP and then SETUP before
 * each test and CLEANUP again after it, so every test starts from the same rows. Orders are loaded
 * in their own execute call, carregarPedido also loading the company and product tax links that
 * the item checks read, and are then passed to ServicePreVendaCupomFiscal through request
 * attributes. One request object is reused within a test, each call setting or replacing the
 * attributes it needs. Links made by a generation are checked by loading the order again and
 * asking PEDIDO_HAS_PRE_VENDA.
 */
package selverio.service.impl.prevendacupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.PreVendaCupomFiscal;
import selverio.model.vo.TributacaoItemProduto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Pre-sales of the coupon terminal on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: pre-sale number 77 of a company joins two shop orders; a third order has
 * none, the fourth is worth nothing; order 991453 has a live and a cancelled item of a product
 * taxed for the company.
 */
public class ServicePreVendaCupomFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Statements run in list order, children after parents in SETUP and before them in
         * CLEANUP; a non-String element throws ClassCastException and stops the loop.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Hibernate's get returns null for an id with no row; the id attribute must be a Long.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }

        /**
         * Walks the order inside this execute call: the company, each item's product tax links and
         * the company of each tax item are loaded, so the returned order can be read and handed to
         * the pre-sale service later. An id with no order makes get return null, and
         * p.getEmpresa() then throws NullPointerException.
         */
        public Object carregarPedido(CoreRequestContext r) {
            PedidoComercio p = CoreBdUtil.getInstance().getSession().get(PedidoComercio.class, (Long) r.getAttribute("id"));
            Hibernate.initialize(p.getEmpresa());
            for (ItemPedidoComercio i : p.getItensPedido()) {
                for (TributacaoItemProduto t : i.getProduto().getTributacaoItemProd()) {
                    Hibernate.initialize(t.getTributacaoItem().getEmpresa());
                }
            }
            return p;
        }
    }

    /**
     * In SETUP, order 991453 gets item 991451 (quantity 2, total 5, unit 2.5, addition 1, discount
     * 0.5, live) and item 991452 (quantity 1, total 3, item_cancelado 1).
     */
    private static final String ITEM = "insert into item_pedido_comercio (id_item_pedido_comercio, quantidade_total, valor_total, valor_unitario, valor_acrescimo, "
            + "valor_desconto, item_cancelado, id_pedido_comercio, id_produto) values ";

    /**
     * The last column, id_pre_venda_cp_fiscal, joins an order to a pre-sale or is null.
     */
    private static final String PEDIDO = "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, "
            + "valor_acrescimo, valor_desconto, valor_total, valor_total_bruto, id_empresa, id_pre_venda_cupom_fiscal) values ";

    /**
     * Rows go in foreign-key order. Pre-sale 991451 totals 30, the 10 and 20 of its two orders;
     * order 991452 is inserted before 991451, yet the related-orders lookup is expected in id
     * order. Product 991451 is taxed through tributacao_item_produto 991451, the id the generated
     * item is checked against.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991451, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991451, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991451, 1, current_date, 0, 'EMPRESA PRE VENDA', 991451, 991451)",
        "insert into empresa (id_emp, id_pessoa) values (991451, 991451)",
        "insert into pre_venda_cp_fiscal (id_pre_venda_cp_fiscal, data_atualizacao, data_cadastro, nr_pre_venda, realizado, valor_desconto, valor_total, id_empresa) "
            + "values (991451, current_timestamp, current_date, 77, 0, 0, 30, 991451)",
        PEDIDO + "(991452, current_timestamp, current_date, current_date, 0, 0, 0, 0, 20, 20, 991451, 991451)",
        PEDIDO + "(991451, current_timestamp, current_date, current_date, 0, 0, 0, 0, 10, 10, 991451, 991451)",
        PEDIDO + "(991453, current_timestamp, current_date, current_date, 0, 0, 0, 0, 5, 5, 991451, null)",
        PEDIDO + "(991454, current_timestamp, current_date, current_date, 0, 0, 0, 0, 0, 0, 991451, null)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991451, current_timestamp, current_date, 'ESPECIE PRE', 991451)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991451, current_timestamp, 'TPV')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991451, 0, 1, current_timestamp, current_date, 0, 'PRODUTO PRE', 0, 0, 1, 991451, 991451, 991451)",
        "insert into tributacao_item (id_trib_item, data_atualizacao, id_empresa) values (991451, current_timestamp, 991451)",
        "insert into tributacao_item_produto (id_trib_item_prod, data_atualizacao, id_empresa, id_produto, id_tributacao_item) values (991451, current_timestamp, 991451, 991451, 991451)",
        ITEM + "(991451, 2, 5, 2.5, 1, 0.5, 0, 991453, 991451)",
        ITEM + "(991452, 1, 3, 3, 0, 0, 1, 991453, 991451)"
    };

    /**
     * Items and orders go before the pre-sale they point at. Pre-sale items and pre-sales are
     * deleted by company through a subquery, because the generation tests create pre-sales whose
     * ids the test does not fix.
     */
    private static final String[] CLEANUP = {
        "delete from item_pedido_comercio where id_item_pedido_comercio between 991451 and 991452",
        "delete from pedido_comercio where id_pedido_comercio between 991451 and 991454",
        "delete from item_pre_venda_cp_fiscal where id_pre_venda_cp_fiscal in (select id_pre_venda_cp_fiscal from pre_venda_cp_fiscal where id_empresa = 991451)",
        "delete from pre_venda_cp_fiscal where id_empresa = 991451",
        "delete from tributacao_item_produto where id_trib_item_prod = 991451",
        "delete from tributacao_item where id_trib_item = 991451",
        "delete from produto where id_produto = 991451",
        "delete from unidade_medida where id_unidade_medida = 991451",
        "delete from especie where id_especie = 991451",
        "delete from empresa where id_emp = 991451",
        "delete from pessoa where id_pessoa = 991451",
        "delete from endereco where id_endereco = 991451",
        "delete from complemento where id_complemento = 991451"
    };

    /**
     * Runs once for the class, before store executes its first service call.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP first, so rows left by an interrupted run do not clash with SETUP's fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void orderHasPreSaleOnlyWhenJoinedToOne() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedido", load(PedidoComercio.class, 991451L));
        // Order 991451 was stored with id_pre_venda_cp_fiscal 991451.
        assertTrue((Boolean) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.PEDIDO_HAS_PRE_VENDA));
        request.setAttribute("pedido", load(PedidoComercio.class, 991453L));
        // Order 991453 was stored with null in that column.
        assertFalse((Boolean) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.PEDIDO_HAS_PRE_VENDA));
    }

    @Test
    void preSaleByNumberWithinTheCompanyAndItsOrders() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("nrPreVenda", 77L);
        request.setAttribute("idEmpresa", 991451L);
        // Number 77 of company 991451 is pre-sale 991451; no pre-sale 78 exists when the test
        // starts, so that lookup returns null.
        PreVendaCupomFiscal pre = (PreVendaCupomFiscal) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.FIND_PRE_VENDA_POR_NUMERO_AND_EMPRESA);
        assertEquals(991451L, pre.getIdentificador());
        request.setAttribute("nrPreVenda", 78L);
        assertNull(new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.FIND_PRE_VENDA_POR_NUMERO_AND_EMPRESA));

        request.setAttribute("preVendaCupomFiscal", pre);
        // Both orders stored with pre-sale 991451 come back, by ascending id.
        List pedidos = (List) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.FIND_PEDIDOS_RELACIONADOS_A_PRE_VENDA);
        List<Long> ids = new ArrayList<>();
        for (Object p : pedidos) {
            ids.add(((PedidoComercio) p).getIdentificador());
        }
        assertEquals(List.of(991451L, 991452L), ids);
    }

    @Test
    void preSaleFromOrdersCopiesTheLiveItemsOfOrdersWithAValue() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidos", List.of(pedido(991454L), pedido(991453L)));
        // Order 991454 has no items and total 0, and item 991452 of order 991453 is cancelled, so
        // one item remains: item 991451's quantity 2, total 5, addition 1 and discount 0.5, with
        // its product's tax link 991451.
        PreVendaCupomFiscal pre = (PreVendaCupomFiscal) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.GERAR_PRE_VENDA_FROM_VARIOS_PEDIDO_COMERCIO);
        assertEquals(1, pre.getItensPreVenda().size());
        assertEquals(2.0, pre.getItensPreVenda().get(0).getQuantidade(), 0.001);
        assertEquals(991451L, pre.getItensPreVenda().get(0).getTributacaoItemProduto().getIdentificador());
        assertEquals(5.0, pre.getValorTotal(), 0.001);
        assertEquals(1.0, pre.getValorAcrescimo(), 0.001);
        assertEquals(0.5, pre.getValorDesconto(), 0.001);
        request.setAttribute("pedido", load(PedidoComercio.class, 991453L));
        // The generation linked order 991453 to the new pre-sale, and the freshly loaded order
        // shows it.
        assertTrue((Boolean) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.PEDIDO_HAS_PRE_VENDA));

        request.setAttribute("pedidoComercio", pedido(991453L));
        // A second pre-sale from the same order gets a larger id, the same total 5 and tipoPreco
        // 1.
        PreVendaCupomFiscal outra = (PreVendaCupomFiscal) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.GERAR_PRE_VENDA_FROM_PEDIDO_COMERCIO);
        assertTrue(outra.getIdentificador() > pre.getIdentificador());
        assertEquals(5.0, outra.getValorTotal(), 0.001);
        assertEquals((Short) (short) 1, outra.getTipoPreco());

        request.setAttribute("pedidos", List.of(pedido(991454L)));
        // With order 991454, worth 0, as the only order, the call throws ExceptionService with
        // this message.
        ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.GERAR_PRE_VENDA_FROM_VARIOS_PEDIDO_COMERCIO));
        assertEquals("Informe ao menos um pedido para que seja gerada a venda.", ex.getMessage());
    }

    @Test
    void preSaleFromOrderTakesTheCompanysNextNumberIsFoundByItAndLinksTheOrder() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidoComercio", pedido(991453L));
        PreVendaCupomFiscal pre = (PreVendaCupomFiscal) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.GERAR_PRE_VENDA_FROM_PEDIDO_COMERCIO);
        // The company's only stored number is 77, so the new pre-sale gets 78, which the number
        // lookup then finds.
        assertEquals(78L, pre.getNrPreVenda());
        request.setAttribute("nrPreVenda", 78L);
        request.setAttribute("idEmpresa", 991451L);
        PreVendaCupomFiscal found = (PreVendaCupomFiscal) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.FIND_PRE_VENDA_POR_NUMERO_AND_EMPRESA);
        assertEquals(pre.getIdentificador(), found.getIdentificador());
        request.setAttribute("pedido", load(PedidoComercio.class, 991453L));
        assertTrue((Boolean) new ServicePreVendaCupomFiscal().execute(request, ServicePreVendaCupomFiscal.PEDIDO_HAS_PRE_VENDA));
    }

    /**
     * Uses carregarPedido, so the order reaches the tests with its company and tax links already
     * loaded.
     */
    private static Object pedido(Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("id", id);
        return new ServiceSql().execute(r, "carregarPedido");
    }

    /**
     * Plain load by id, without carregarPedido's extra loading; the raw Class lets callers pass
     * any entity type.
     */
    private static Object load(Class classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return new ServiceSql().execute(r, "carregar");
    }

    /**
     * The whole array runs in one execute call; List.of throws NullPointerException if an element
     * is null.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
