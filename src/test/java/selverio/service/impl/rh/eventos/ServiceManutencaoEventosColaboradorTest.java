/*
 * Checks the mass opening and closing of period events done by
 * ServiceManutencaoEventosColaborador. Both jobs take a CoreRequestContext filled with named
 * attributes: calculation type 981101, company 981101, dates, union 0 and a cost-center filter.
 * Opening returns one item per employee that gets a new event, or null when nothing matches.
 * Closing returns the items whose period event is still open after the given date. The rows of
 * SETUP are stored before each test and removed through CLEANUP after it.
 */
package selverio.service.impl.rh.eventos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemManutencaoEventoColaborador;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The mass maintenance of employee events on Firebird: opening a period event for every active
 * employee of the company (optionally of one cost center), and finding the period events still
 * open after a date to close them.
 */
public class ServiceManutencaoEventosColaboradorTest {

    /**
     * Shared column list; each SETUP entry appends one values tuple in this column order.
     */
    private static final String EVENTO = "insert into evento_colaborador (id_evento_colaborador, ativo, referencia, valor, tipo_ocorrencia, data_inicial, data_final, id_colaborador, id_tipo_calculo_evento) values ";

    /**
     * Event 981101 (employee 981101) is of occurrence type 2 with no final date. Event 981102
     * (employee 981102) is type 2 and ends 2026-02-28. Event 981103 (employee 981102) is type 0
     * and open. All three use calculation type 981101 and value 150.
     */
    private static final String[] SETUP = {
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (981101, 1)",
        EVENTO + "(981101, 1, 0, 150, 2, '2026-01-01', null, 981101, 981101)",
        EVENTO + "(981102, 1, 0, 150, 2, '2026-01-01', '2026-02-28', 981102, 981101)",
        EVENTO + "(981103, 1, 0, 150, 0, '2026-01-01', null, 981102, 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from evento_colaborador where id_evento_colaborador between 981101 and 981103",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 981101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void opensAPeriodEventForEachActiveEmployee() throws Exception {
        // filtrarCC 0 opens events without a cost-center filter. The first item carries the
        // request's values: valor 250 instead of the stored 150, occurrence type 2, and the final
        // date 2026-04-30 taken from dataFinal.
        List<ItemManutencaoEventoColaborador> itens = (List) abertura((short) 0, 0L);
        assertEquals(2, itens.size());
        EventoColaborador evt = itens.get(0).getEventoColaborador();
        assertEquals(250.0, evt.getValor(), 0.001);
        assertEquals((short) 2, evt.getTipoOcorrencia().shortValue());
        assertEquals(RhTestData.data("2026-04-30"), evt.getDataFinal());
        // With the filter on, cost center 981101 still yields two items, while 981199 makes the
        // job return null rather than an empty list.
        assertEquals(2, ((List) abertura((short) 1, 981101L)).size());
        assertNull(abertura((short) 1, 981199L));
    }

    @Test
    void periodEventsStillOpenAfterTheDate() throws Exception {
        // Closing with date 2026-03-31 keeps only event 981101, which is type 2 with no final
        // date. Event 981102 closed on 2026-02-28, before the date, and event 981103 has
        // occurrence type 0.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("tpCalculo", RhTestData.carregar(TipoCalculoEvento.class, 981101L));
        request.setAttribute("dataFinal", RhTestData.data("2026-03-31"));
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("filtrarCC", (short) 0);
        request.setAttribute("centroCusto", 0L);
        request.setAttribute("sindicato", 0L);
        List<ItemManutencaoEventoColaborador> itens = (List) new ServiceManutencaoEventosColaborador().execute(request, ServiceManutencaoEventosColaborador.EXECUTAR_ACAO_FECHAMENTO_EVENTO);
        // 981102 ended in February; 981103 is no period event.
        assertEquals(1, itens.size());
        assertEquals(981101L, itens.get(0).getEventoColaborador().getIdentificador());
    }

    /**
     * Builds the opening request for April 2026 (2026-04-01 to 2026-04-30, valor 250). It returns
     * Object because the job can answer null.
     */
    private Object abertura(Short filtrarCC, Long centroCusto) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("tpCalculo", RhTestData.carregar(TipoCalculoEvento.class, 981101L));
        request.setAttribute("dataInicio", RhTestData.data("2026-04-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-04-30"));
        request.setAttribute("valor", 250.0);
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("sindicato", 0L);
        request.setAttribute("filtrarCC", filtrarCC);
        request.setAttribute("centroCusto", centroCusto);
        return new ServiceManutencaoEventosColaborador().execute(request, ServiceManutencaoEventosColaborador.EXECUTAR_ACAO_ABERTURA_EVENTOS);
    }
}
