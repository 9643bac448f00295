/*
 * Tests four ServiceAtualizacaoCTPS jobs that list an employee's records: union contributions,
 * earlier vacations, leaves and transfers. Each test loads employee 981101 into the request under
 * "colaborador" and runs one job. ids then reads the identifier of every returned row by
 * reflection, because each job returns a different entity type. The fixture is stored through
 * RhTestData.store and removed through RhTestData.remove with the same CLEANUP list.
 */
package selverio.service.impl.colaborador.atualizacaoctps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The work-card (CTPS) update lists of an employee on Firebird, each in date order and holding
 * only the employee's rows: union contributions, earlier vacations, leaves and transfers between
 * companies.
 */
public class ServiceAtualizacaoCTPSTest {

    /**
     * For each list, 981101 carries the later date and 981102 the earlier one, so ascending date
     * order puts 981102 first. Contribution 981103 and transfer 981102 belong to employee 981102
     * and must not appear for 981101.
     */
    private static final String[] SETUP = {
        "insert into atualizacao_cont_sindical (id_atualizacao_sindical, data_pagamento, valor, id_colaborador) values (981101, '2026-03-01', 50, 981101)",
        "insert into atualizacao_cont_sindical (id_atualizacao_sindical, data_pagamento, valor, id_colaborador) values (981102, '2025-03-01', 45, 981101)",
        "insert into atualizacao_cont_sindical (id_atualizacao_sindical, data_pagamento, valor, id_colaborador) values (981103, '2025-01-01', 45, 981102)",
        "insert into colaborador_dados_ferias (id_colaborador_dados_ferias, data_inicio_periodo, numero_faltas, valores_ferias, id_colaborador) values (981101, '2024-01-10', 0, 0, 981101)",
        "insert into colaborador_dados_ferias (id_colaborador_dados_ferias, data_inicio_periodo, numero_faltas, valores_ferias, id_colaborador) values (981102, '2023-01-10', 0, 0, 981101)",
        "insert into afastamento_colaborador (id_afastamento_colaborador, base_calculo_pagamento, data_cadastro, salario_norminal, valor_medias, data_afastamento, id_colaborador) "
            + "values (981101, 0, current_date, 0, 0, '2025-08-01', 981101)",
        "insert into afastamento_colaborador (id_afastamento_colaborador, base_calculo_pagamento, data_cadastro, salario_norminal, valor_medias, data_afastamento, id_colaborador) "
            + "values (981102, 0, current_date, 0, 0, '2025-05-01', 981101)",
        "insert into trans_colaborador_empresa (id_trans_colaborador, data_transferencia, id_colaborador) values (981101, '2025-09-01', 981101)",
        "insert into trans_colaborador_empresa (id_trans_colaborador, data_transferencia, id_colaborador) values (981102, '2025-07-01', 981102)"
    };

    /**
     * Deletes by the fixed ids only, in reverse table order of SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from trans_colaborador_empresa where id_trans_colaborador in (981101, 981102)",
        "delete from afastamento_colaborador where id_afastamento_colaborador in (981101, 981102)",
        "delete from colaborador_dados_ferias where id_colaborador_dados_ferias in (981101, 981102)",
        "delete from atualizacao_cont_sindical where id_atualizacao_sindical between 981101 and 981103"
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
    void updateListsOfTheEmployeeInDateOrder() throws Exception {
        // The 2025-03-01 contribution (981102) precedes the 2026-03-01 one (981101), and 981103 of
        // the other employee is absent.
        assertEquals(Arrays.asList(981102L, 981101L), ids(ServiceAtualizacaoCTPS.ATUALIZACAO_CONTRIBUICAO_SINDICAL));
        // The 2023 vacation period (981102) comes before the 2024 one.
        assertEquals(Arrays.asList(981102L, 981101L), ids(ServiceAtualizacaoCTPS.BUSCAR_ATUALIZACAO_FERIAS_ANTERIORES));
        // The May 2025 leave (981102) comes before the August one.
        assertEquals(Arrays.asList(981102L, 981101L), ids(ServiceAtualizacaoCTPS.BUSCAR_AFASTAMENTOS_COLABORADOR));
        // Transfer 981102 belongs to employee 981102, so only 981101 remains.
        assertEquals(Arrays.asList(981101L), ids(ServiceAtualizacaoCTPS.BUSCAR_TRANSFERENCIA_ENTRE_EMPRESAS));
    }

    /**
     * Fails with a ClassCastException if a job's entities return a non-Long identifier, and with
     * NoSuchMethodException if they lack getIdentificador.
     */
    private List<Long> ids(String job) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // The employee is loaded fresh for every job rather than shared between calls.
        request.setAttribute("colaborador", RhTestData.carregar(Colaborador.class, 981101L));
        List<Long> ids = new ArrayList<Long>();
        for (Object o : (List) new ServiceAtualizacaoCTPS().execute(request, job)) {
            ids.add((Long) o.getClass().getMethod("getIdentificador").invoke(o));
        }
        return ids;
    }
}
