/*
 * Each check builds a fresh request holding an employee (or null) and event 981101. It runs the
 * account lookup through ServiceEvento.execute and compares only the returned row's id. The
 * fixture gives one event two account rows: one tied to cost center 981101 and one with no cost
 * center.
 */
package selverio.service.impl.evento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.PlanoContaEvento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The account of a payroll event on Firebird: the one of the employee's cost center, else the one
 * without a cost center.
 */
public class ServiceEventoTest {

    private static final String[] SETUP = {
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (981101, 981101, current_timestamp, current_date, 'SALARIO', 0, 0)",
        "insert into plano_conta_evento (id_plano_conta_evento, id_evento, id_centro_custo) values (981101, 981101, 981101)",
        "insert into plano_conta_evento (id_plano_conta_evento, id_evento, id_centro_custo) values (981102, 981101, null)"
    };

    private static final String[] CLEANUP = {
        "delete from plano_conta_evento where id_plano_conta_evento in (981101, 981102)",
        "delete from evento where id_evento = 981101"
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
    void accountOfTheCostCenterElseTheGeneralOne() throws Exception {
        // Employee 981101 is expected to resolve to cost center 981101, so the specific row 981101
        // wins over the general one.
        assertEquals(981101L, plano(RhTestData.carregar(Colaborador.class, 981101L)));
        // A null employee has no cost center, so only the general row 981102 applies.
        assertEquals(981102L, plano(null));
        // Deleting the cost-center row mid-test shows the fallback for the same employee. The
        // cleanup's in-list still works when that row is already gone.
        RhTestData.sql("delete from plano_conta_evento where id_plano_conta_evento = 981101");
        assertEquals(981102L, plano(RhTestData.carregar(Colaborador.class, 981101L)));
    }

    /**
     * Returns the found account's id; a null result would throw a NullPointerException on the
     * cast-and-call.
     */
    private Long plano(Colaborador colaborador) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaborador", colaborador);
        request.setAttribute("evento", RhTestData.carregar(Evento.class, 981101L));
        return ((PlanoContaEvento) new ServiceEvento().execute(request, ServiceEvento.FIND_PLANO_CONTA_EVENTO)).getIdentificador();
    }
}
