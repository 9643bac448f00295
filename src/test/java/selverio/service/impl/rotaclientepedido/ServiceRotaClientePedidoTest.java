/*
 * Checks that ServiceRotaClientePedido.SINC_ROTA_CLIENTE_GR_CIDADES adds to a route the billing
 * units located in the cities of the route's city group. The fixture is plain SQL. ServiceSql, a
 * CoreService subclass, runs native queries on the session from CoreBdUtil inside execute, and its
 * static helpers wrap each call in a fresh CoreRequestContext. Before each test CLEANUP runs and
 * then SETUP, so rows left by an aborted run cannot clash with the fixed ids. CLEANUP runs again
 * after each test.
 */
package selverio.service.impl.rotaclientepedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Customer routes with a city group on the Firebird database, synchronised through the service's
 * execute: the billing units in the group's cities join the route once, after its last number.
 */
public class ServiceRotaClientePedidoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each element of the "sql" list, cast to String, with executeUpdate in list order. A
         * non-String element fails the cast and nothing is returned because only the side effects
         * count.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object listarSql(CoreRequestContext r) {
            // Hibernate's list() gives an Object[] per row when the query has several columns.
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }

        /** Runs the statements in one transaction (the sales tests' fixture). */
        public static void run(String... statements) throws Exception {
            // The method to run is named as a string to execute, so renaming executarSql breaks
            // this call without a compile error.
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("sql", Arrays.asList(statements));
            new ServiceSql().execute(r, "executarSql");
        }

        public Object carregar(CoreRequestContext r) {
            // Session.get returns null when no row has that id, so callers of get must handle
            // null.
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }

        /** The stored row of an entity that has no DAO getter. */
        public static <T> T get(Class<T> classe, Long id) throws Exception {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("classe", classe);
            r.setAttribute("id", id);
            // The unchecked cast to T only fails later, where the caller uses the result as the
            // wrong type.
            return (T) new ServiceSql().execute(r, "carregar");
        }

        /** The rows of the query; a single column comes as its values. */
        public static List query(String sql) throws Exception {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("sql", sql);
            return (List) new ServiceSql().execute(r, "listarSql");
        }

        /** The single numeric column of the query, as longs. */
        public static List<Long> longs(String sql) throws Exception {
            List<Long> l = new ArrayList<Long>();
            for (Object n : query(sql)) {
                // Each value is cast to Number, so a null or non-numeric column throws here.
                l.add(((Number) n).longValue());
            }
            return l;
        }

        /** The stored row, loaded as the screens load it. */
        public static <T> T find(CoreBaseDAO dao, Long id) throws Exception {
            return (T) CoreService.simpleFindByPrimaryKey(dao, id);
        }
    }

    /**
     * Column list shared by the three unit inserts; each SETUP line appends its own values tuple.
     */
    private static final String UNIDADE = "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, unidade_fat_padrao, usar_como_endereco_ent, "
            + "id_cliente, id_endereco, id_pessoa) values ";

    /**
     * Inserts run parents before children. Only city 991551 is in group 991551. Unit 991551 is
     * already on the route at number 3, unit 991552 has an address in the grouped city, and unit
     * 991553 has an address in city 991552, outside the group.
     */
    private static final String[] SETUP = {
        "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991551, '99', 'UF ROTA', 0, 'ZR')",
        "insert into cidade (id_cidade, descricao, id_uf) values (991551, 'CIDADE ROTA 1', 991551)",
        "insert into cidade (id_cidade, descricao, id_uf) values (991552, 'CIDADE ROTA 2', 991551)",
        "insert into complemento (id_complemento, data_atualizacao) values (991551, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991551, 'CENTRO', '35500000', '1', 991551)",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991552, 'CENTRO', '35500000', '2', 991551)",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991553, 'CENTRO', '35500000', '3', 991552)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991551, 1, current_date, current_timestamp, 0, 'CLIENTE ROTA', 991551, 991551)",
        "insert into empresa (id_emp, id_pessoa) values (991551, 991551)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991551, current_timestamp, current_date, 991551, 991551)",
        UNIDADE + "(991551, current_timestamp, 'UNIDADE JA NA ROTA', 0, 0, 991551, 991551, 991551)",
        UNIDADE + "(991552, current_timestamp, 'UNIDADE NOVA', 0, 0, 991551, 991552, 991551)",
        UNIDADE + "(991553, current_timestamp, 'UNIDADE OUTRA CIDADE', 0, 0, 991551, 991553, 991551)",
        "insert into grupo_cidades (id_grupo_cidades, data_atualizacao, descricao) values (991551, current_timestamp, 'GRUPO ROTA')",
        "insert into grupo_cidades_cidade (id_grupo_cidades_cidade, ativo, data_atualizacao, id_cidade, id_grupo_cidade) values (991551, 1, current_timestamp, 991551, 991551)",
        "insert into rota_clientes (id_rota_clientes, data_atualizacao, data_cadastro, descricao, id_empresa, id_grupo_cidades) values (991551, current_timestamp, current_date, 'ROTA', 991551, 991551)",
        "insert into rota_clientes_item (id_rota_clientes_item, data_atualizacao, nr_sequencial, id_rota_clientes, id_unidade_fat_cliente) values (991551, current_timestamp, 3, 991551, 991551)"
    };

    /**
     * Deletes run in the reverse of SETUP so no row is removed while another still references it.
     * Route items are deleted by route id, which also removes the items the service adds.
     */
    private static final String[] CLEANUP = {
        "delete from rota_clientes_item where id_rota_clientes = 991551",
        "delete from rota_clientes where id_rota_clientes = 991551",
        "delete from grupo_cidades_cidade where id_grupo_cidades_cidade = 991551",
        "delete from grupo_cidades where id_grupo_cidades = 991551",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente between 991551 and 991553",
        "delete from cliente where id_cliente = 991551",
        "delete from empresa where id_emp = 991551",
        "delete from pessoa where id_pessoa = 991551",
        "delete from endereco where id_endereco between 991551 and 991553",
        "delete from complemento where id_complemento = 991551",
        "delete from cidade where id_cidade in (991551, 991552)",
        "delete from uf where id_uf = 991551"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Running CLEANUP first lets the inserts succeed even after an earlier run stopped before
        // its own cleanup.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Does what ServiceSql.run does: all statements in one execute call.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static List itensRota() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Ordering by nr_sequencial makes index 0 the existing item and index 1 the added one.
        // Each row is an Object[] of unit id and number.
        r.setAttribute("sql", "select id_unidade_fat_cliente, nr_sequencial from rota_clientes_item where id_rota_clientes = 991551 order by nr_sequencial");
        return (List) new ServiceSql().execute(r, "listarSql");
    }

    @Test
    void unitsOfTheGroupCitiesJoinTheRouteOnce() throws Exception {
        new ServiceRotaClientePedido().execute(new CoreRequestContext(), ServiceRotaClientePedido.SINC_ROTA_CLIENTE_GR_CIDADES);
        List itens = itensRota();
        // Two items: unit 991551 stays and unit 991552 joins, while unit 991553 is left out
        // because its city is not in the group.
        assertEquals(2, itens.size());
        assertEquals(991552L, ((Number) ((Object[]) itens.get(1))[0]).longValue());
        // The new item gets the last number plus one: 3 + 1 = 4.
        assertEquals(4, ((Number) ((Object[]) itens.get(1))[1]).intValue());
        // A second run finds nothing new.
        new ServiceRotaClientePedido().execute(new CoreRequestContext(), ServiceRotaClientePedido.SINC_ROTA_CLIENTE_GR_CIDADES);
        assertEquals(2, itensRota().size());
    }
}
