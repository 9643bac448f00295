/*
 * Tests ServiceCipp against the database that MentorStart boots once per class. Before each test,
 * two inspection orders (991991 and 991992) are stored through TxService, along with two CIPP rows
 * that both point at 991991. After each test, those rows are deleted again. The lookup test puts
 * an order id into a CoreRequestContext and compares the ids of the Cipp objects that come back.
 * The report test adds its own company, scope, order, CIPPs and RNC rows, and deletes them in a
 * finally block, so they are cleared even when an assertion fails.
 */
package selverio.service.impl.cipp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cipp;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * CIPPs already issued for an inspection order: order 991991 has two, order 991992 none; and the
 * report of March 2026 with its monthly counts per scope.
 */
public class ServiceCippTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows an earlier run may have left behind if it stopped before its teardown, so
        // the fixed ids below start from a known state.
        remove();
        // Orders are inserted before the CIPP rows that carry their id in id_ordem_inspecao.
        TxService.sql(
            "insert into ordem_servico_inspecao (id_ordem_servico_inspecao, nr_bocas, perc_comissao, valor_liquido) values (991991, 0, 0, 0)",
            "insert into ordem_servico_inspecao (id_ordem_servico_inspecao, nr_bocas, perc_comissao, valor_liquido) values (991992, 0, 0, 0)",
            "insert into cipp (id_cipp, id_ordem_inspecao) values (991991, 991991)",
            "insert into cipp (id_cipp, id_ordem_inspecao) values (991992, 991991)");
    }

    @AfterEach
    void remove() throws Exception {
        // CIPP rows are deleted before the orders they point at, the reverse of the insert order.
        TxService.sql("delete from cipp where id_cipp in (991991, 991992)",
            "delete from ordem_servico_inspecao where id_ordem_servico_inspecao in (991991, 991992)");
    }

    /**
     * Runs FIND_DUPLICIDADE_OS_CIPP for one order and keeps the identifiers in the order the job
     * returns them. The loop would throw on a null result, so an order without CIPPs has to come
     * back as an empty list.
     */
    private static List<Long> cipps(long ordem) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idOrdemServico", ordem);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceCipp().execute(r, ServiceCipp.FIND_DUPLICIDADE_OS_CIPP)) {
            ids.add(((Cipp) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void cippsOfTheOrder() throws Exception {
        // Both CIPPs of order 991991 come back with the higher id first, and order 991992, which
        // has none, yields an empty list.
        assertEquals(List.of(991992L, 991991L), cipps(991991));
        assertEquals(List.of(), cipps(991992));
    }

    @Test
    void reportOfThePeriod() throws Exception {
        // Stores the company whose id 992901 the inserts below use and that
        // EmpresaFiscal.empresa() hands to the job. EmpresaFiscal.remover() takes it away at the
        // end of the finally block.
        EmpresaFiscal.inserir();
        String cipp = "insert into cipp (id_cipp, nr_cpp, data_inspecao, data_emissao, id_empresa, id_ordem_inspecao) values ";
        String rnc = "insert into rnc (id_rnc, reprovado1, reprovado2, data_reinspecao, id_cipp, id_empresa) values ";
        try {
            // Parents go in before their children: scope, then order, then the two CIPPs, then one
            // RNC per CIPP.
            TxService.sql("insert into escopo (id_escopo, descricao, id_empresa) values (991993, 'Tanque qf', 992901)",
                "insert into ordem_servico_inspecao (id_ordem_servico_inspecao, numero_os, nr_bocas, perc_comissao, valor_liquido, id_escopo, id_empresa) values (991993, 55, 0, 0, 0, 991993, 992901)",
                cipp + "(991993, 1234, '2026-03-05', '2026-03-06', 992901, 991993)", cipp + "(991994, 1235, '2026-03-20', '2026-03-20', 992901, 991993)",
                // Approved at the first inspection; failed twice and reinspected.
                rnc + "(991993, 0, null, null, 991993, 992901)", rnc + "(991994, 1, 1, '2026-03-25', 991994, 992901)");
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
            r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
            // Sorts by CPP number, so CIPP 1234 comes before 1235 in the result.
            r.setAttribute("ORDENACAO", "c.nrCpp");
            r.setAttribute("EMPRESA", EmpresaFiscal.empresa());
            List<Map> l = (List) new ServiceCipp().execute(r, ServiceCipp.GERAR_RELATORIO);
            // Three entries: one per CIPP (2) plus a trailing entry that carries the monthly
            // summary.
            assertEquals(3, l.size());
            assertEquals(List.of(1234L, 1235L), List.of(l.get(0).get("NUMERO_CIPP"), l.get(1).get("NUMERO_CIPP")));
            assertEquals(55L, l.get(0).get("NUMERO_OS"));
            // The summary sits in the third entry under LIST_APR_REP_REISNP. Its first element
            // holds LIST_ESCOPO, and the first scope map there is the one for scope 991993.
            Map escopo = (Map) ((List) ((Map) ((List) l.get(2).get("LIST_APR_REP_REISNP")).get(0)).get("LIST_ESCOPO")).get(0);
            // The stored description 'Tanque qf' comes back upper-cased.
            assertEquals("TANQUE QF", escopo.get("ESCOPO"));
            // March counts one approval, one failure and one reinspection, and the total is their
            // sum: 1 + 1 + 1 = 3.
            assertEquals(List.of(1L, 1L, 1L, 3L), List.of(escopo.get("MAR_APR"), escopo.get("MAR_REP"), escopo.get("MAR_REINSP"), escopo.get("TOTAL_INSP")));
            // The expected share is 100 / 3 = 33.333…, formatted with the same pattern and the
            // default locale, so the decimal separator matches, giving for example "33.33".
            assertEquals(new DecimalFormat("#.##").format(100 / 3.0), escopo.get("PORCENTAGEM"));
        } finally {
            // Children are removed before parents (RNC, CIPP, order, scope), and the company goes
            // last.
            TxService.sql("delete from rnc where id_rnc in (991993, 991994)", "delete from cipp where id_cipp in (991993, 991994)",
                "delete from ordem_servico_inspecao where id_ordem_servico_inspecao = 991993", "delete from escopo where id_escopo = 991993");
            EmpresaFiscal.remover();
        }
    }
}
