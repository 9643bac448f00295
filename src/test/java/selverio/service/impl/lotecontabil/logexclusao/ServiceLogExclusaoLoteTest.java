/*
 * Saves three deletion logs before each test and deletes them after it, then runs the batch-number
 * search and the date search and compares the batch numbers each returns, in order. The logs are
 * saved out of batch order (…30, …10, …20), so the ordered expectations only pass if each search
 * returns its logs in ascending order.
 */
package selverio.service.impl.lotecontabil.logexclusao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.LogExclusaoLoteContabil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The deletion logs of accounting batches, searched by batch number and by date
 * (ServiceLogExclusaoLote), on logs the test stores on Firebird.
 */
public class ServiceLogExclusaoLoteTest {

    /**
     * Holds the objects simpleSave returned, which remove hands to simpleDelete; JUnit Jupiter
     * makes a new test instance per method by default, so the list starts empty in each test.
     */
    private final List<LogExclusaoLoteContabil> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        store(99100030L, "2026-02-01");
        store(99100010L, "2026-01-05");
        store(99100020L, "2026-01-10");
    }

    @AfterEach
    void remove() throws Exception {
        for (LogExclusaoLoteContabil l : stored) {
            CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOLogExclusaoLoteContabil(), l);
        }
    }

    @Test
    void findsByBatchRangeAndByDateRangeInclusive() throws Exception {
        CoreRequestContext porLote = new CoreRequestContext();
        porLote.setAttribute("loteInicial", 99100010L);
        porLote.setAttribute("loteFinal", 99100020L);
        // Both bounds are included: the range 99100010 to 99100020 must give exactly those two,
        // while 99100030 lies above it.
        assertEquals(Arrays.asList(99100010L, 99100020L), lotes(porLote, ServiceLogExclusaoLote.FIND_LOG_EXCLUSAO_POR_LOTE));

        CoreRequestContext porData = new CoreRequestContext();
        porData.setAttribute("dataInicial", java.sql.Date.valueOf("2026-01-06"));
        porData.setAttribute("dataFinal", java.sql.Date.valueOf("2026-02-01"));
        // The range from 2026-01-06 to 2026-02-01 drops batch …10 (saved on 2026-01-05) and keeps
        // …30, saved on the end date itself, so the date range is inclusive too.
        assertEquals(Arrays.asList(99100020L, 99100030L), lotes(porData, ServiceLogExclusaoLote.FIND_LOG_EXCLUSAO_POR_DATA));
    }

    private static List<Long> lotes(CoreRequestContext r, String metodo) throws Exception {
        List<Long> ret = new ArrayList<>();
        // execute returns a plain Object, so the result is cast to a list and each element to a
        // log before its batch number is read.
        for (Object o : (List<?>) new ServiceLogExclusaoLote().execute(r, metodo)) {
            ret.add(((LogExclusaoLoteContabil) o).getNumeroLote());
        }
        return ret;
    }

    private void store(Long lote, String data) throws Exception {
        LogExclusaoLoteContabil l = new LogExclusaoLoteContabil();
        l.setNumeroLote(lote);
        l.setDataExclusao(java.sql.Date.valueOf(data));
        stored.add((LogExclusaoLoteContabil) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOLogExclusaoLoteContabil(), l));
    }
}
