/*
 * Covers the collective agreement jobs of ServiceConvencaoColetiva on Firebird: picking a union's
 * latest agreement, the employees and roles it reaches, applying and undoing its salary change,
 * and the salary complement over events already paid. SETUP builds one union, two agreements, two
 * roles and a salary history for employee 981101. It also adds a 1500 payroll item and a 1000
 * vacation item on the agreement's event 981101. CLEANUP also removes the complement rows and the
 * calculation that the complement job writes. It clears the employees' union and role first, so
 * the union and roles can then be deleted.
 */
package selverio.service.impl.rh.convencaocoletiva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CadastroConvencaoColetiva;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.Funcao;
import selverio.model.vo.Sindicato;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The collective agreements of union 981101 on Firebird: one released 2026-01-01 and one released
 * 2026-03-01 that raised employee 981101 from 2800.00 (role 981101) to 3000.00 (role 981102), 6.5%;
 * employee 981102 left 2026-02-15. The March payroll paid 1500.00 of the agreement's event, and
 * the April vacation, still on the old salary, 1000.00.
 */
public class ServiceConvencaoColetivaTest {

    /**
     * Agreement header: release date, year and the start and end of its period.
     */
    private static final String CONVENCAO = "insert into cadastro_convecao_coletiva (id_cadastro_convencao_coletiva, data_atualizacao, data_liberacao, compor_folha_dec, ano, periodo_inicial, periodo_final, id_empresa) values ";
    /**
     * Salary history row that keeps the previous salary and the percentage raise, and links to the
     * agreement and role that caused it.
     */
    private static final String SALARIO = "insert into colaborador_salario (id_colaborador_salario, data_atualizacao, data_cadastro, periodo, valor_salario, valor_salario_anterior, perc_aumento, id_colaborador, id_convencao, id_funcao) values ";
    /**
     * Role of company 981101 with a zero hourly reference.
     */
    private static final String FUNCAO = "insert into funcao (id_funcao, data_atualizacao, data_cadastro, descricao, valor_referencia_hora, id_cbo, id_empresa) values ";

