/*
 * Checks the generic finders and the save of synchronized data of ServiceWebService, each reached
 * by passing an operation constant to execute with its inputs set as request attributes. The
 * holidays that ServiceFeriadoTest stores are loaded once before all tests and removed once after
 * them, so every test reads and writes the same rows. The finders return lists of maps keyed by
 * the query's column aliases. The save test changes one of those rows, so anything run after it
 * sees the new description.
 */
package selverio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Feriado;
import selverio.service.CoreRequestContext;
import selverio.service.impl.feriado.ServiceFeriadoTest;

/**
 * The generic finders and the save of synchronized data, through execute, on the holidays that
 * ServiceFeriadoTest stores.
 */
public class ServiceWebServiceTest {

    /**
     * The aliases id and descricao become the map keys that the finder tests read.
     */
    static final String QUERY = "select generic.identificador as id, generic.descricao as descricao from Feriado generic";

    @BeforeAll
    static void store() throws Exception {
        // Runs once for the class, so the stored rows persist across all three tests.
        ServiceFeriadoTest.store();
    }

    @AfterAll
    static void remove() throws Exception {
        ServiceFeriadoTest.remove();
    }

    /**
     * With the last synchronization time the rows updated at or after that time come back, as maps
     * by alias.
     */
    @Test
    void genericFinder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("query", QUERY);
        r.setAttribute("ultimaSincronizacao", Timestamp.valueOf("2026-01-02 03:04:05"));
        List<Map> rows = (List<Map>) new ServiceWebService().execute(r, ServiceWebService.GENERIC_FINDER);
        // The table may hold other holidays, so only ids 998100 to 998199 are kept. For example,
        // 998104 / 100 = 9981 is kept, while 998203 / 100 = 9982 is dropped.
        rows.removeIf(m -> (Long) m.get("id") / 100 != 9981);
        // The query has no order by, so sorting by id makes positions 0 and 1 predictable for the
        // asserts.
        rows.sort(Comparator.comparing(m -> (Long) m.get("id")));
        assertEquals(2, rows.size());
        assertEquals(998101L, rows.get(0).get("id"));
        assertEquals("NATAL", rows.get(0).get("descricao"));
        assertEquals(998104L, rows.get(1).get("id"));
    }

    @Test
    void genericFinderByPrimaryKey() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("query", QUERY + " where generic.identificador = :identificador");
        r.setAttribute("identificador", 998103L);
        List<Map> rows = (List<Map>) new ServiceWebService().execute(r, ServiceWebService.GENERIC_FINDER_BY_PRIMARY_KEY);
        assertEquals(1, rows.size());
        assertEquals("ANIVERSARIO DA CIDADE", rows.get(0).get("descricao"));
    }

    /**
     * The entity sent by the other side is merged and committed.
     */
    @Test
    void saveSyncData() throws Exception {
        // Loads the stored entity through SpedSql.find and changes only its description before
        // handing it to the service.
        Feriado f = find(Feriado.class, 998104L);
        f.setDescricao("INATIVO ALTERADO");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("entity", f);
        Feriado salvo = (Feriado) new ServiceWebService().execute(r, ServiceWebService.SAVE_SYNC_DATA);
        assertEquals(998104L, salvo.getIdentificador());
        // The row is read again from the database, so the change is confirmed as committed and not
        // only present on the returned object.
        assertEquals("INATIVO ALTERADO", find(Feriado.class, 998104L).getDescricao());
    }
}
