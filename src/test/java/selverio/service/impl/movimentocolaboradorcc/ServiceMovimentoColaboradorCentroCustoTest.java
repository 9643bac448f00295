/*
 * Checks three things for employee 981101. Saving a cost-center movement links it to the movement
 * already open and ends that one the day before the new start. A start earlier than the latest
 * stored start is refused. A date-range lookup finds the new movement. Each test begins from one
 * seeded movement, which is handed with the cleanup statements to RhTestData.store, and
 * RhTestData.remove runs the cleanup after the test.
 */
package selverio.service.impl.movimentocolaboradorcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.MovimentoColaboradorCentroCusto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The cost-center movements of an employee on Firebird: a new movement closes the open one the
 * day before it starts, one starting before a later movement is refused, and the movements
 * starting in a range are found.
 */
public class ServiceMovimentoColaboradorCentroCustoTest {

    /**
     * The seeded movement 981101 starts on 2026-01-01 and has no end date; the movement saved by
     * the test is expected to point back to it.
     */
    private static final String[] SETUP = {
        "insert into movimento_colaborador_cc (id_mov_colaborador_cc, data_atualizacao, data_inicio, id_centro_custo, id_colaborador, id_empresa) values (981101, current_timestamp, '2026-01-01', 981101, 981101, 981101)"
    };

    /**
     * The link to the previous movement is cleared first so that no row still refers to another
     * when the rows are deleted; the employee range also reaches 981102.
     */
    private static final String[] CLEANUP = {
        "update movimento_colaborador_cc set id_mov_anterior = null where id_colaborador between 981101 and 981102",
        "delete from movimento_colaborador_cc where id_colaborador between 981101 and 981102"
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
    void newMovementClosesTheOpenOneAndEarlierOnesAreRefused() throws Exception {
        // Starts on 2026-03-10 while 981101, begun on 2026-01-01, is still open.
        MovimentoColaboradorCentroCusto salvo = (MovimentoColaboradorCentroCusto) salvar("2026-03-10");
        assertEquals(981101L, salvo.getMovimentoAnterior().getIdentificador());
        List linhas = RhTestData.consultar("select data_final from movimento_colaborador_cc where id_mov_colaborador_cc = 981101");
        // Rewrapped as a plain java.util.Date so the check rests on the instant alone, whatever
        // Date subclass the query returns; 2026-03-10 less one day gives the expected 2026-03-09.
        assertEquals(RhTestData.data("2026-03-09"), new java.util.Date(((java.util.Date) linhas.get(0)).getTime()));

        // After the first save the latest start is 2026-03-10, so a start of 2026-02-01 falls
        // before it.
        ExceptionService erro = assertThrows(ExceptionService.class, () -> salvar("2026-02-01"));
        assertEquals("Existem movimentos com data Inicial superior a informada.", erro.getMessage());

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaborador", RhTestData.carregar(Colaborador.class, 981101L));
        // March 2026 holds only the 2026-03-10 start; 981101 began in January and is expected to
        // be left out.
        request.setAttribute("dataInicial", RhTestData.data("2026-03-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-03-31"));
        List<MovimentoColaboradorCentroCusto> movimentos = (List) new ServiceMovimentoColaboradorCentroCusto().execute(request, ServiceMovimentoColaboradorCentroCusto.FIND_MOVIMENTOS_COLABORADOR);
        assertEquals(Arrays.asList(salvo.getIdentificador()), Arrays.asList(movimentos.get(0).getIdentificador()));
        assertEquals(1, movimentos.size());
    }

    /**
     * Builds a movement for employee, cost center and company 981101 starting on the given date
     * string and passes it as the "vo" attribute. It returns whatever the save job returns, which
     * the test casts to the saved movement.
     */
    private static Object salvar(String inicio) throws Exception {
        MovimentoColaboradorCentroCusto vo = new MovimentoColaboradorCentroCusto();
        vo.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        vo.setCentroCusto(RhTestData.carregar(CentroCusto.class, 981101L));
        vo.setEmpresa(RhTestData.carregar(Empresa.class, 981101L));
        vo.setDataInicio(RhTestData.data(inicio));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        return new ServiceMovimentoColaboradorCentroCusto().execute(request, ServiceMovimentoColaboradorCentroCusto.SALVAR_MOVIMENTO_COLABORADOR_CC);
    }
}
