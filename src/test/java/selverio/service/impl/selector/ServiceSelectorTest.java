/*
 * Stores three search_class rows and asks ServiceSelector for those whose descricao starts with
 * the typed text, passing the DAO, the text and the field name through execute. Rows are written
 * and removed through the executarSql operation of the ServiceSql imported from
 * ServiceCentroEstoqueTest.
 */
package selverio.service.impl.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.SearchClass;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The choice list of a selector: records of the DAO's entity whose field starts with the typed
 * text, through execute.
 */
public class ServiceSelectorTest {

    /**
     * Two descriptions start with SELTESTE and one only contains it, so the third row checks that
     * the match is made on the start of the field.
     */
    private static final String[] SETUP = {
        "insert into search_class (id_search_class, descricao, vo_class) values (991821, 'SELTESTE BETA', 'teste.bi18.Sel')",
        "insert into search_class (id_search_class, descricao, vo_class) values (991822, 'SELTESTE ALFA', 'teste.bi18.Sel')",
        "insert into search_class (id_search_class, descricao, vo_class) values (991823, 'OUTRO SELTESTE', 'teste.bi18.Sel')"
    };

    private static final String[] CLEANUP = {
        "delete from search_class where id_search_class between 991821 and 991823"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void recordsStartingWithTheTextOrderedByTheField() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dao", CoreDAOFactory.getInstance().getDAOSearchClass());
        // The text is lower case while the descriptions are upper case, so the expected hits show
        // the match ignores case.
        r.setAttribute("text", "selteste");
        r.setAttribute("searchField", "descricao");
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceSelector().execute(r, ServiceSelector.GET_SELECTOR_LIST)) {
            ids.add(((SearchClass) o).getIdentificador());
        }
        // ALFA sorts before BETA, so 991822 comes ahead of 991821 even though it was inserted
        // later, and 991823 is left out.
        assertEquals(Arrays.asList(991822L, 991821L), ids);
    }
}
