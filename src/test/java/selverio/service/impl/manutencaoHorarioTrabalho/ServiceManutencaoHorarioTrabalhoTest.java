/*
 * Replicates working schedule 981102 to a list holding only employee 981102, then reads both
 * fixture employees' schedule ids back in employee-id order. The rows come from
 * ServiceTrocaHorarioColaboradorTest's SETUP and CLEANUP arrays through RhTestData; they are
 * stored before each test and removed after it.
 */
package selverio.service.impl.manutencaoHorarioTrabalho;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.rh.horariotrabalho.ServiceTrocaHorarioColaboradorTest;
import selverio.start.MentorStart;

/**
 * Replicating a working schedule to chosen employees on Firebird.
 */
public class ServiceManutencaoHorarioTrabalhoTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // The cleanup array is passed along with the setup one, as RhTestData.store takes both.
        RhTestData.store(ServiceTrocaHorarioColaboradorTest.SETUP, ServiceTrocaHorarioColaboradorTest.CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(ServiceTrocaHorarioColaboradorTest.CLEANUP);
    }

    @Test
    void chosenEmployeesTakeTheSchedule() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // Employee and schedule are loaded by id, so the service works on stored entities; the
        // list names one employee only.
        request.setAttribute("colaboradores", Arrays.asList(RhTestData.carregar(Colaborador.class, 981102L)));
        request.setAttribute("horarioTrabalho", RhTestData.carregar(HorarioTrabalho.class, 981102L));
        new ServiceManutencaoHorarioTrabalho().execute(request, ServiceManutencaoHorarioTrabalho.REPLICAR_COLABORADORES);
        // 981101 was not chosen and keeps its schedule.
        assertEquals("[981101, 981102]", RhTestData.consultar(
                "select cast(id_horario_trabalho as bigint) from colaborador where id_colaborador in (981101, 981102) order by id_colaborador").toString());
    }
}
