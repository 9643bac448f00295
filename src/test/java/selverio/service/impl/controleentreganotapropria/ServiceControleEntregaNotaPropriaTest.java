/*
 * Tests the delivered quantity and remaining balance that the delivery-control service reports for
 * items of an own note, an NFC-e and an order. A nested helper service runs raw SQL and loads
 * entities by id through the same execute entry point, so setup, cleanup and loading go through
 * the service layer like the calls under test. Each test deletes and then reinserts a fixed graph
 * of rows with ids around 998821. It then loads the parent entity, passes it as a request
 * attribute and checks the map rows or totals returned.
 */
package selverio.service.impl.controleentreganotapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.NFCe;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Delivery balances of own notes, NFC-e and orders stored on Firebird, read through the service's
 * execute.
 */
public class ServiceControleEntregaNotaPropriaTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each element of the sql list in order as a native update, casting it to String; a
         * non-string element throws ClassCastException and the rest of the list is skipped. Update
         * counts are discarded and the method returns null.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object carregar(CoreRequestContext r) {
            // Session.get returns null when no row has that id, so load yields null for a missing
            // entity instead of throwing.
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Shared column list for the note-item inserts. In each appended value tuple, quantidade_total
     * is the ninth value: 10 for item 998821 and 4 for item 998822.
     */
    private static final String ITEM_NOTA = "insert into item_nota_propria (id_item_nota_propria, perc_comissao, vr_desconto_nao_dest, vr_frete_nao_dest, vr_seguro, "
            + "vr_seguro_nao_dest, vr_servico, desativa_movimento, quantidade_total, id_nota_fiscal_propria, id_produto) values ";

    /**
     * Rows go in parent-first order. Item 998821 gets two deliveries under two separate controls,
     * of 3 and 2.5. That gives 5.5 delivered and 10 - 5.5 = 4.5 left. Item 998822 has no delivery.
     * The NFC-e item has quantity 7 and the order item 6, and neither has a delivery.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (998821, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998821, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998821, 1, current_date, 0, 'EMPRESA ENTREGA', 998821, 998821)",
        "insert into empresa (id_emp, id_pessoa) values (998821, 998821)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (998821, current_timestamp, current_date, 'ESPECIE ENTREGA', 998821)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (998821, current_timestamp, 'UEN')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (998821, 0, 1, current_timestamp, current_date, 0, 'PRODUTO ENTREGA', 0, 0, 1, 998821, 998821, 998821)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa) values (998821, current_date, current_date, '1', 998821)",
        ITEM_NOTA + "(998821, 0, 0, 0, 0, 0, 0, 0, 10, 998821, 998821)",
        ITEM_NOTA + "(998822, 0, 0, 0, 0, 0, 0, 0, 4, 998821, 998821)",
        "insert into controle_entrega_nota_propia (id_controle_entrega_nota_prop, id_nota_propria) values (998821, 998821)",
        "insert into controle_entrega_nota_propia (id_controle_entrega_nota_prop, id_nota_propria) values (998822, 998821)",
        "insert into item_controle_entrega_nota_p (id_item_controle_entreg_nota_p, id_controle_entrega_nota_prop, id_item_nota_propria, qtde_entregue) values (998821, 998821, 998821, 3)",
        "insert into item_controle_entrega_nota_p (id_item_controle_entreg_nota_p, id_controle_entrega_nota_prop, id_item_nota_propria, qtde_entregue) values (998822, 998822, 998821, 2.5)",
        "insert into nfce (id_nfce) values (998821)",
        "insert into nfce_item (id_nfce_item, id_nfce, id_produto, quantidade_comercial) values (998821, 998821, 998821, 7)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (998821, 1, current_timestamp, current_date, 'NAT ENTREGA', 1, '1', 0, 998821)",
        "insert into pedido (id_pedido, data_atualizacao, data_cadastro, data_emissao, data_previsao_saida, nr_total_itens, perc_desconto, perc_desp_acessorio, perc_frete, "
            + "perc_seguro, qtde_total_itens, valor_banco_credito, valor_desconto, valor_desp_acessorio, valor_frete, valor_seguro, valor_total, valor_total_bruto, "
            + "valor_total_custo, id_empresa, id_natureza_operacao) values (998821, current_timestamp, current_date, current_date, current_date, 1, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 998821, 998821)",
        "insert into item_pedido (id_item_pedido, perc_comissao, perc_desconto, perc_desp_acessoria, perc_frete, perc_seguro, quantidade_total, valor_banco_de_credito, "
            + "valor_custo, valor_desconto, valor_desp_acessoria, valor_fabrica, valor_frete, valor_seguro, valor_total, valor_total_bruto, valor_unitario, id_pedido, id_produto) "
            + "values (998821, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 998821, 998821)"
    };

    /**
     * Reverses the setup order, children first, so each delete runs only after every row that
     * references it is gone.
     */
    private static final String[] CLEANUP = {
        "delete from item_pedido where id_item_pedido = 998821",
        "delete from pedido where id_pedido = 998821",
        "delete from natureza_operacao where id_natureza_operacao = 998821",
        "delete from nfce_item where id_nfce_item = 998821",
        "delete from nfce where id_nfce = 998821",
        "delete from item_controle_entrega_nota_p where id_item_controle_entreg_nota_p in (998821, 998822)",
        "delete from controle_entrega_nota_propia where id_controle_entrega_nota_prop in (998821, 998822)",
        "delete from item_nota_propria where id_item_nota_propria in (998821, 998822)",
        "delete from nota_propria where id_nota_propria = 998821",
        "delete from produto where id_produto = 998821",
        "delete from unidade_medida where id_unidade_medida = 998821",
        "delete from especie where id_especie = 998821",
        "delete from empresa where id_emp = 998821",
        "delete from pessoa where id_pessoa = 998821",
        "delete from endereco where id_endereco = 998821",
        "delete from complemento where id_complemento = 998821"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Deleting first clears rows left by a run that stopped before cleanup, since those would
        // make the fixed-id inserts fail.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Wraps the statements in one list under the sql attribute, so the whole batch runs in a
     * single execute call of executarSql.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Sets one attribute and invokes the operation named by method, returning its raw result for
     * the caller to cast.
     */
    private static Object run(String method, String attr, Object value) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(attr, value);
        return new ServiceControleEntregaNotaPropria().execute(r, method);
    }

    /**
     * Fetches an entity through the helper service, so the tests pass loaded entities rather than
     * hand-built ones to the service under test.
     */
    private static Object load(Class classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return new ServiceSql().execute(r, "carregar");
    }

    /**
     * Row values come back with no fixed numeric type, so each is read through Number and widened
     * to double; a missing or null column throws NullPointerException.
     */
    private static double num(Map row, String key) {
        return ((Number) row.get(key)).doubleValue();
    }

    @Test
    void ownNoteBalanceSumsEveryDelivery() throws Exception {
        NotaFiscalPropria nota = (NotaFiscalPropria) load(NotaFiscalPropria.class, 998821L);
        List<Map> rows = (List<Map>) run(ServiceControleEntregaNotaPropria.GET_SALDO_ITEM_CONTROLE_ENTREGA_NOTA_PROPRIA, "notaFiscalPropria", nota);
        // One row per note item. The following assertions expect item 998821 first, so they depend
        // on the order in which the service returns the rows.
        assertEquals(2, rows.size());
        assertEquals(998821L, ((Number) rows.get(0).get("ID_ITEM")).longValue());
        assertEquals(5.5, num(rows.get(0), "QTDE_ENTREGUE"), 1e-9);
        // Item 998821 has 10 units, 3 + 2.5 = 5.5 delivered, and 10 - 5.5 = 4.5 remaining.
        assertEquals(4.5, num(rows.get(0), "SALDO"), 1e-9);
        // An item with no delivery keeps its whole quantity.
        assertEquals(0.0, num(rows.get(1), "QTDE_ENTREGUE"), 1e-9);
        assertEquals(4.0, num(rows.get(1), "SALDO"), 1e-9);

        ItemNotaFiscalPropria item = (ItemNotaFiscalPropria) load(ItemNotaFiscalPropria.class, 998821L);
        // The per-item total equals the 5.5 summed in the balance row, so both operations count
        // both deliveries.
        assertEquals(5.5, (Double) run(ServiceControleEntregaNotaPropria.GET_QTDE_ENTREGUE_ITEM_NOTA_PROPRIA, "itemNotaPropria", item), 1e-9);
        item = (ItemNotaFiscalPropria) load(ItemNotaFiscalPropria.class, 998822L);
        // With no delivery the total is 0.0 rather than null, which lets the Double unbox in the
        // assertion.
        assertEquals(0.0, (Double) run(ServiceControleEntregaNotaPropria.GET_QTDE_ENTREGUE_ITEM_NOTA_PROPRIA, "itemNotaPropria", item), 1e-9);
    }

    @Test
    void nfceBalanceIsItsWholeQuantity() throws Exception {
        NFCe nfce = (NFCe) load(NFCe.class, 998821L);
        List<Map> rows = (List<Map>) run(ServiceControleEntregaNotaPropria.GET_SALDO_ITEM_CONTROLE_ENTREGA_NFCE, "nfce", nfce);
        assertEquals(1, rows.size());
        // No delivery exists for NFC-e item 998821, so its balance is its full quantity of 7.
        assertEquals(7.0, num(rows.get(0), "SALDO"), 1e-9);

        NFCeItem item = (NFCeItem) load(NFCeItem.class, 998821L);
        assertEquals(0.0, (Double) run(ServiceControleEntregaNotaPropria.GET_QTDE_ENTREGUE_ITEM_NFCE, "nfceItem", item), 1e-9);
    }

    @Test
    void orderBalanceIsItsWholeQuantity() throws Exception {
        Pedido pedido = (Pedido) load(Pedido.class, 998821L);
        List<Map> rows = (List<Map>) run(ServiceControleEntregaNotaPropria.GET_SALDO_ITEM_CONTROLE_ENTREGA_PEDIDO, "pedido", pedido);
        assertEquals(1, rows.size());
        // The order row carries the product name under PRODUTO, and its balance is the item's full
        // quantity of 6.
        assertEquals("PRODUTO ENTREGA", rows.get(0).get("PRODUTO"));
        assertEquals(6.0, num(rows.get(0), "SALDO"), 1e-9);

        ItemPedido item = (ItemPedido) load(ItemPedido.class, 998821L);
        assertEquals(0.0, (Double) run(ServiceControleEntregaNotaPropria.GET_QTDE_ENTREGUE_ITEM_PEDIDO, "itemPedido", item), 1e-9);
    }
}