    /**
     * Agreement 981101 is released 2026-01-01 and 981102 on 2026-03-01, both tied to union 981101.
     * Salary row 981102 records 2800 → 3000 at 6.5% for agreement 981102 and role 981102. The
     * vacation keeps 2800 as its highest salary, and event_convencao_coletiva links agreement
     * 981102 to event type 981101.
     */
    private static final String[] SETUP = {
        "insert into cbo (id_cbo, codigo, descricao) values (981101, '981101', 'AUXILIAR')",
        FUNCAO + "(981101, current_timestamp, current_date, 'AUXILIAR', 0, 981101, 981101)",
        FUNCAO + "(981102, current_timestamp, current_date, 'ASSISTENTE', 0, 981101, 981101)",
        "insert into sindicato (id_sindicato, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (981101, current_timestamp, current_date, 981101, 981101)",
        "update colaborador set id_sindicato = 981101, id_funcao = 981101, valor_salario = 2800 where id_colaborador = 981101",
        "update colaborador set id_sindicato = 981101, id_funcao = 981102, data_demissao = '2026-02-15' where id_colaborador = 981102",
        CONVENCAO + "(981101, current_timestamp, '2026-01-01', 0, 2026, '2026-01-01', '2026-01-31', 981101)",
        CONVENCAO + "(981102, current_timestamp, '2026-03-01', 0, 2026, '2026-03-01', '2026-03-31', 981101)",
        "insert into sindicato_convecao_coletiva (id_sindicato_conv_coletiva, id_convencao_coletiva, id_sindicato) values (981101, 981101, 981101)",
        "insert into sindicato_convecao_coletiva (id_sindicato_conv_coletiva, id_convencao_coletiva, id_sindicato) values (981102, 981102, 981101)",
        SALARIO + "(981101, current_timestamp, current_date, '2025-01-10', 2800, 0, 0, 981101, null, 981101)",
        SALARIO + "(981102, current_timestamp, current_date, '2026-03-01', 3000, 2800, 6.5, 981101, 981102, 981102)",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (981101, 981101, current_timestamp, current_date, 'DISSIDIO', 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento) values (981101, 1, 981101)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981101, 0, 0, 981101, 981101)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (981101, 0, 1500, 981101, 981101)",
        "insert into periodo_aq_ferias_colab (id_periodo_aq_ferias_col, data_inicial, data_final, fechado, id_colaborador) values (981101, '2025-01-10', '2026-01-09', 0, 981101)",
        "insert into ferias_colaborador (id_ferias_colaborador, avos_dec, bc_fgts_ferias, bc_inns_ferias, bc_irrf_ferias, valor_maior_salario_ferias, vr_fgts_ferias, "
            + "data_gozo_inicial, data_gozo_final, id_periodo_aq_ferias) values (981101, 0, 0, 0, 0, 2800, 0, '2026-04-06', '2026-04-25', 981101)",
        "insert into item_movimento_ferias (id_item_mov_ferias, valor, id_evento_colaborador, id_ferias_colaborador) values (981101, 1000, 981101, 981101)",
        "insert into evento_convencao_coletiva (id_evento_convencao_coletiva, data_atualizacao, id_cadastro_convencao_coletiva, id_tipo_calculo_evento) values (981101, current_timestamp, 981102, 981101)"
    };

    /**
     * The first three tables and calculo_complemento_salarial are filled by the complement job.
     * Roles and the union are deleted only after the colaborador update has removed the references
     * to them.
     */
    private static final String[] CLEANUP = {
        "delete from item_comp_sal_evento_periodo where id_colaborador between 981101 and 981102",
        "delete from item_comp_salario_evento where id_tipo_calculo_evento = 981101",
        "delete from item_comple_salarial_colabor where id_colaborador between 981101 and 981102",
        "delete from evento_convencao_coletiva where id_evento_convencao_coletiva = 981101",
        "delete from item_movimento_folha where id_item_movimento_folha = 981101",
        "delete from item_movimento_ferias where id_item_mov_ferias = 981101",
        "delete from ferias_colaborador where id_ferias_colaborador = 981101",
        "delete from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 981101",
        "delete from evento_colaborador where id_evento_colaborador = 981101",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 981101",
        "delete from evento where id_evento = 981101",
        "delete from colaborador_salario where id_colaborador between 981101 and 981102",
        "delete from sindicato_convecao_coletiva where id_sindicato = 981101",
        "delete from cadastro_convecao_coletiva where id_cadastro_convencao_coletiva between 981101 and 981102",
        "delete from calculo_complemento_salarial where id_empresa = 981101",
        "update colaborador set id_sindicato = null, id_funcao = null where id_colaborador between 981101 and 981102",
        "delete from sindicato where id_sindicato = 981101",
        "delete from funcao where id_funcao between 981101 and 981102",
        "delete from cbo where id_cbo = 981101"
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
    void latestAgreementAndTheEmployeesAndRolesItReaches() throws Exception {
        Sindicato sindicato = RhTestData.carregar(Sindicato.class, 981101L);
        // On 2026-02-28 only agreement 981101 has been released.
        assertEquals(981101L, ((CadastroConvencaoColetiva) run(ServiceConvencaoColetiva.FIND_LAST_CONVENCAO_POR_SINDICATO, "sindicato", sindicato, "data", RhTestData.data("2026-02-28"))).getIdentificador());
        // The release date itself counts, so 2026-03-01 already gives agreement 981102.
        assertEquals(981102L, ((CadastroConvencaoColetiva) run(ServiceConvencaoColetiva.FIND_LAST_CONVENCAO_POR_SINDICATO, "sindicato", sindicato, "data", RhTestData.data("2026-03-01"))).getIdentificador());

        Empresa empresa = RhTestData.carregar(Empresa.class, 981101L);
        // Employee 981102 left before the date.
        List<Colaborador> colaboradores = (List) run(ServiceConvencaoColetiva.FIND_COLABORADORES_AT_SALARIAL_CONVENCAO, "sindicatos", Arrays.asList(sindicato), "empresa", empresa, "data", RhTestData.data("2026-03-01"));
        assertEquals(1, colaboradores.size());
        assertEquals(981101L, colaboradores.get(0).getIdentificador());
        // Both roles of company 981101, 981101 and 981102, come back for this date.
        List<Funcao> funcoes = (List) run(ServiceConvencaoColetiva.FIND_FUNCAO_POR_CONVENCAO, "sindicatos", Arrays.asList(sindicato), "empresa", empresa, "data", RhTestData.data("2026-02-01"));
        assertEquals(2, funcoes.size());
    }

    @Test
    void savingGivesTheNewRoleAndSalaryAndDeletingTakesThemBack() throws Exception {
        // Saving agreement 981102 applies its salary row to the employee: role 981102 and 3000.
        run(ServiceConvencaoColetiva.SALVAR_CONVENCAO_COLETIVA, "vo", RhTestData.carregar(CadastroConvencaoColetiva.class, 981102L));
        assertEquals(Arrays.asList(981102L, 3000.0), salario());

        // Deleting it brings back role 981101 and the previous salary of 2800.
        run(ServiceConvencaoColetiva.DELETAR_CADASTRO_CONVENCAO, "vo", RhTestData.carregar(CadastroConvencaoColetiva.class, 981102L));
        assertEquals(Arrays.asList(981101L, 2800.0), salario());
        // The agreement's salary row and the agreement itself are removed.
        assertTrue(RhTestData.consultar("select id_colaborador from colaborador_salario where id_colaborador_salario = 981102").isEmpty());
        assertTrue(RhTestData.consultar("select ano from cadastro_convecao_coletiva where id_cadastro_convencao_coletiva = 981102").isEmpty());
    }

    @Test
    void complementOfTheEventsPaidInThePeriod() throws Exception {
        // Builds the complement from the events that agreement 981102 links to, as paid to the
        // union's employees.
        run(ServiceConvencaoColetiva.GERAR_COMPLEMENTO_SALARIAL_POR_CONVENCAO, "vo", RhTestData.carregar(CadastroConvencaoColetiva.class, 981102L));
        // 6.5% of the 1500.00 paid in March and of the 1000.00 of the vacation.
        List<Object[]> linhas = RhTestData.consultar("select valor_evento, valor_complemento, periodo from item_comp_sal_evento_periodo where id_colaborador = 981101 order by periodo");
        // One row per period, ordered by periodo, so the March payroll comes before the April
        // vacation: 1500 × 6.5% = 97.5 and 1000 × 6.5% = 65.0.
        assertEquals(2, linhas.size());
        assertEquals(Arrays.asList(1500.0, 97.5, 1000.0, 65.0), Arrays.asList(((Number) linhas.get(0)[0]).doubleValue(), ((Number) linhas.get(0)[1]).doubleValue(),
                ((Number) linhas.get(1)[0]).doubleValue(), ((Number) linhas.get(1)[1]).doubleValue()));
    }

    /**
     * Reads the employee's role and salary back as a Long and a Double. Converting through Number
     * keeps the comparison with Arrays.asList(981102L, 3000.0) independent of the JDBC type of the
     * columns.
     */
    private static List salario() throws Exception {
        Object[] linha = (Object[]) RhTestData.consultar("select id_funcao, valor_salario from colaborador where id_colaborador = 981101").get(0);
        return Arrays.asList(((Number) linha[0]).longValue(), ((Number) linha[1]).doubleValue());
    }

    /**
     * Passes the name/value pairs on to RhTestData.run with a new service instance each call.
     */
    private static Object run(String job, Object... atributos) throws Exception {
        return RhTestData.run(new ServiceConvencaoColetiva(), job, atributos);
    }
}
