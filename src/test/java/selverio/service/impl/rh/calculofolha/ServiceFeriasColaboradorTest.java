package selverio.service.impl.rh.calculofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.PeriodoAqFeriasColab;
import selverio.model.vo.TipoSalario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The vacation jobs on Firebird: the highest salary for the vacation, whether the 13th advance was
 * paid with it, overlapping vacations and the payroll loans starting in the vacation month.
 */
public class ServiceFeriasColaboradorTest {

    private static final String SALARIO = "insert into colaborador_salario (id_colaborador_salario, data_cadastro, periodo, valor_salario, id_colaborador) values ";
    private static final String EVENTO = "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento, data_inicial, id_cadastro_evento_consignado) values ";

    private static final String[] SETUP = {
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (981101, 1009, current_timestamp, current_date, 'ADIANTAMENTO 13 FERIAS', 1, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento) values (981101, 1, 981101)",
        "insert into cadastro_evento_consignado (id_cadastro_evento_consignado, valor, id_colaborador) values (981101, 5000, 981101)",
        EVENTO + "(981101, 0, 0, 981101, 981101, '2026-03-01', null)",
        EVENTO + "(981102, 0, 0, 981101, 981101, '2026-03-10', 981101)",
        EVENTO + "(981103, 0, 0, 981101, 981101, '2026-04-01', 981101)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (981101, 0, 800, 981101, 981101)",
        "update tipo_salario set codigo = '4' where id_tipo_salario = 981101",
        "update colaborador set dias_jornada = 30 where id_colaborador = 981101",
        SALARIO + "(981101, current_date, '2025-12-01', 100, 981101)",
        SALARIO + "(981102, current_date, '2026-02-01', 120, 981101)",
        SALARIO + "(981103, current_date, '2026-04-01', 150, 981101)",
        "insert into periodo_aq_ferias_colab (id_periodo_aq_ferias_col, data_inicial, data_final, fechado, id_colaborador) values (981101, '2025-01-10', '2026-01-09', 0, 981101)",
        "insert into ferias_colaborador (id_ferias_colaborador, avos_dec, bc_fgts_ferias, bc_inns_ferias, bc_irrf_ferias, valor_maior_salario_ferias, vr_fgts_ferias, "
            + "data_gozo_inicial, data_gozo_final, id_periodo_aq_ferias) values (981101, 0, 0, 0, 0, 0, 0, '2026-01-05', '2026-01-24', 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from ferias_colaborador where id_ferias_colaborador = 981101",
        "delete from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 981101",
        "delete from colaborador_salario where id_colaborador_salario between 981101 and 981103",
        "delete from item_movimento_folha where id_item_movimento_folha = 981101",
        "delete from evento_colaborador where id_evento_colaborador between 981101 and 981103",
        "delete from cadastro_evento_consignado where id_cadastro_evento_consignado = 981101",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 981101",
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
    void highestSalaryOfADailyPaidEmployee() throws Exception {
        // The salary of February (120 a day) times 30 days of the working schedule.
        assertEquals(3600.0, (Double) run(ServiceFeriasColaborador.ATUALIZAR_MAIOR_SALARIO_FERIAS, "ferias", ferias(null, null, null), "periodo", RhTestData.data("2026-03-31")), 0.001);
        assertEquals(0.0, (Double) run(ServiceFeriasColaborador.ATUALIZAR_MAIOR_SALARIO_FERIAS, "ferias", ferias(null, null, null), "periodo", RhTestData.data("2025-11-30")), 0.001);
    }

    @Test
    void thirteenthAdvancePaidInTheYear() throws Exception {
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 981101L);
        assertEquals(1, run(ServiceFeriasColaborador.VERIFICAR_PAGAMENTO_ADD_DEC, "colaborador", colaborador, "periodo", RhTestData.data("2026-07-01")));
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_PAGAMENTO_ADD_DEC, "colaborador", colaborador, "periodo", RhTestData.data("2025-07-01")));
    }

    @Test
    void vacationOverlappingAnother() throws Exception {
        assertEquals(1, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(null, "2026-01-20", "2026-02-08")));
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(null, "2026-02-01", "2026-02-20")));
        // The stored vacation itself is left out.
        assertEquals(0, run(ServiceFeriasColaborador.VERIFICAR_EXISTENCIA_FERIAS_PERIODO, "feriasColaborador", ferias(981101L, "2026-01-05", "2026-01-24")));
    }

    @Test
    void payrollLoansStartingInTheVacationMonth() throws Exception {
        List<EventoColaborador> eventos = (List) run(ServiceFeriasColaborador.FIND_ECONSIGNADO_FERIAS,
                "colaborador", RhTestData.carregar(Colaborador.class, 981101L), "dataInicioGozo", RhTestData.data("2026-03-20"));
        assertEquals(1, eventos.size());
        assertEquals(981102L, eventos.get(0).getIdentificador());
    }

    private static FeriasColaborador ferias(Long id, String inicio, String fim) throws Exception {
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setIdentificador(id);
        PeriodoAqFeriasColab periodo = new PeriodoAqFeriasColab();
        periodo.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        periodo.getColaborador().setTipoSalario(RhTestData.carregar(TipoSalario.class, 981101L));
        ferias.setPeriodoAqFeriasColab(periodo);
        ferias.setDataGozoInicial(RhTestData.data(inicio));
        ferias.setDataGozoFinal(RhTestData.data(fim));
        return ferias;
    }

    private static Object run(String job, Object... atributos) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            request.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return new ServiceFeriasColaborador().execute(request, job);
    }
}
