/*
 * Checks three ServiceSaldoEstProprioDia jobs on the stock fixture of ServiceSaldoEstProprioTest,
 * with its statements passed through naFaixa with the prefix 96165 that the ids used here share.
 * On top of that fixture, each test stores one day's balance of 7 for the same company and grade
 * color. The jobs are checked against that stored value, against the balance the movements give,
 * and against the deletion of the stored day.
 */
package selverio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.ServiceSql;
import selverio.start.MentorStart;

/** The daily balances sent to the devices, on the stock fixture (ids 961651...): 10 in, 4 out by 2026-03-10. */
public class ServiceSaldoEstProprioDiaTest {

    private static final String[] SETUP = naFaixa(ServiceSaldoEstProprioTest.SETUP, "96165");
    private static final String[] CLEANUP = naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96165");

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // remove runs first, clearing the day row and fixture rows that an interrupted run left
        // behind before they are inserted again.
        remove();
        sql(SETUP);
        // The stored balance of 7 differs from the 6 the movements give, so the two search jobs
        // can be told apart.
        sql("insert into saldo_est_proprio_dia (id_saldo_est_proprio_dia, data, saldo_qtd, id_empresa, id_grade_cor) values (961651, '2026-03-10', 7, 961651, 961651)");
    }

    @AfterEach
    void remove() throws Exception {
        sql("delete from saldo_est_proprio_dia where id_saldo_est_proprio_dia = 961651");
        sql(CLEANUP);
    }

    /** The balance computed from the movements, the stored day's balance, and the clearing of the stored days. */
    @Test
    void saldoDiaJobs() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10"));
        r.setAttribute("idEmpresa", 961651L);
        List<Map> calculado = (List) new ServiceSaldoEstProprioDia().execute(r, ServiceSaldoEstProprioDia.SEARCH_SALDO_TO_SYNC);
        assertEquals(1, calculado.size());
        // 10 in minus 4 out gives 6, computed from the movements and not read from the stored day.
        assertEquals(6.0, ((Number) calculado.get(0).get("quantidade")).doubleValue(), 1e-9);
        assertEquals(961651L, ((Number) calculado.get(0).get("gradeCor")).longValue());
        List<Map> guardado = (List) new ServiceSaldoEstProprioDia().execute(r, ServiceSaldoEstProprioDia.SEARCH_SALDO_DIA_TO_SYNC);
        assertEquals(1, guardado.size());
        // The stored day's balance comes back unchanged as 7.
        assertEquals(7.0, ((Number) guardado.get(0).get("quantidade")).doubleValue(), 1e-9);
        assertEquals(961651L, ((Number) guardado.get(0).get("gradeCor")).longValue());
        new ServiceSaldoEstProprioDia().execute(r, ServiceSaldoEstProprioDia.CLEAR_SALDO_DIA);
        CoreRequestContext c = new CoreRequestContext();
        // consultarSql receives a single SQL string here, unlike executarSql's list, and its
        // result is read as a list of rows.
        c.setAttribute("sql", "select count(*) from saldo_est_proprio_dia where id_saldo_est_proprio_dia = 961651");
        // After CLEAR_SALDO_DIA the stored day must be gone, so the count for its id is zero.
        assertEquals(0, ((Number) ((List) new ServiceSql().execute(c, "consultarSql")).get(0)).intValue());
    }
}
