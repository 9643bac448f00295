/*
 * Tests two medical-certificate jobs on the RhTestData base rows. The first counts the certificate
 * days that fall within the March opening of movement 981101 and updates the movement's worked
 * time. The second deletes a certificate together with its eSocial pre-events. Each test reloads
 * the rows it needs with RhTestData.carregar and runs the job through RhTestData.run; rows are
 * stored before and removed after every test.
 */
package selverio.service.impl.rh.atestado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.LancamentoAtestado;
import selverio.model.vo.MovimentoFolha;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The medical-certificate jobs on Firebird: the days of the day certificates within a movement's
 * period and deleting a certificate with its eSocial pre-events.
 */
public class ServiceLancamentoAtestadoTest {

    /**
     * Adds certificate 981101 for 10-11 March and certificate 981102 from 28 March to 2 April,
     * both for employee 981101. Adds a pre-event tied to 981101 and sets the employee's working
     * day to 8 hours, the figure behind the hours in the first test.
     */
    private static final String[] SETUP = {
        "insert into lancamento_atestado (id_lancamento_atestado, data_atualizacao, dias_horas_atestado, duracao_dias_tratamento, inicio_atestado, fim_atestado, integrado_folha, referencia_atestado, id_colaborador, id_empresa) "
            + "values (981101, current_timestamp, 2, 2, '2026-03-10 00:00:00', '2026-03-11 00:00:00', 0, 2, 981101, 981101)",
        "insert into lancamento_atestado (id_lancamento_atestado, data_atualizacao, dias_horas_atestado, duracao_dias_tratamento, inicio_atestado, fim_atestado, integrado_folha, referencia_atestado, id_colaborador, id_empresa) "
            + "values (981102, current_timestamp, 4, 4, '2026-03-28 00:00:00', '2026-04-02 00:00:00', 0, 2, 981101, 981101)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, id_lancamento_atestado) values (981101, current_timestamp, 981101)",
        "update colaborador set horas_trab_dia = 8 where id_colaborador = 981101"
    };

    /**
     * Deletes the pre-event before certificate 981101, which the pre-event references.
     */
    private static final String[] CLEANUP = {
        "delete from esoc_pre_evento where id_esoc_pre_evento = 981101",
        "delete from lancamento_atestado where id_lancamento_atestado in (981101, 981102)"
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
    void certificatesOfTheMovementsPeriod() throws Exception {
        MovimentoFolha mov = RhTestData.carregar(MovimentoFolha.class, 981101L);
        // Loads the opening separately and sets it on the movement before the job runs.
        mov.setAberturaPeriodo(RhTestData.carregar(AberturaPeriodo.class, 981101L));
        HashMap dias = (HashMap) RhTestData.run(new ServiceLancamentoAtestado(), ServiceLancamentoAtestado.FIND_BUSCAR_LANCAMENTO_ATESTADO, "movimentoFolha", mov);
        // 10-11 March (Tue, Wed) and 28-31 March of the second (Sat, Mon, Tue; Sunday 29 off): April is outside.
        assertEquals(5.0, dias.get("UTEIS_DIA"));
        assertEquals(1.0, dias.get("FOLGA_DIA"));
        // Counts March 2026 as 31 days with 5 Sundays (1, 8, 15, 22, 29), which leaves 26
        // workdays. The certificates cover 2 + 3 workdays plus Sunday 29: 5 + 1 = 6, and 26 - 5 =
        // 21 days × 8 hours = 168.
        assertEquals(6.0, dias.get("TOTAL_DIA_ATESTADO"));
        // The movement keeps the other 21 of March's 26 workdays, in hours (8 a day, monthly pay).
        assertEquals(168.0, mov.getDiasTrabalhados());
    }

    /**
     * A certificate from February to April takes the whole of March: its 26 workdays and 5 Sundays.
     */
    @Test
    void certificateCoveringTheWholePeriod() throws Exception {
        // Flags certificate 981101 as integrated and stretches 981102 from 20 February to 10
        // April. Only March's own days are expected: 26 workdays + 5 Sundays = 31.
        RhTestData.sql("update lancamento_atestado set integrado_folha = 1 where id_lancamento_atestado = 981101",
            "update lancamento_atestado set inicio_atestado = '2026-02-20 00:00:00', fim_atestado = '2026-04-10 00:00:00' where id_lancamento_atestado = 981102");
        MovimentoFolha mov = RhTestData.carregar(MovimentoFolha.class, 981101L);
        mov.setAberturaPeriodo(RhTestData.carregar(AberturaPeriodo.class, 981101L));
        HashMap dias = (HashMap) RhTestData.run(new ServiceLancamentoAtestado(), ServiceLancamentoAtestado.FIND_BUSCAR_LANCAMENTO_ATESTADO, "movimentoFolha", mov);
        assertEquals(26.0, dias.get("UTEIS_DIA"));
        assertEquals(31.0, dias.get("TOTAL_DIA_ATESTADO"));
    }

    @Test
    void deletesTheCertificateWithItsPreEvents() throws Exception {
        LancamentoAtestado atestado = RhTestData.carregar(LancamentoAtestado.class, 981101L);
        // Sets the pre-event list on the loaded certificate before the job runs.
        atestado.setPreEventosEsocial(Arrays.asList(RhTestData.carregar(EsocPreEvento.class, 981101L)));
        RhTestData.run(new ServiceLancamentoAtestado(), ServiceLancamentoAtestado.EXCLUIR_EVENTOS_ATESTADO, "lancamentoAtestado", atestado);
        // Queries the tables directly after the job, so an empty result shows both rows were
        // deleted in the database.
        assertTrue(RhTestData.consultar("select id_esoc_pre_evento from esoc_pre_evento where id_esoc_pre_evento = 981101").isEmpty());
        assertTrue(RhTestData.consultar("select id_colaborador from lancamento_atestado where id_lancamento_atestado = 981101").isEmpty());
    }
}
