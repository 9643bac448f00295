/*
 * Exercises ServiceParcelamentoFgts and ServiceControleProcessoFgts through the shared run helper,
 * which turns name/value pairs into request attributes. SETUP first zeroes the FGTS bases and
 * values of movements 981101 to 981103. It then gives 981101 a salary base and 981102 a 13th base,
 * and adds two installment items, one stored February tally with two employee lines, and two
 * control and two process records of company 981101. CLEANUP deletes the added rows, removing
 * dependants before the rows they reference.
 */
package selverio.service.impl.rh.parcelamentofgts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CadastroProcessoFgts;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApVlrFgtsColaborador;
import selverio.model.vo.ItemApuracaoVlrFgtsPeriodo;
import selverio.model.vo.ItemParcelamentoFgts;
import selverio.model.vo.MovimentoFolha;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The FGTS installment and process control jobs on Firebird: the movements with an FGTS base of
 * the period, their totals by period and employee, the employee's balances and the company's
 * latest control and process records.
 */
public class ServiceParcelamentoFgtsTest {

    /**
     * Zeroing all six columns first means only the two values set next count, whatever the
     * movements held before.
     */
    private static final String[] SETUP = {
        "update movimento_folha set bc_fgts_salario = 0, bc_fgts_ferias = 0, bc_fgts_13sal = 0, vr_fgts_salario = 0, vr_fgts_ferias = 0, vr_fgts_13sal = 0 where id_movimento_folha between 981101 and 981103",
        "update movimento_folha set bc_fgts_salario = 3000, vr_fgts_salario = 240 where id_movimento_folha = 981101",
        "update movimento_folha set bc_fgts_13sal = 1500, vr_fgts_13sal = 120 where id_movimento_folha = 981102",
        "insert into item_parcelamento_fgts (id_item_parcelamento_fgts, saldo, valor_fgts, valor_utilizado, id_colaborador) values (981101, 50, 150, 100, 981101)",
        "insert into item_parcelamento_fgts (id_item_parcelamento_fgts, saldo, valor_fgts, valor_utilizado, id_colaborador) values (981102, 80, 100, 20, 981101)",
        "insert into item_apurac_vlr_fgts_perio (id_item_apurac_vlr_fgts_perio, periodo) values (981101, '2026-02-28')",
        "insert into item_ap_vlr_fgts_colaborad (id_item_ap_vlr_fgts_colaborad, base_fgts, vlr_fgts, id_colaborador, id_item_apuracao) values (981101, 1000, 80, 981101, 981101)",
        "insert into item_ap_vlr_fgts_colaborad (id_item_ap_vlr_fgts_colaborad, base_fgts, vlr_fgts, id_colaborador, id_item_apuracao) values (981102, 500, 40.5, 981101, 981101)",
        "insert into controle_parcelamento_fgts (id_controle_parcelamento_fgts, total_fgts, id_empresa) values (981101, 100, 981101)",
        "insert into controle_parcelamento_fgts (id_controle_parcelamento_fgts, total_fgts, id_empresa) values (981102, 250, 981101)",
        "insert into cadastro_processo_fgts (id_cadastro_processo_fgts, id_empresa) values (981101, 981101)",
        "insert into cadastro_processo_fgts (id_cadastro_processo_fgts, id_empresa) values (981102, 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from cadastro_processo_fgts where id_cadastro_processo_fgts in (981101, 981102)",
        "delete from controle_parcelamento_fgts where id_controle_parcelamento_fgts in (981101, 981102)",
        "delete from item_ap_vlr_fgts_colaborad where id_item_ap_vlr_fgts_colaborad in (981101, 981102)",
        "delete from item_apurac_vlr_fgts_perio where id_item_apurac_vlr_fgts_perio = 981101",
        "delete from item_parcelamento_fgts where id_item_parcelamento_fgts in (981101, 981102)"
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
    void movementsWithFgtsBaseAndTheirTotalsByPeriodAndEmployee() throws Exception {
        // The March request from periodo() returns movements 981101 and 981102, the two with a
        // nonzero FGTS base.
        List<MovimentoFolha> movimentos = (List) run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.APURAR_VALORES_FGTS, periodo());
        // Movement 981103 has no FGTS base.
        assertEquals(2, movimentos.size());

        // The stored February tally lies outside March and is not returned. The one period
        // returned is dated with periodoFinal and totals the March movements.
        List<ItemApuracaoVlrFgtsPeriodo> periodos = (List) run(new ServiceControleProcessoFgts(), ServiceControleProcessoFgts.FIND_VALORES_FGTS_PERIODO, periodo());
        assertEquals(1, periodos.size());
        assertEquals(RhTestData.data("2026-03-31"), periodos.get(0).getPeriodo());
        ItemApVlrFgtsColaborador item = periodos.get(0).getItensColaboradores().get(0);
        assertEquals(1, periodos.get(0).getItensColaboradores().size());
        // The salary and 13th bases of the one employee are summed: 3000 + 1500 = 4500. The values
        // add the same way: 240 + 120 = 360.
        assertEquals(4500.0, item.getBaseFgts(), 0.001);
        assertEquals(360.0, item.getVlrFgts(), 0.001);

        // With filtrarDemitidos at 0, a dismissal date removes the employee's movements from the
        // result, even a date after the period's end.
        RhTestData.sql("update colaborador set data_demissao = '2026-04-10' where id_colaborador = 981101");
        assertEquals(0, ((List) run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.APURAR_VALORES_FGTS, periodo())).size());
    }

    @Test
    void balancesOfTheEmployee() throws Exception {
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 981101L);
        HashMap saldo = (HashMap) run(new ServiceControleProcessoFgts(), ServiceControleProcessoFgts.VERIFICAR_SALDO_FGTS, "colaborador", colaborador);
        // Apurados adds the stored tally lines: 80 + 40.5 = 120.5. Utilizados adds the
        // installments' used values: 100 + 20 = 120.
        assertEquals(120.5, (Double) saldo.get("VALORES_APURADOS"), 0.001);
        assertEquals(120.0, (Double) saldo.get("VALORES_UTILIZADOS"), 0.001);

        ItemParcelamentoFgts comAnterior = new ItemParcelamentoFgts();
        comAnterior.setColaborador(colaborador);
        comAnterior.setValorFgts(999.0);
        ItemParcelamentoFgts semAnterior = new ItemParcelamentoFgts();
        semAnterior.setColaborador(RhTestData.carregar(Colaborador.class, 981102L));
        semAnterior.setValorFgts(999.0);
        // The job changes the given installments in place, and its return value is not read. For
        // employee 981101 it takes the 80 balance of item 981102, not the 50 of item 981101.
        run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.VERIFICAR_SALDO_ANTERIOR, "parcelamentos", Arrays.asList(comAnterior, semAnterior));
        // The balance of the latest installment of the employee.
        assertEquals(80.0, comAnterior.getValorFgts(), 0.001);
        // An employee with no earlier installment keeps the value it was given.
        assertEquals(999.0, semAnterior.getValorFgts(), 0.001);
    }

    @Test
    void latestControlAndProcessOfTheCompany() throws Exception {
        Empresa empresa = RhTestData.carregar(Empresa.class, 981101L);
        // Of the two controls, the job returns the 250 of the later record 981102, not 100 and not
        // their sum.
        assertEquals(250.0, (Double) run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_VALOR_APURADO, "empresa", empresa), 0.001);
        // The result must be a Long. assertEquals compares it with 2L through equals, so an
        // Integer 2 would fail.
        assertEquals(2L, run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_ULTIMO_PARCELAMENTO, "empresa", empresa));
        // The job returns the process record with the higher identifier, 981102.
        assertEquals(981102L, ((CadastroProcessoFgts) run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_CADASTRO_PROCESSO, "empresa", empresa)).getIdentificador());

        // Running CLEANUP mid-test removes the controls and processes, so the same three jobs are
        // checked again on a company without them.
        RhTestData.sql(CLEANUP);
        // With no control record the value is 0.0 and the count is 0, while the process lookup
        // yields null.
        assertEquals(0.0, (Double) run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_VALOR_APURADO, "empresa", empresa), 0.001);
        assertEquals(0L, run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_ULTIMO_PARCELAMENTO, "empresa", empresa));
        assertNull(run(new ServiceParcelamentoFgts(), ServiceParcelamentoFgts.BUSCAR_CADASTRO_PROCESSO, "empresa", empresa));
    }

    /**
     * Builds March for company 981101 as name/value pairs, with filtrarDemitidos as a short 0.
     */
    private Object[] periodo() throws Exception {
        return new Object[] {"empresa", RhTestData.carregar(Empresa.class, 981101L), "periodoInicial", RhTestData.data("2026-03-01"),
            "periodoFinal", RhTestData.data("2026-03-31"), "filtrarDemitidos", (short) 0};
    }

    /**
     * Package-visible and typed on CoreService, so both services share it. Names sit at even
     * positions with their values right after them, and each call makes a new request.
     */
    static Object run(CoreService service, String job, Object... atributos) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            request.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return service.execute(request, job);
    }
}
