/*
 * Checks several ServiceMovimentoFolha jobs through the run helper, which turns name/value pairs
 * into request attributes and calls execute with the job constant. SETUP adds a complementary 13th
 * opening for March, its movement 981104 and five hour-bank tallies. CLEANUP removes the tallies
 * and any maintenance rows of movements 981101 to 981199. The tests read or change movement
 * 981101, company 981101 and employees 981101 and 981102, none of which SETUP creates.
 */
package selverio.service.impl.rh.movimentofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ApuracaoQuantidadeBancoHoras;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ManutencaoMovFolhaFinalizado;
import selverio.model.vo.MovimentoFolha;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The payroll movement jobs on Firebird: whether the period has a payroll or a paid
 * complementary sheet, the employee's hour-bank tallies, the complementary 13th movement of a
 * payment movement and the maintenance of the FGTS of a closed movement.
 */
public class ServiceMovimentoFolhaTest {

    /**
     * Columns are id, month, tally and employee. Employee 981101 has one tally a month from
     * December to March. Employee 981102's 7 falls in March only, so it shows that other employees
     * are left out.
     */
    private static final String BANCO = "insert into apuracao_quantidade_bd_horas (id_apuracao_banco_horas, periodo, referencia, id_colaborador) values ";

    /**
     * Opening 981103 covers March, uses calculation type 981103 and carries movement 981104. That
     * movement is the 13th complement found for payment movement 981101.
     */
    private static final String[] SETUP = {
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (981103, current_timestamp, 'COMPLEMENTAR 13', 7)",
        "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
            + "values (981103, current_timestamp, current_date, '2026-03-31', '2026-03-01', '2026-04-05', 3, 100, '2026-03-01', 981101, 981103)",
        RhTestData.MOVIMENTO + "(981104, 0, current_timestamp, current_date, 0, 3000, 0, 981103, 981101, 981101)",
        BANCO + "(981101, '2025-12-01', 1, 981101)",
        BANCO + "(981102, '2026-02-01', 2.5, 981101)",
        BANCO + "(981103, '2026-01-01', 4, 981101)",
        BANCO + "(981104, '2026-03-01', -1, 981101)",
        BANCO + "(981105, '2026-03-01', 7, 981102)"
    };

    private static final String[] CLEANUP = {
        "delete from manutencao_mov_folha_finalizado where id_movimento_folha between 981101 and 981199",
        "delete from apuracao_quantidade_bd_horas where id_apuracao_banco_horas between 981101 and 981105"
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
    void payrollAndPaidComplementarySheetsOfThePeriod() throws Exception {
        // The job returns the Integer 1 for March and 0 for February, which has no payroll sheet.
        assertEquals(1, run(ServiceMovimentoFolha.VALIDAR_EXISTENCIA_FOLHA_PAGAMENTO, "periodoApuracao", RhTestData.data("2026-03-01"), "empresa", empresa()));
        assertEquals(0, run(ServiceMovimentoFolha.VALIDAR_EXISTENCIA_FOLHA_PAGAMENTO, "periodoApuracao", RhTestData.data("2026-02-01"), "empresa", empresa()));
        // No complementary payroll sheet (type 6) with a payment.
        assertEquals(0, run(ServiceMovimentoFolha.VALIDAR_FOLHA_COMPLEMENTAR_COM_PAGAMENTO, "periodoApuracao", RhTestData.data("2026-03-01"), "empresa", empresa()));
    }

    @Test
    void hourBankTalliesOfTheLastMonths() throws Exception {
        // numeroMeses 2 counts back from the March sheet: March 1st minus two months is January
        // 1st, so December's tally of 1 falls outside.
        List<ApuracaoQuantidadeBancoHoras> lista = (List) run(ServiceMovimentoFolha.APURAR_QUANTIDADE_HORAS_BD_HORAS,
                "colaborador", RhTestData.carregar(Colaborador.class, 981101L), "periodoFolha", RhTestData.data("2026-03-01"), "numeroMeses", (short) 2);
        assertEquals(3, lista.size());
        // Tallies come in month order with January's 4 first. March's -1 is kept as it is, and
        // employee 981102's 7 is absent.
        assertEquals(Arrays.asList(4.0, 2.5, -1.0), Arrays.asList(lista.get(0).getReferencia(), lista.get(1).getReferencia(), lista.get(2).getReferencia()));
    }

    @Test
    void complementary13thMovementOfThePayment() throws Exception {
        MovimentoFolha pagamento = RhTestData.carregar(MovimentoFolha.class, 981101L);
        pagamento.getAberturaPeriodo().getPeriodoApuracao();
        assertEquals(981104L, ((MovimentoFolha) run(ServiceMovimentoFolha.FIND_FOLHA_DEC_COMPLEMENTO, "movPagamento", pagamento)).getIdentificador());
        // Without movement 981104 the job finds no complement and returns null instead of failing.
        RhTestData.sql("delete from movimento_folha where id_movimento_folha = 981104");
        assertNull(run(ServiceMovimentoFolha.FIND_FOLHA_DEC_COMPLEMENTO, "movPagamento", pagamento));
    }

    @Test
    void maintenanceOfTheFgtsOfAClosedMovement() throws Exception {
        ManutencaoMovFolhaFinalizado vo = new ManutencaoMovFolhaFinalizado();
        vo.setEmpresa(empresa());
        vo.setMovimentoFolha(RhTestData.carregar(MovimentoFolha.class, 981101L));
        vo.setBaseFgts(3100.0);
        vo.setValorFgts(248.0);
        // The job returns the saved record, still tied to movement 981101, and also writes the
        // figures onto the movement row itself.
        ManutencaoMovFolhaFinalizado salvo = (ManutencaoMovFolhaFinalizado) run(ServiceMovimentoFolha.ATUALIZAR_AND_SALVAR_MANUT_FOLHA, "vo", vo);
        assertEquals(981101L, salvo.getMovimentoFolha().getIdentificador());
        List linhas = RhTestData.consultar("select bc_fgts_salario, vr_fgts_salario, inf_impostos_manual from movimento_folha where id_movimento_folha = 981101");
        Object[] linha = (Object[]) linhas.get(0);
        // consultar yields each row as an Object array. The values are compared through Number, so
        // any numeric column type passes.
        assertEquals(3100.0, ((Number) linha[0]).doubleValue(), 0.001);
        assertEquals(248.0, ((Number) linha[1]).doubleValue(), 0.001);
        // Saving the maintenance also sets inf_impostos_manual to 1 on the movement.
        assertEquals(1, ((Number) linha[2]).intValue());
    }

    private static Empresa empresa() throws Exception {
        return RhTestData.carregar(Empresa.class, 981101L);
    }

    /**
     * Takes alternating names and values. A key that is not a String, or a name with no value
     * after it, throws before the job runs. Each call uses a new request and a new service.
     */
    private static Object run(String job, Object... atributos) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            request.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return new ServiceMovimentoFolha().execute(request, job);
    }
}
