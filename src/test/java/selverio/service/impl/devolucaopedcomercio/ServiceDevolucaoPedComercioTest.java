/*
 * Exercises ServiceDevolucaoPedComercio through execute against fixed database rows. It checks
 * three jobs: summing how much of an order item was returned across returns, finding the return
 * link of an order, and saving and then deleting a return that reverses a representative's
 * commission. Each test starts from the same fixture: store first runs CLEANUP to drop rows left
 * by a stopped run, then SETUP inserts the rows, and remove runs CLEANUP again afterwards. Fixture
 * ids are 991511 and 991512. The cleanup also reaches rows whose ids the service assigns, through
 * the company, order, item or representative they point to.
 */
package selverio.service.impl.devolucaopedcomercio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.DevolucaoPedComercio;
import selverio.model.vo.DevolucaoPedComercioItens;
import selverio.model.vo.DevolucaoPedComercioPedidos;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Returns of commercial orders stored on the Firebird database, read through the service's
 * execute: the quantity of an item returned over every return, and the return of an order.
 */
public class ServiceDevolucaoPedComercioTest {

    /**
     * Column list shared by the two orders in SETUP, each of which appends one values tuple. Both
     * orders have total 100, no discount or surcharge, company 991511 and status 1.
     */
    private static final String PEDIDO = "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, "
            + "valor_acrescimo, valor_desconto, valor_total, valor_total_bruto, id_empresa, status_pedido) values ";
    /**
     * Each order gets one item of 10 units at 10, for a total of 100 with a 5 % commission. Item
     * 991511 belongs to order 991511 and item 991512 to order 991512.
     */
    private static final String ITEM = "insert into item_pedido_comercio (id_item_pedido_comercio, quantidade_total, valor_total, valor_unitario, id_pedido_comercio, id_produto, perc_comissao) values ";
    /**
     * Returned-item rows carry the quantity given back (qtde_devolver), the return they belong to
     * and the order item returned.
     */
    private static final String DEV_ITEM = "insert into devoluc_ped_comercio_itens (id_devoluc_ped_comercio_itens, qtde_devolver, id_devolucao_ped_comercio, id_item_pedido_comercio) values ";

    /**
     * Each row is inserted after the rows its ids point to, so the order matters. Both returns,
     * 991511 and 991512, link order 991511 and give back item 991511 (2 and 3.5 units). That
     * leaves order 991512 and its item 991512 with no return at all, which the tests rely on.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991511, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991511, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991511, 1, current_date, 0, 'EMPRESA DEVOLUCAO', 991511, 991511)",
        "insert into empresa (id_emp, id_pessoa) values (991511, 991511)",
        PEDIDO + "(991511, current_timestamp, current_date, current_date, 0, 0, 0, 0, 100, 100, 991511, 1)",
        PEDIDO + "(991512, current_timestamp, current_date, current_date, 0, 0, 0, 0, 100, 100, 991511, 1)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991511, current_timestamp, current_date, 'ESPECIE DEV', 991511)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991511, current_timestamp, 'UD15')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991511, 0, 1, current_timestamp, current_date, 0, 'PRODUTO DEV', 0, 0, 1, 991511, 991511, 991511)",
        "insert into representante (id_representante, data_atualizacao, data_cadastro, perc_comissao_cupom_fiscal, id_empresa, id_pessoa) values (991511, current_timestamp, current_date, 0, 991511, 991511)",
        ITEM + "(991511, 10, 100, 10, 991511, 991511, 5)",
        ITEM + "(991512, 10, 100, 10, 991512, 991511, 5)",
        "insert into devolucao_ped_comercio (id_devolucao_ped_comercio, id_empresa) values (991511, 991511)",
        "insert into devolucao_ped_comercio (id_devolucao_ped_comercio, id_empresa) values (991512, 991511)",
        "insert into devoluc_ped_comerc_pedidos (id_devoluc_ped_comerc_pedidos, id_devolucao_ped_comercio, id_pedido_comercio) values (991511, 991511, 991511)",
        "insert into devoluc_ped_comerc_pedidos (id_devoluc_ped_comerc_pedidos, id_devolucao_ped_comercio, id_pedido_comercio) values (991512, 991512, 991511)",
        DEV_ITEM + "(991511, 2, 991511, 991511)",
        DEV_ITEM + "(991512, 3.5, 991512, 991511)"
    };

    /**
     * Deletes run children first, the reverse of SETUP. The statements keyed on item 991512, order
     * 991512, company 991511 and representative 991511 remove what the save test creates: its
     * return, order link, returned item, commission entries and the link rows between them, whose
     * ids are not known in advance.
     */
    private static final String[] CLEANUP = {
        "delete from devoluc_ped_comercio_itens where id_devoluc_ped_comercio_itens between 991511 and 991512",
        "delete from devoluc_ped_comerc_pedidos where id_devoluc_ped_comerc_pedidos between 991511 and 991512",
        "delete from devolucao_ped_comercio where id_devolucao_ped_comercio between 991511 and 991512",
        "delete from devoluc_ped_comercio_itens where id_item_pedido_comercio = 991512",
        "delete from devoluc_ped_comerc_pedidos where id_pedido_comercio = 991512",
        "delete from devol_ped_come_lanc_comiss where id_devolucao_ped_comercio in (select id_devolucao_ped_comercio from devolucao_ped_comercio where id_empresa = 991511)",
        "delete from devolucao_ped_comercio where id_empresa = 991511",
        "delete from lanc_comissao_rep where id_representante = 991511",
        "delete from representante where id_representante = 991511",
        "delete from item_pedido_comercio where id_item_pedido_comercio between 991511 and 991512",
        "delete from pedido_comercio where id_pedido_comercio between 991511 and 991512",
        "delete from produto where id_produto = 991511",
        "delete from unidade_medida where id_unidade_medida = 991511",
        "delete from especie where id_especie = 991511",
        "delete from empresa where id_emp = 991511",
        "delete from pessoa where id_pessoa = 991511",
        "delete from endereco where id_endereco = 991511",
        "delete from complemento where id_complemento = 991511"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    /**
     * Cleaning before inserting keeps rows left by a run that stopped midway from colliding with
     * the fixture ids.
     */
    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Hands the statements to ServiceSql.run, the helper kept in ServiceRotaClientePedidoTest.
     */
    private static void sql(String... statements) throws Exception {
        ServiceSql.run(statements);
    }

    /**
     * Only the identifier is set, and the quantity job still returns 5.5 for it, so the lookup
     * needs nothing else from the item.
     */
    private static ItemPedidoComercio item(Long id) {
        ItemPedidoComercio i = new ItemPedidoComercio();
        i.setIdentificador(id);
        return i;
    }

    /**
     * Loads the stored order by primary key through its DAO, so the service receives an entity
     * read from the database rather than a bare id holder.
     */
    private static PedidoComercio pedido(Long id) throws Exception {
        return (PedidoComercio) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPedidoComercio(), id);
    }

