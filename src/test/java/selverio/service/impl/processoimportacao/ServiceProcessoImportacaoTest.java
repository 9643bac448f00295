/*
 * Checks the import-process date finder of ServiceProcessoImportacao against a database booted
 * once per class. Before each test, store clears and then inserts two financial statuses and three
 * processes with different shipping and port dates. After each test, remove deletes them again.
 * The helper processos builds a January 2026 request that switches on the shipping and/or port
 * date filter and an optional status. It runs the finder and returns only this test's ids, sorted,
 * so the assertions are not affected by other rows in the table.
 */
package selverio.service.impl.processoimportacao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ProcessoImportacao;
import selverio.model.vo.StatusFinanceiroImportacao;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Import processes by date: 991981 shipped 10/01/2026 (financial status 991981), 991982 shipped
 * 20/01/2026 (status 991982) and 991983 shipped in February but at the port on 15/01/2026.
 */
public class ServiceProcessoImportacaoTest {

    /**
     * Shared column list for the process inserts: each row appends its values with every amount at
     * zero, since only the two dates and the status are filtered on.
     */
    private static final String PROC = "insert into processo_importacao (id_processo_importacao, valor, valor_dolar, valor_dolar_enc_processo, valor_frmm, "
            + "data_embarque, data_chegada_porto, id_status_financeiro) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Rows left behind by an interrupted run are cleared first, so the inserts below don't
        // clash on their fixed ids.
        remove();
        // The statuses go in before the processes, whose id_status_financeiro columns point at
        // them.
        TxService.sql(
            "insert into status_financ_importacao (id_status_financ_importacao, data_atualizacao, data_cadastro, descricao) values (991981, current_timestamp, current_date, 'ABERTO')",
            "insert into status_financ_importacao (id_status_financ_importacao, data_atualizacao, data_cadastro, descricao) values (991982, current_timestamp, current_date, 'PAGO')",
            PROC + "(991981, 0, 0, 0, 0, '2026-01-10', '2026-02-01', 991981)",
            PROC + "(991982, 0, 0, 0, 0, '2026-01-20', '2026-02-05', 991982)",
            PROC + "(991983, 0, 0, 0, 0, '2026-02-02', '2026-01-15', 991981)");
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql("delete from processo_importacao where id_processo_importacao between 991981 and 991983",
            "delete from status_financ_importacao where id_status_financ_importacao in (991981, 991982)");
    }

    /**
     * The flags are shorts where 1 turns a date filter on and 0 leaves it off; the factory and
     * closing dates are always off here, and a null status means no status filter.
     */
    private static List<Long> processos(short embarque, short porto, StatusFinanceiroImportacao status) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("filtrarDataEmbarque", embarque);
        r.setAttribute("filtrarDataChegadaPorto", porto);
        r.setAttribute("filtrarDataFabrica", (short) 0);
        r.setAttribute("filtrarDataEncerramento", (short) 0);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/01/2026"));
        r.setAttribute("filtrarStatusFinanceiro", status);
        List<Long> ids = new ArrayList<>();
        // Only ids 991981-991983 are kept, so processes already stored in the table never change
        // the expected lists.
        for (Object o : (List) new ServiceProcessoImportacao().execute(r, ServiceProcessoImportacao.FIND_PROCESSO_IMPORTACAO_POR_DATA)) {
            long id = ((ProcessoImportacao) o).getIdentificador();
            if (id >= 991981 && id <= 991983) {
                ids.add(id);
            }
        }
        // A null comparator sorts in natural order, making the comparison with List.of independent
        // of the query's row order.
        ids.sort(null);
        return ids;
    }

    @Test
    void processesOfTheChosenDateAndStatus() throws Exception {
        // Shipped in January: 991981 (10th) and 991982 (20th); 991983 shipped on 2 February and is
        // left out.
        assertEquals(List.of(991981L, 991982L), processos((short) 1, (short) 0, null));
        // Only 991983 reached the port in January (15th); the other two arrived in February.
        assertEquals(List.of(991983L), processos((short) 0, (short) 1, null));
        // The PAGO status is loaded as a persistent entity inside a transaction before it is
        // handed to the filter.
        StatusFinanceiroImportacao pago = (StatusFinanceiroImportacao) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(StatusFinanceiroImportacao.class, 991982L));
        assertEquals(List.of(991982L), processos((short) 1, (short) 0, pago));
    }

    /** Two date filters must both hold (none of the three is in January twice); with no filter every process comes back. */
    @Test
    void twoDateFiltersOrNone() throws Exception {
        // With both filters on, a process needs both dates in January, and none of the three has
        // that.
        assertEquals(List.of(), processos((short) 1, (short) 1, null));
        // With every date filter off, all three come back even though two of their dates fall
        // outside the period.
        assertEquals(List.of(991981L, 991982L, 991983L), processos((short) 0, (short) 0, null));
    }
}
