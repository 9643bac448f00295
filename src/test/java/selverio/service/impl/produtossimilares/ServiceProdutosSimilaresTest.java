/*
 * Saves a group of three similar products through DAOProdutosSimilares, reads it back, and asks
 * ServiceProdutosSimilares for the products similar to one of them. Before each test, store clears
 * old rows, loads the stock test's setup rows chosen by naFaixa for "96371" (these give product
 * 963711), and inserts products 963712 and 963713. After each test, remove deletes them again. The
 * read-back goes through ServiceLeitura, so the group's item list and each item's product are
 * walked while the service's session is open.
 */
package selverio.service.impl.produtossimilares;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.dao.impl.DAOProdutosSimilares;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutosSimilares;
import selverio.model.vo.ProdutosSimilaresItens;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.start.MentorStart;

/**
 * A group of three similar products (the stock fixture's product 963711 and two more) saved with its items and read back.
 */
public class ServiceProdutosSimilaresTest {

    /**
     * Prefix of a product insert. store appends two value tuples whose last three columns
     * (company, species and unit) all use id 963711, so these inserts can only run after the stock
     * setup rows are loaded.
     */
    private static final String PRODUTO = "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, "
            + "perc_red_irrf, peso_embalagem, peso_unitario, id_empresa, id_especie, id_unidade_medida) values ";

    /**
     * Items are deleted first because they refer to both the group and the products. The item
     * delete also covers 963711, but product 963711 itself is left to the stock test's cleanup,
     * which remove runs next.
     */
    private static final String[] CLEANUP = {
        "delete from produtos_similares_itens where id_produto between 963711 and 963713",
        "delete from produtos_similares where descricao = 'SIMILARES 96371'",
        "delete from produto where id_produto in (963712, 963713)"
    };

    /** Reads the stored group's item products, in list order, inside the service transaction. */
    public static class ServiceLeitura extends CoreService {

        public Object produtosDoGrupo(CoreRequestContext r) {
            ProdutosSimilares g = CoreBdUtil.getInstance().getSession().get(ProdutosSimilares.class, (Long) r.getAttribute("id"));
            List<Long> ids = new ArrayList<>();
            for (ProdutosSimilaresItens i : g.getProdutosSimilaresItens()) {
                // A null slot in the item list is recorded as null instead of being dereferenced.
                // A gap then shows up as a mismatch in the test's assertion rather than a
                // NullPointerException.
                ids.add(i == null ? null : i.getProduto().getIdentificador());
            }
            return ids;
        }
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Running remove first clears anything an aborted earlier run may have left, so the
        // fixed-key inserts below do not collide with old rows.
        remove();
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "96371"));
        sql(PRODUTO + "(963712, 0, 1, current_timestamp, current_date, 0, 'SIMILAR 963712', 0, 0, 1, 963711, 963711, 963711)",
                PRODUTO + "(963713, 0, 1, current_timestamp, current_date, 0, 'SIMILAR 963713', 0, 0, 1, 963711, 963711, 963711)");
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
        // The test's own rows go before the stock cleanup because the two extra products point at
        // the stock setup's company, species and unit 963711.
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96371"));
    }

    private static Produto produto(long id) throws Exception {
        return (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), id);
    }

    /**
     * The three new items, one changed and the group saved again, come back as three in the order saved; each product's
     * similar ones are the other two.
     */
    @Test
    void salvarGrupoEBuscarSimilares() throws Exception {
        ProdutosSimilares grupo = new ProdutosSimilares();
        grupo.setDescricao("SIMILARES 96371");
        // Ids 963711 to 963713 inclusive give three items. Each one points back at the group so it
        // is stored under the group's key.
        for (long id = 963711; id <= 963713; id++) {
            ProdutosSimilaresItens i = new ProdutosSimilaresItens();
            i.setProduto(produto(id));
            i.setProdutosSimilares(grupo);
            grupo.getProdutosSimilaresItens().add(i);
        }
        CoreService.simpleSave(new DAOProdutosSimilares(), grupo);
        // Item 1 belongs to product 963712. Saving the same group object a second time must update
        // the stored rows rather than add new ones, because the read-back still expects exactly
        // three items in save order.
        grupo.getProdutosSimilaresItens().get(1).setObservacao("ALTERADO");
        CoreService.simpleSave(new DAOProdutosSimilares(), grupo);

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("id", grupo.getIdentificador());
        assertEquals(List.of(963711L, 963712L, 963713L), new ServiceLeitura().execute(r, "produtosDoGrupo"));

        r.setAttribute("produto", produto(963711L));
        List similares = (List) new ServiceProdutosSimilares().execute(r, ServiceProdutosSimilares.FIND_PRODUTOS_SIMILARES);
        List<Long> ids = new ArrayList<>();
        for (Object p : similares) {
            ids.add(((Produto) p).getIdentificador());
        }
        // The service's order is not part of the check. Sorting with a null comparator uses the
        // Longs' natural order, which makes the comparison independent of order.
        ids.sort(null);
        assertEquals(List.of(963712L, 963713L), ids);
    }
}