    @Test
    void returnedQuantityAddsEveryReturnOfTheItem() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("itemPedidoComercio", item(991511L));
        // Item 991511 was given back twice, 2 units in return 991511 and 3.5 in return 991512, so
        // the sum is 5.5.
        assertEquals(5.5, (Double) new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.QTDE_ITEM_PEDIDO_COMERCIO_DEVOLVIDO), 0.0001);
        r.setAttribute("itemPedidoComercio", item(991512L));
        // Item 991512 has no returned rows, and the job yields 0.0 for it.
        assertEquals(0.0, (Double) new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.QTDE_ITEM_PEDIDO_COMERCIO_DEVOLVIDO), 0.0001);
    }

    @Test
    void firstReturnOfTheOrderOrNone() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pedidoComercio", pedido(991511L));
        // Order 991511 is linked by both 991511 and 991512; the link expected back is 991511.
        DevolucaoPedComercioPedidos d = (DevolucaoPedComercioPedidos) new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.EXISTE_PEDIDO_COMERCIO_DEVOLVIDO);
        assertEquals(991511L, d.getIdentificador());
        r.setAttribute("pedidoComercio", pedido(991512L));
        // Order 991512 has no link to any return, so the job gives null.
        assertNull(new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.EXISTE_PEDIDO_COMERCIO_DEVOLVIDO));
    }

    @Test
    void savingReversesTheCommissionOfTheReturnedItemsThenDeleting() throws Exception {
        // The order's title carries representative 991511, whose commission the save is expected
        // to reverse. This in-memory list is set as the titles of the order loaded below.
        Titulo t = new Titulo();
        TituloRepresentante tr = new TituloRepresentante();
        tr.setRepresentante(ServiceSql.find(CoreDAOFactory.getInstance().getDAORepresentante(), 991511L));
        t.setRepresentantes(Arrays.asList(tr));
        PedidoComercio p = pedido(991512L);
        p.setTitulos(Arrays.asList(t));
        DevolucaoPedComercio d = new DevolucaoPedComercio();
        d.setEmpresa(p.getEmpresa());
        // No settlement title is generated (0), while a commission reversal entry is requested
        // (1), dated now.
        d.setGerarTituloBaixaDevolucao((short) 0);
        d.setGerarLancamentoEstornoComissao((short) 1);
        d.setDataLancamentoEstornoComissao(new Date());
        // The return and its order link point at each other, and the return holds the link in its
        // list; the returned item below is wired the same way.
        DevolucaoPedComercioPedidos dp = new DevolucaoPedComercioPedidos();
        dp.setPedidoComercio(p);
        dp.setDevolucaoPedComercio(d);
        d.setPedidosDevolvidos(Arrays.asList(dp));
        DevolucaoPedComercioItens di = new DevolucaoPedComercioItens();
        di.setItemPedidoComercio(ServiceSql.find(CoreDAOFactory.getInstance().getDAOItemPedidoComercio(), 991512L));
        // 2 of item 991512's 10 units are given back. With an item total of 100 that is 100 / 10 ×
        // 2 = 20 in value, and 5 % of 20 gives the entry of 1 expected below.
        di.setQtdeDevolver(2.0);
        di.setDevolucaoPedComercio(d);
        d.setDevolucaoItens(Arrays.asList(di));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("devolucaoPedComercio", d);
        // The saved return comes back with its new identifier, which the query below uses to reach
        // the commission entry through the link table.
        d = (DevolucaoPedComercio) new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.SALVAR_DEVOLUCAO_PED_COMERCIO);
        // 2 of 10 units of an item of 100 at 5 %.
        assertEquals(Arrays.asList(1L), ServiceSql.longs("select l.valor from lanc_comissao_rep l join devol_ped_come_lanc_comiss d on d.id_lancamen_comissao_represent = l.id_lanc_comissao_rep "
                + "where d.id_devolucao_ped_comercio = " + d.getIdentificador()));

        r.setAttribute("devolucaoPedComercio", d);
        // The count of 0 shows that the returned-item row the save wrote for item 991512 went away
        // with the return, since SETUP wrote none for that item.
        new ServiceDevolucaoPedComercio().execute(r, ServiceDevolucaoPedComercio.DELETAR_DEVOLUCAO_PED_COMERCIO);
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(*) from devoluc_ped_comercio_itens where id_item_pedido_comercio = 991512"));
    }
}
