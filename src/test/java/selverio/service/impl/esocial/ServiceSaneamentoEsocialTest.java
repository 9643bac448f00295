/*
 * Exercises the review searches of ServiceSaneamentoEsocial against a database built from four
 * SETUP arrays: ServiceESocialAuxTest, ServiceEsocEventosTest, ServiceControleBancoHorasTest and
 * this class's own. This class adds a job, a schedule and a termination, and links the job and
 * schedule to worker 994001. store rebuilds that state before each test and remove tears it down
 * after, so tests can insert or update rows freely. Each search runs through
 * ServiceEsocEventosTest.run with name-value attribute pairs. ids reduces the results to their
 * identifiers, so the membership of 994001 or 994201 can be checked under each tipoBusca.
 */
package selverio.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.OpcoesESocial;
import selverio.service.impl.esocial.controlebancohoras.ServiceControleBancoHorasTest;
import selverio.start.MentorStart;

/**
 * The eSocial data review searches over worker 994001 of group 993001 (ServiceEsocEventosTest and
 * ServiceControleBancoHorasTest rows: an employee with a May 2024 payroll item of calculation type
 * 994001) with a job, a work schedule, a termination and an accepted S-2200 stored here.
 */
public class ServiceSaneamentoEsocialTest {

    /**
     * Order matters here. cbo comes before funcao, which references it, and funcao and
     * horario_trabalho exist before colaborador is pointed at them. The termination for 994001 is
     * dated 2024-06-10 in company 993001.
     */
    private static final String[] SETUP = {
        "insert into cbo (id_cbo, codigo, descricao) values (994201, '994201', 'AUXILIAR')",
        "insert into funcao (id_funcao, data_atualizacao, data_cadastro, descricao, valor_referencia_hora, id_cbo, id_empresa) values (994201, current_timestamp, current_date, 'AUXILIAR ESOCIAL 994201', 0, 994201, 993001)",
        "insert into horario_trabalho (id_horario_trabalho, data_atualizacao, data_cadastro, descricao, id_empresa) values (994201, current_timestamp, current_date, 'COMERCIAL ESOCIAL 994201', 993001)",
        "update colaborador set id_funcao = 994201, id_horario_trabalho = 994201 where id_colaborador = 994001",
        "insert into recisao (id_recisao, ali_inss_dec, avos_dec_indenizados, bc_irrf_anterior, dias_direito_ferias_vencidas, dias_folgas_feriados_dsr, faltas_ferias_vencidas, nr_dias_feriados, total_media_aviso, "
            + "total_media_ferias, ultima_remuneracao, vlr_grrf_salario, vlr_inss, vlr_irrf_anterior, vlr_total_base_mes, id_colaborador, recisao_complementar, data_afastamento, id_empresa, data_atualizacao) "
            + "values (994201, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 994001, 0, '2024-06-10', 993001, '2024-01-01 00:00:00')"
    };

    /**
     * Dependent rows go first: the review item referencing termination 994201, the pre-events
     * before event 994003, and colaborador's links cleared before its job and schedule are
     * deleted, then the cbo. It also removes rows 994003 and 994004, which the tests themselves
     * insert.
     */
    private static final String[] CLEANUP = {
        "delete from item_saneamen_dados_colabor where id_colaborador = 994001",
        "delete from esoc_pre_evento where id_esoc_pre_evento in (994003, 994004)",
        "delete from esoc_evento where id_esoc_evento = 994003",
        "delete from recisao where id_recisao = 994201",
        "update colaborador set id_funcao = null, id_horario_trabalho = null where id_colaborador = 994001",
        "delete from horario_trabalho where id_horario_trabalho = 994201",
        "delete from funcao where id_funcao = 994201",
        "delete from cbo where id_cbo = 994201"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first lets a run start cleanly even when an earlier run stopped before its
        // AfterEach, so the fixed-id inserts do not collide.
        remove();
        // Each later SETUP builds on rows of the earlier ones; for example, worker 994001 and
        // company 993001 must exist before this class's SETUP updates and references them.
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.SETUP);
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Teardown runs in the reverse order of setup, so rows from later fixtures are removed
        // before the rows they reference.
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    /**
     * Runs the job with alternating attribute names and values and reads getIdentificador by
     * reflection, because the element type differs per job. The ids come back as Long, hence the
     * comparisons with 994001L.
     */
    private static List ids(String job, Object... atributos) throws Exception {
        List ids = new ArrayList();
        for (Object o : (List) ServiceEsocEventosTest.run(new ServiceSaneamentoEsocial(), job, atributos)) {
            ids.add(o.getClass().getMethod("getIdentificador").invoke(o));
        }
        return ids;
    }

