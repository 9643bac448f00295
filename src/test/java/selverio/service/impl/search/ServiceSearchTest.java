/*
 * Stores one search_class row before each test and deletes it after, then looks settings up by
 * class name through ServiceSearch.execute with FIND_SEARCH_CLASS_BY_CLASS. Rows are written and
 * removed through the executarSql operation of the ServiceSql class imported from
 * ServiceCentroEstoqueTest.
 */
package selverio.service.impl.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.SearchClass;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Search settings stored for an entity class, looked up by the class name through execute.
 */
public class ServiceSearchTest {

    private static final String[] SETUP = {
        "insert into search_class (id_search_class, descricao, vo_class) values (991801, 'PESQUISA TESTE', 'teste.bi18.Pessoa')"
    };

    private static final String[] CLEANUP = {
        "delete from search_class where id_search_class = 991801"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs before setup as well, so a row left by an interrupted earlier run cannot
        // make the insert collide with the fixed id.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * The statements travel as the list attribute sql, which the executarSql operation reads.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static SearchClass find(String voClass) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("voClass", voClass);
        return (SearchClass) new ServiceSearch().execute(r, ServiceSearch.FIND_SEARCH_CLASS_BY_CLASS);
    }

    @Test
    void findsTheSettingsOfTheNamedClassOnly() throws Exception {
        SearchClass found = find("teste.bi18.Pessoa");
        assertEquals(991801L, found.getIdentificador());
        assertEquals("PESQUISA TESTE", found.getDescricao());
        // A class name with no stored row gives null rather than an exception.
        assertNull(find("teste.bi18.Outra"));
    }
}
