/*
 * Exercises the vacation jobs of ServiceFeriasColaborador against Firebird. Each test sends a job
 * name and its attributes through run, which fills a fresh CoreRequestContext and executes the job
 * on a new service instance. Before each test RhTestData.store receives the key "9726" with SETUP
 * and CLEANUP, and after it CLEANUP is run again. ITENS and the extra vacation 556001 are inserted
 * only by the tests that need them, and CLEANUP deletes those rows too. Vacations handed to jobs
 * are built in memory by ferias, while terminations and payroll movements get the stored employee
 * through colaborador.
 */
package selverio.service.impl.rh.calculofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.PeriodoAqFeriasColab;
import selverio.model.vo.PeriodoFerias;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoSalario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The vacation jobs on Firebird: the highest salary for the vacation, whether the 13th advance was
 * paid with it, overlapping vacations and the payroll loans starting in the vacation month.
 */
public class ServiceFeriasColaboradorTest {

    /**
     * Salary history rows of employee 972601; each is appended with one value tuple, and the
     * periodo column decides which salary is in force on a date.
     */
    private static final String SALARIO = "insert into colaborador_salario (id_colaborador_salario, data_cadastro, periodo, valor_salario, id_colaborador) values ";
    /**
     * Employee events with a start date and an optional payroll loan; the last column is null for
     * an event that is not tied to any loan.
     */
    private static final String EVENTO = "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento, data_inicial, id_cadastro_evento_consignado) values ";

    /**
     * Employee 972601 is paid by the day (salary type code '4') with a 30-day schedule. Salaries
     * are 100 from 2025-12, 120 from 2026-02 and 150 from 2026-04. Event 1009 carries an 800
     * payroll item. Events 972602 and 972603 are tied to loan 972601 and start in March and April,
     * and one vacation runs from 2026-01-05 to 2026-01-24.
     */
    private static final String[] SETUP = {
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (972601, 1009, current_timestamp, current_date, 'ADIANTAMENTO 13 FERIAS', 1, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento) values (972601, 1, 972601)",
        "insert into cadastro_evento_consignado (id_cadastro_evento_consignado, valor, id_colaborador) values (972601, 5000, 972601)",
        EVENTO + "(972601, 0, 0, 972601, 972601, '2026-03-01', null)",
        EVENTO + "(972602, 0, 0, 972601, 972601, '2026-03-10', 972601)",
        EVENTO + "(972603, 0, 0, 972601, 972601, '2026-04-01', 972601)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (972601, 0, 800, 972601, 972601)",
        "update tipo_salario set codigo = '4' where id_tipo_salario = 972601",
        "update colaborador set dias_jornada = 30 where id_colaborador = 972601",
        SALARIO + "(972601, current_date, '2025-12-01', 100, 972601)",
        SALARIO + "(972602, current_date, '2026-02-01', 120, 972601)",
        SALARIO + "(972603, current_date, '2026-04-01', 150, 972601)",
        "insert into periodo_aq_ferias_colab (id_periodo_aq_ferias_col, data_inicial, data_final, fechado, id_colaborador) values (972601, '2025-01-10', '2026-01-09', 0, 972601)",
        "insert into ferias_colaborador (id_ferias_colaborador, avos_dec, bc_fgts_ferias, bc_inns_ferias, bc_irrf_ferias, valor_maior_salario_ferias, vr_fgts_ferias, "
            + "data_gozo_inicial, data_gozo_final, id_periodo_aq_ferias) values (972601, 0, 0, 0, 0, 0, 0, '2026-01-05', '2026-01-24', 972601)"
    };

    /**
     * January's vacation items (1000 not yet posted, 500 posted), an unpaid one-third addition
     * (event 1015, provisioned 333.33, vacation marked to discard it), and a vacation period 972601
     * with a second vacation 972602 of its own and that vacation's eSocial pre-event.
     */
    private static final String[] ITENS = {
        "item_movimento_ferias|id_item_mov_ferias=972601,id_ferias_colaborador=972601,id_evento_colaborador=972601,valor=1000,lancado=0",
        "item_movimento_ferias|id_item_mov_ferias=972602,id_ferias_colaborador=972601,id_evento_colaborador=972601,valor=500,lancado=1",
        "evento|id_evento=972602,codigo=1015,descricao='ADICIONAL UM TERCO 972',tipo_evento=0",
        "tipo_calculo_evento|id_tipo_calculo_evento=972602,ativo=1,id_evento=972602",
        "evento_colaborador|id_evento_colaborador=972604,id_colaborador=972601,id_tipo_calculo_evento=972602",
        "update ferias_colaborador set descartar_um_terco_ferias = 1 where id_ferias_colaborador = 972601",
        "item_movimento_ferias|id_item_mov_ferias=972603,id_ferias_colaborador=972601,id_evento_colaborador=972604,valor=0,valor_provisionado=333.33,lancado=1",
        "periodo_ferias|id_periodo_ferias=972601",
        "ferias_colaborador|id_ferias_colaborador=972602,id_periodo_aq_ferias=972601,id_periodo_ferias=972601,data_gozo_inicial='2026-07-01',data_gozo_final='2026-07-10'",
        "esoc_pre_evento|id_esoc_pre_evento=972601,id_ferias_colaborador=972602,data_atualizacao=current_timestamp"
    };