    /**
     * Every rubric search covers May 2024, where the fixture's payroll item lies, with tipo 1;
     * only tipoBusca varies.
     */
    private static List rubricas(String tipoBusca) throws Exception {
        return ids(ServiceSaneamentoEsocial.RASTREAR_DADOS_RUBRICAS, "filtrarPeriodo", (short) 1, "periodoInicial", java.sql.Date.valueOf("2024-05-01"),
                "periodoFinal", java.sql.Date.valueOf("2024-05-31"), "tipoBusca", tipoBusca, "tipo", (short) 1);
    }

    /** The accepted (201) production S-2200 of the worker, admitted 2024-01-02. */
    private static void s2200Aceito() throws Exception {
        // Status 201 and a receipt number mark the event accepted, and the pre-event ties it to
        // worker 994001 with event type 14, which the period count below reports as S-2200.
        ServiceESocialAuxTest.sql("insert into esoc_evento (id_esoc_evento, data_atualizacao, status, nr_recibo) values (994003, '2024-01-01 00:00:00', 201, '1.1.0000000000000000003')",
                "insert into esoc_pre_evento (id_esoc_pre_evento, evento_prod_restrita_producao, id_empresa, id_tipo_evento_esocial, id_esoc_evento, id_colaborador) values (994003, 1, 993001, 14, 994003, 994001)");
    }

    @Test
    void rastrearDadosRubricaSplitsThePeriodsRubricsByReviewState() throws Exception {
        // Before any pre-event exists, the rubric of calculation type 994001 is listed under
        // tipoBusca 1 and 2 but not 3.
        assertTrue(rubricas("1").contains(994001L));
        assertTrue(rubricas("2").contains(994001L));
        assertFalse(rubricas("3").contains(994001L));
        // A pre-event without receipt makes it reviewed; its receipt makes it sent.
        ServiceESocialAuxTest.sql("insert into esoc_pre_evento (id_esoc_pre_evento, evento_prod_restrita_producao, id_empresa, id_tipo_calculo) values (994004, 1, 993001, 994001)");
        // Pre-event 994004 has no esoc_evento yet, so the rubric moves from 2 to 3 and is still
        // absent from 4.
        assertFalse(rubricas("2").contains(994001L));
        assertTrue(rubricas("3").contains(994001L));
        assertFalse(rubricas("4").contains(994001L));
        // Linking the pre-event to event 994001 and giving that event receipt 1.1.1 moves the
        // rubric from 3 to 4.
        ServiceESocialAuxTest.sql("update esoc_pre_evento set id_esoc_evento = 994001 where id_esoc_pre_evento = 994004",
                "update esoc_evento set nr_recibo = '1.1.1' where id_esoc_evento = 994001");
        assertTrue(rubricas("4").contains(994001L));
        assertFalse(rubricas("3").contains(994001L));
    }

