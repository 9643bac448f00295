/*
 * Saves a change of working schedule through ServiceTrocaHorarioColaborador and checks both
 * effects in the database. Employee 981101 starts on schedule 981101 and is switched to 981102.
 * The employee's current schedule must change, and one change row must be recorded.
 */
package selverio.service.impl.rh.horariotrabalho;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.TrocaHorarioColaborador;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * A change of working schedule on Firebird: the change is saved and the employee takes the new
 * schedule.
 */
public class ServiceTrocaHorarioColaboradorTest {

    /**
     * Two schedules of company 981101, with employee 981101 starting on COMERCIAL.
     */
    public static final String[] SETUP = {
        "insert into horario_trabalho (id_horario_trabalho, data_atualizacao, data_cadastro, descricao, id_empresa) values (981101, current_timestamp, current_date, 'COMERCIAL', 981101)",
        "insert into horario_trabalho (id_horario_trabalho, data_atualizacao, data_cadastro, descricao, id_empresa) values (981102, current_timestamp, current_date, 'NOTURNO', 981101)",
        "update colaborador set id_horario_trabalho = 981101 where id_colaborador = 981101"
    };

    /**
     * The change rows go first, and both employees' schedule references are cleared before the
     * schedules themselves are deleted.
     */
    public static final String[] CLEANUP = {
        "delete from troca_horario_colaborador where id_colaborador = 981101",
        "update colaborador set id_horario_trabalho = null where id_colaborador in (981101, 981102)",
        "delete from horario_trabalho where id_horario_trabalho in (981101, 981102)"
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
    void employeeTakesTheNewSchedule() throws Exception {
        TrocaHorarioColaborador vo = new TrocaHorarioColaborador();
        vo.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        vo.setHorarioTrabalho(RhTestData.carregar(HorarioTrabalho.class, 981102L));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        // The job takes the change under "vo", with the employee and the new schedule already set.
        new ServiceTrocaHorarioColaborador().execute(request, ServiceTrocaHorarioColaborador.SALVAR_TROCA_HORARIO_COLABORADOR);
        // One row per employee holding the current schedule id and the number of change rows to
        // schedule 981102; the expected values are 981102 and 1.
        List linhas = RhTestData.consultar("select c.id_horario_trabalho, (select count(*) from troca_horario_colaborador t where t.id_colaborador = c.id_colaborador and t.id_horario_trabalho = 981102) "
                + "from colaborador c where c.id_colaborador = 981101");
        Object[] linha = (Object[]) linhas.get(0);
        // The columns are read as Number and converted with longValue, so the comparison does not
        // depend on the exact numeric type returned.
        assertEquals(Arrays.asList(981102L, 1L), Arrays.asList(((Number) linha[0]).longValue(), ((Number) linha[1]).longValue()));
    }
}
