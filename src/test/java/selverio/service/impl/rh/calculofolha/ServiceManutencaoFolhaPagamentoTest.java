/*
 * Saves the maintenance of payroll opening 981101 through ServiceManutencaoFolhaPagamento and
 * checks the two opening queries before and after the save, with opening 981102 as the control. No
 * rows are inserted up front: RhTestData.store gets an empty setup, and CLEANUP removes any
 * maintenance saved for openings 981101 and 981102. The opening and its movement are loaded by id
 * rather than created by the test.
 */
package selverio.service.impl.rh.calculofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.ManutencaoFolhaPagamento;
import selverio.model.vo.MovimentoFolha;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The payroll maintenance on Firebird: saving the maintenance of a period opening with its closed
 * movements, then the two checks on that opening.
 */
public class ServiceManutencaoFolhaPagamentoTest {

    private static final String[] CLEANUP = {
        "delete from manutencao_folha_pagamento where id_abertura_periodo between 981101 and 981102"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Only CLEANUP matters here, because the maintenance row is created by the test itself.
        RhTestData.store(new String[0], CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void savesTheMaintenanceAndFindsTheOpeningClosed() throws Exception {
        ServiceManutencaoFolhaPagamento service = new ServiceManutencaoFolhaPagamento();
        // Before saving, opening 981101 has no maintenance and is not closed.
        assertEquals(0, run(ServiceManutencaoFolhaPagamento.VERIFICAR_EXISTENCIA_ABERTURA_MANUTENCAO, 981101L));
        assertEquals(0, run(ServiceManutencaoFolhaPagamento.VERIFICAR_ABERTURA_FECHADA, 981101L));
        // The movement is marked finished in memory only; the save job receives it in the movs
        // list.
        MovimentoFolha mov = RhTestData.carregar(MovimentoFolha.class, 981101L);
        mov.setFinalizado((short) 1);
        ManutencaoFolhaPagamento manutencao = new ManutencaoFolhaPagamento();
        manutencao.setAberturaPeriodo(RhTestData.carregar(AberturaPeriodo.class, 981101L));
        RhTestData.run(service, ServiceManutencaoFolhaPagamento.SALVAR_MANUTENCAO_FOLHA_PAGAMENTO, "manutencao", manutencao, "movs", Arrays.asList(mov));
        // After the save, opening 981101 has a maintenance row and counts as closed.
        assertEquals(1, run(ServiceManutencaoFolhaPagamento.VERIFICAR_EXISTENCIA_ABERTURA_MANUTENCAO, 981101L));
        assertEquals(1, run(ServiceManutencaoFolhaPagamento.VERIFICAR_ABERTURA_FECHADA, 981101L));
        // The 13th-salary opening has neither.
        assertEquals(0, run(ServiceManutencaoFolhaPagamento.VERIFICAR_EXISTENCIA_ABERTURA_MANUTENCAO, 981102L));
        assertEquals(0, run(ServiceManutencaoFolhaPagamento.VERIFICAR_ABERTURA_FECHADA, 981102L));
    }

    private static Object run(String job, Long idAbertura) throws Exception {
        // Both checks go through here with the opening id as the only attribute.
        return RhTestData.run(new ServiceManutencaoFolhaPagamento(), job, "idAbertura", idAbertura);
    }
}