    /**
     * Rows that hold another row's id are deleted before that row: 556001 first, the pre-event
     * before vacation 972602, vacation items before their events, and events before their
     * calculation types and base events.
     */
    private static final String[] CLEANUP = {
        "delete from ferias_colaborador where id_ferias_colaborador = 556001",
        "delete from esoc_pre_evento where id_esoc_pre_evento = 972601",
        "delete from ferias_colaborador where id_ferias_colaborador = 972602",
        "delete from periodo_ferias where id_periodo_ferias = 972601",
        "delete from item_movimento_ferias where id_item_mov_ferias between 972601 and 972603",
        "delete from evento_colaborador where id_evento_colaborador = 972604",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 972602",
        "delete from evento where id_evento = 972602",
        "delete from ferias_colaborador where id_ferias_colaborador = 972601",
        "delete from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 972601",
        "delete from colaborador_salario where id_colaborador_salario between 972601 and 972603",
        "delete from item_movimento_folha where id_item_movimento_folha = 972601",
        "delete from evento_colaborador where id_evento_colaborador between 972601 and 972603",
        "delete from cadastro_evento_consignado where id_cadastro_evento_consignado = 972601",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 972601",
        "delete from evento where id_evento = 972601"
    };

    @BeforeAll
    static void boot() {
        // Boots the application once for the whole class, before any job can be run.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Receives CLEANUP alongside SETUP, the same list that remove gets after each test.
        RhTestData.store("9726", SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes the rows this test wrote, including those from ITENS and 556001 when a test
        // added them.
        RhTestData.remove("9726", CLEANUP);
    }

    @Test
    void highestSalaryOfADailyPaidEmployee() throws Exception {
        // The salary of February (120 a day) times 30 days of the working schedule.
        assertEquals(3600.0, (Double) run(ServiceFeriasColaborador.ATUALIZAR_MAIOR_SALARIO_FERIAS, "ferias", ferias(null, null, null), "periodo", RhTestData.data("2026-03-31")), 0.001);
        // 2025-11-30 is before the first salary period (2025-12-01), so no salary is in force and
        // the highest salary is 0.
        assertEquals(0.0, (Double) run(ServiceFeriasColaborador.ATUALIZAR_MAIOR_SALARIO_FERIAS, "ferias", ferias(null, null, null), "periodo", RhTestData.data("2025-11-30")), 0.001);
    }

    @Test
    void thirteenthAdvancePaidInTheYear() throws Exception {
        // Loaded from the database because the job looks up the employee's payments rather than a
        // vacation.
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 972601L);
        // The 800 payroll item of event 1009 ('ADIANTAMENTO 13 FERIAS') counts for a 2026 date, so
        // the job answers 1.
        assertEquals(1, run(ServiceFeriasColaborador.VERIFICAR_PAGAMENTO_ADD_DEC, "colaborador", colaborador, "periodo", RhTestData.data("2026-07-01")));
        // The same item does not count for a 2025 date, so the answer is 0.
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_PAGAMENTO_ADD_DEC, "colaborador", colaborador, "periodo", RhTestData.data("2025-07-01")));
    }

    @Test
    void vacationOverlappingAnother() throws Exception {
        // 2026-01-20..02-08 shares January 20th to 24th with the stored vacation (01-05..01-24),
        // so an overlap is found.
        assertEquals(1, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(null, "2026-01-20", "2026-02-08")));
        // 2026-02-01..02-20 starts after the stored vacation ends on 01-24, so there is no
        // overlap.
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(null, "2026-02-01", "2026-02-20")));
        // The stored vacation itself is left out.
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(972601L, "2026-01-05", "2026-01-24")));
    }

    @Test
    void payrollLoansStartingInTheVacationMonth() throws Exception {
        // With a 2026-03-20 start, event 972602 (March 10th, loan 972601) matches. Event 972601
        // starts in March but has no loan, and event 972603 has the loan but starts in April.
        List<EventoColaborador> eventos = (List) run(ServiceFeriasColaborador.FIND_ECONSIGNADO_FERIAS,
                "colaborador", RhTestData.carregar(Colaborador.class, 972601L), "dataInicioGozo", RhTestData.data("2026-03-20"));
        assertEquals(1, eventos.size());
        assertEquals(972602L, eventos.get(0).getIdentificador());
    }

    @Test
    void vacationDaysOfThePayrollMonth() throws Exception {
        // The job writes its result into this movement rather than returning it, so the assertions
        // read the movement afterwards.
        MovimentoFolha mov = new MovimentoFolha();
        mov.setColaborador(colaborador());
        run(ServiceFeriasColaborador.FIND_DIAS_TRABALHADOS_FERIAS_COLABORADOR, "DATA_INICIO_ABERTURA", RhTestData.data("2026-01-01"), "DATA_FINAL_ABERTURA",
            RhTestData.data("2026-01-31"), "MOVIMENTO_FOLHA", mov, "TIPO_FOLHA", (short) 2, "EMPRESA_RH", new EmpresaRh());
        // January 5th to 24th, both in the month.
        assertEquals(20.0, mov.getDiasFerias(), 0.001);
        // The stored dates are copied onto the movement unchanged, because the vacation lies
        // wholly inside the opening.
        assertEquals(List.of(RhTestData.data("2026-01-05"), RhTestData.data("2026-01-24")), List.of(mov.getDataInicialFerias(), mov.getDataFinalFerias()));
    }

    @Test
    void vacationFromTheMonthBeforeEndingOnThePayrollEnd() throws Exception {
        // Moves the start to before the January opening, so counting starts at the opening's
        // 2026-01-01 rather than at 2025-12-20.
        SpedSql.sql("update ferias_colaborador set data_gozo_inicial = '2025-12-20', data_gozo_final = '2026-01-31' where id_ferias_colaborador = 972601");
        MovimentoFolha mov = new MovimentoFolha();
        mov.setColaborador(colaborador());
        run(ServiceFeriasColaborador.FIND_DIAS_TRABALHADOS_FERIAS_COLABORADOR, "DATA_INICIO_ABERTURA", RhTestData.data("2026-01-01"), "DATA_FINAL_ABERTURA",
            RhTestData.data("2026-01-31"), "MOVIMENTO_FOLHA", mov, "TIPO_FOLHA", (short) 2, "EMPRESA_RH", new EmpresaRh());
        // January 1st to 31st.
        assertEquals(31.0, mov.getDiasFerias(), 0.001);
    }

    @Test
    void vacationItemsOfATermination() throws Exception {
        // Adds the vacation items, the one-third addition and the second vacation, none of which
        // the other tests need.
        SpedSql.sql(ITENS);
        Recisao recisao = new Recisao();
        recisao.setColaborador(colaborador());
        recisao.setDataAfastamento(RhTestData.data("2026-01-28"));
        // Of the vacation ending in the termination month, only the item not yet posted.
        run(ServiceFeriasColaborador.FIND_EVENTOS_FERIAS_RESCISAO, "recisao", recisao, "empresaRh", new EmpresaRh());
        // The unpaid one-third addition comes with what was provisioned for it.
        run(ServiceFeriasColaborador.FIND_ADICIONAL_FERIAS_NAO_PAGAS, "recisao", recisao, "empresaRh", new EmpresaRh());
        // One item from each job; the 500 item that was already posted is left out.
        assertEquals(2, recisao.getItemRescisao().size());
        ItemMovimentoRescisao ferias = recisao.getItemRescisao().get(0), adicional = recisao.getItemRescisao().get(1);
        // The field holds the event code as text. The addition's value is the provisioned 333.33,
        // not its stored valor of 0.
        assertEquals(List.of("1009", 1000.0, "1015", 333.33), List.of(ferias.getCampo(), ferias.getValor(), adicional.getCampo(), adicional.getValor()));
    }

    @Test
    void vacationsDeletedWithTheirESocialPreEvents() throws Exception {
        // Gives vacation 972602 and pre-event 972601 for the individual delete.
        SpedSql.sql(ITENS);
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setIdentificador(972602L);
        ferias.getPreEventosEsocial().add(RhTestData.carregar(EsocPreEvento.class, 972601L));
        // Deletes vacation 972602 together with the pre-event it carries in getPreEventosEsocial.
        run(ServiceFeriasColaborador.EXCLUIR_FERIAS_SEM_ENVIO_INDIVIDUAL, "ferias", ferias);
        assertEquals(List.of(0, 0), List.of(RhTestData.consultar("select 1 from ferias_colaborador where id_ferias_colaborador = 972602").size(),
            RhTestData.consultar("select 1 from esoc_pre_evento where id_esoc_pre_evento = 972601").size()));
        // The whole period, with its vacations.
        SpedSql.sql("ferias_colaborador|id_ferias_colaborador=972602,id_periodo_aq_ferias=972601,id_periodo_ferias=972601");
        // Vacation 972602 was deleted above and has just been inserted again; the period is built
        // in memory with that vacation pointing back to it.
        PeriodoFerias periodo = new PeriodoFerias();
        periodo.setIdentificador(972601L);
        FeriasColaborador doPeriodo = new FeriasColaborador();
        doPeriodo.setIdentificador(972602L);
        doPeriodo.setPeriodoFerias(periodo);
        periodo.getFeriasColaborador().add(doPeriodo);
        // Deleting the period takes the vacations listed on it as well, so both rows must be gone
        // afterwards.
        run(ServiceFeriasColaborador.EXCLUIR_FERIAS_SEM_ENVIO, "periodoFerias", periodo);
        assertEquals(List.of(0, 0), List.of(RhTestData.consultar("select 1 from ferias_colaborador where id_ferias_colaborador = 972602").size(),
            RhTestData.consultar("select 1 from periodo_ferias where id_periodo_ferias = 972601").size()));
    }

    @Test
    void deletingOneVacationKeepsTheSharedAcquisitionPeriod() throws Exception {
        // A second vacation on acquisition period 972601, next to the stored vacation 972601 from
        // SETUP.
        SpedSql.sql("ferias_colaborador|id_ferias_colaborador=556001,id_periodo_aq_ferias=972601,data_gozo_inicial='2026-02-02',data_gozo_final='2026-02-11'");
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setIdentificador(556001L);
        // The stored acquisition period is attached, so the delete sees the period that vacation
        // 972601 still uses.
        ferias.setPeriodoAqFeriasColab(RhTestData.carregar(PeriodoAqFeriasColab.class, 972601L));
        run(ServiceFeriasColaborador.EXCLUIR_FERIAS_SEM_ENVIO_INDIVIDUAL, "ferias", ferias);
        // The period stays, with the other vacation taken from it.
        assertEquals(List.of(0, 1, 1), List.of(RhTestData.consultar("select 1 from ferias_colaborador where id_ferias_colaborador = 556001").size(),
            RhTestData.consultar("select 1 from ferias_colaborador where id_ferias_colaborador = 972601").size(),
            RhTestData.consultar("select 1 from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 972601").size()));
    }

    /**
     * Employee 972601 as stored, with a fresh Pessoa named "ANA FOLHA" set on it; used for the
     * payroll movement and termination jobs.
     */
    private static Colaborador colaborador() throws Exception {
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 972601L);
        colaborador.setPessoa(new Pessoa());
        colaborador.getPessoa().setNome("ANA FOLHA");
        return colaborador;
    }

    /**
     * Builds an unsaved vacation whose acquisition period is new and holds only employee 972601
     * and salary type 972601 loaded from the database. A null id stands for a vacation not yet
     * stored, so the overlap check compares it against every stored one.
     */
    private static FeriasColaborador ferias(Long id, String inicio, String fim) throws Exception {
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setIdentificador(id);
        PeriodoAqFeriasColab periodo = new PeriodoAqFeriasColab();
        periodo.setColaborador(RhTestData.carregar(Colaborador.class, 972601L));
        periodo.getColaborador().setTipoSalario(RhTestData.carregar(TipoSalario.class, 972601L));
        ferias.setPeriodoAqFeriasColab(periodo);
        ferias.setDataGozoInicial(RhTestData.data(inicio));
        ferias.setDataGozoFinal(RhTestData.data(fim));
        return ferias;
    }

    /**
     * Attributes come as name/value pairs: an odd count fails at atributos[i + 1], and a name that
     * is not a String fails the cast. No state survives between calls, because each call gets a
     * new request and a new service.
     */
    private static Object run(String job, Object... atributos) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            request.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return new ServiceFeriasColaborador().execute(request, job);
    }
}