    @Test
    void jobsAndSchedulesInUseAreFound() throws Exception {
        // Job 994201, assigned to worker 994001 in SETUP, is listed under tipoBusca 1 and 2 and
        // under neither 3 nor 4.
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_FUNCAO, "chcfiltrarFuncoes", (short) 1, "tipoBusca", "1", "tipo", (short) 1).contains(994201L));
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_FUNCAO, "chcfiltrarFuncoes", (short) 1, "tipoBusca", "2", "tipo", (short) 1).contains(994201L));
        assertFalse(ids(ServiceSaneamentoEsocial.RASTREAR_FUNCAO, "chcfiltrarFuncoes", (short) 1, "tipoBusca", "3", "tipo", (short) 1).contains(994201L));
        assertFalse(ids(ServiceSaneamentoEsocial.RASTREAR_FUNCAO, "chcfiltrarFuncoes", (short) 1, "tipoBusca", "4", "tipo", (short) 1).contains(994201L));
        // Schedule 994201, assigned to the same worker, is found under tipoBusca 1.
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_HORARIO_TRABALHO, "filtrarHorario", (short) 1, "tipoBusca", "1").contains(994201L));
    }

    @Test
    void rastrearColaboradorAndTheSentEventsFollowTheAcceptedAdmission() throws Exception {
        List<Long> eu = List.of(994001L);
        // With no admission event stored, the worker alone is returned under tipoBusca 1 and 2.
        assertEquals(eu, ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "1", "tipo", (short) 1));
        assertEquals(eu, ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "2", "tipo", (short) 1));
        // Reviewed: pre-events, none accepted.
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "3", "tipo", (short) 1).isEmpty());
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "4", "tipo", (short) 1).isEmpty());
        // After the accepted S-2200, the worker appears under 4 with tipo 1 but not with tipo 2,
        // and drops out of 2.
        s2200Aceito();
        assertEquals(eu, ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "4", "tipo", (short) 1));
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "4", "tipo", (short) 2).isEmpty());
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_COLABORADOR, "tipoBusca", "2", "tipo", (short) 1).isEmpty());

        // Counted by type: the admission falls in the period.
        List<HashMap> enviados = (List<HashMap>) ServiceEsocEventosTest.run(new ServiceSaneamentoEsocial(), ServiceSaneamentoEsocial.FIND_EVENTOS_POR_PERIODO,
                "dataInicio", java.sql.Date.valueOf("2024-01-01"), "dataFinal", java.sql.Date.valueOf("2024-01-31"));
        // January 2024 yields one row per event code. QUANTIDADE is read through Number so that
        // whatever numeric type the query returns still compares as 1.
        assertEquals(1, enviados.size());
        assertEquals("S-2200", enviados.get(0).get("CODIGO"));
        assertEquals(1L, ((Number) enviados.get(0).get("QUANTIDADE")).longValue());
        // February holds no event, so the result is an empty list rather than a row with a zero
        // count.
        assertTrue(((List) ServiceEsocEventosTest.run(new ServiceSaneamentoEsocial(), ServiceSaneamentoEsocial.FIND_EVENTOS_POR_PERIODO,
                "dataInicio", java.sql.Date.valueOf("2024-02-01"), "dataFinal", java.sql.Date.valueOf("2024-02-28"))).isEmpty());

        // Not sent: the two rejected payroll pre-events of ServiceEsocEventosTest, not the accepted one.
        List naoEnviados = ids(ServiceSaneamentoEsocial.BUSCAR_EVENTOS_NAO_ENVIADOS);
        // Pre-events 994001 and 994002 from ServiceEsocEventosTest are listed, while 994003,
        // accepted with status 201, is not.
        assertTrue(naoEnviados.containsAll(List.of(994001L, 994002L)));
        assertFalse(naoEnviados.contains(994003L));

        // With the worker's type changed to 4, RASTREAR_TRABALHADOR_SEM_VINCULO returns it under
        // tipoBusca 1 and 3 but not under 2.
        ServiceESocialAuxTest.sql("update colaborador set id_tipo_colaborador = 4 where id_colaborador = 994001");
        assertEquals(eu, ids(ServiceSaneamentoEsocial.RASTREAR_TRABALHADOR_SEM_VINCULO, "tipoBusca", "1"));
        assertEquals(eu, ids(ServiceSaneamentoEsocial.RASTREAR_TRABALHADOR_SEM_VINCULO, "tipoBusca", "3"));
        assertTrue(ids(ServiceSaneamentoEsocial.RASTREAR_TRABALHADOR_SEM_VINCULO, "tipoBusca", "2").isEmpty());
    }

    @Test
    void workersAndTerminationsWithoutReleasedReviewSinceTheStart() throws Exception {
        // The options carry only the company, so the first call has no start date.
        OpcoesESocial opcoes = new OpcoesESocial();
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(ServiceESocialAuxTest.empresa());
        opcoes.setEmpresaRh(rh);
        ExceptionService semInicio = assertThrows(ExceptionService.class,
                () -> ServiceEsocEventosTest.run(new ServiceSaneamentoEsocial(), ServiceSaneamentoEsocial.BUSCAR_COLABORADORES_NAO_ENVIADOS, "opcoes", opcoes));
        assertEquals("Informe a Data de Inicio em opcoes eSocial", semInicio.getMessage());

        // From 2024-01-01, both the worker, admitted on 2024-01-02, and termination 994201 count
        // as not sent.
        opcoes.setDataInicio(java.sql.Date.valueOf("2024-01-01"));
        assertEquals(List.of(994001L), ids(ServiceSaneamentoEsocial.BUSCAR_COLABORADORES_NAO_ENVIADOS, "opcoes", opcoes));
        assertEquals(List.of(994201L), ids(ServiceSaneamentoEsocial.BUSCAR_RECISOES_NAO_ENVIADAS, "opcoes", opcoes));
        // A released (liberado 1) review item for the worker and its termination removes both from
        // the two searches.
        ServiceESocialAuxTest.sql("insert into item_saneamen_dados_colabor (id_item_saneamen_dados_colabor, liberado, id_colaborador, id_recisao) values (994201, 1, 994001, 994201)");
        assertTrue(ids(ServiceSaneamentoEsocial.BUSCAR_COLABORADORES_NAO_ENVIADOS, "opcoes", opcoes).isEmpty());
        assertTrue(ids(ServiceSaneamentoEsocial.BUSCAR_RECISOES_NAO_ENVIADAS, "opcoes", opcoes).isEmpty());
        // Admitted on the start day itself: not counted.
        ServiceESocialAuxTest.sql("delete from item_saneamen_dados_colabor where id_colaborador = 994001");
        opcoes.setDataInicio(java.sql.Date.valueOf("2024-01-02"));
        // With the review item deleted, only the start date moving to the admission day can
        // explain the empty result.
        assertTrue(ids(ServiceSaneamentoEsocial.BUSCAR_COLABORADORES_NAO_ENVIADOS, "opcoes", opcoes).isEmpty());
    }
}
