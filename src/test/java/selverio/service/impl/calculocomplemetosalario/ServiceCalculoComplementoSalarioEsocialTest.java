/*
 * Builds on the eSocial fixtures of three other tests, applied in order and removed in reverse
 * around each test. On top it adds a calculated status and stored bases to payroll 994101, a
 * 13th-salary payroll 994102 of May 2024 for worker 994001 with a 100 item, and INSS and IRRF
 * tables valid in 2091. complemento runs CALCULAR_COMPLEMENTO_SALARIAL_ESOCIAL for one event. item
 * builds in-memory complementary payroll items for CALCULAR_IMPOSTO_FOLHA_COMPLEMENTAR, whose
 * results are traced band by band. FIND_BASES_VALORES_INSS_IRRF reads the stored bases.
 */
package selverio.service.impl.calculocomplemetosalario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EsocTipoRubrica;
import selverio.model.vo.Evento;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.FolhaComplementarPeriodoItem;
import selverio.model.vo.ItemComplementoSalarioEvento;
import selverio.model.vo.PagamentoFolhaCompColaborador;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.impl.esocial.ServiceESocialAuxTest;
import selverio.service.impl.esocial.ServiceEsocEventosTest;
import selverio.service.impl.esocial.controlebancohoras.ServiceControleBancoHorasTest;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The eSocial salary complement: the payroll items of May 2024 of worker 994001 (regular sheet of
 * ServiceControleBancoHorasTest and a 13th-salary sheet stored here), the complement's taxes on
 * INSS/IRRF tables of 2091 and the month's stored bases, through the service's execute.
 */
public class ServiceCalculoComplementoSalarioEsocialTest {

    /**
     * Sets the regular item 994101 to 250 and stores the same bases and taxes the tax test
     * computes (1380, 53.5, 120, 75), so stored and computed figures agree.
     */
    private static final String[] SETUP = {
        "update item_movimento_folha set valor = 250 where id_item_movimento_folha = 994101",
        "insert into status_folha_pagamento (id_status_folha_pagamento, codigo, descricao) values (994101, 0, 'CALCULADA')",
        "update movimento_folha set id_status_folha_pagamento = 994101, bc_irrf_salario = 1380, vr_irrf_salario = 53.5, bc_inss_salario = 1500, vr_inss_salario = 120, bc_inss_ferias = 10, "
            + "vr_inss_ferias = 1, bc_inss_13sal = 1000, vr_inss_13sal = 75, vr_irrf_13sal = 0 where id_movimento_folha = 994101",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (994102, current_timestamp, '13 SALARIO COMPLEMENTO ESOCIAL', 2)",
        "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
            + "values (994102, current_timestamp, current_date, '2024-05-31', '2024-05-01', '2024-05-31', 2, 100, '2024-05-01', 993001, 994102)",
        RhTestData.MOVIMENTO + "(994102, 0, current_timestamp, current_date, 0, 3000, 0, 994102, 994001, 993001)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (994102, 0, 100, 994102, 994001)",
        "insert into tabela_inss (id_tabela_inss, data_cadastro, data_inicial, data_final, vr_limite_maximo_inss, vr_salario_minimo, id_empresa) values (994101, current_date, '2091-01-01', '2091-12-31', 5000, 1000, 993001)",
        "insert into item_tabela_inss (id_item_tabela_inss, aliquota_inss, aliquota_inss_irrf, indice, valor_ate, id_tabela_inss) values (994101, 7.5, 0, 1, 1000, 994101)",
        "insert into item_tabela_inss (id_item_tabela_inss, aliquota_inss, aliquota_inss_irrf, indice, valor_ate, id_tabela_inss) values (994102, 9, 0, 2, 2000, 994101)",
        "insert into item_tabela_inss (id_item_tabela_inss, aliquota_inss, aliquota_inss_irrf, indice, valor_ate, id_tabela_inss) values (994103, 12, 0, 3, 3000, 994101)",
        "insert into tabela_item_tabela_inss (id_tabela_inss, id_item_tabela_inss) select 994101, id_item_tabela_inss from item_tabela_inss where id_tabela_inss = 994101",
        "insert into tabela_irrf (id_tabela_irrf, data_cadastro, data_inicial, data_final, vr_deducao_por_dependente, vr_minimo_a_descontar, id_empresa) values (994101, current_date, '2091-01-01', '2091-12-31', 189.59, 10, 993001)",
        "insert into item_tabela_irrf (id_item_tabela_irrf, aliquota, indice, valor_ate, vr_deducao, id_tabela_irrf) values (994101, 0, 1, 1000, 0, 994101)",
        "insert into item_tabela_irrf (id_item_tabela_irrf, aliquota, indice, valor_ate, vr_deducao, id_tabela_irrf) values (994102, 7.5, 2, 5000, 50, 994101)",
        "insert into item_tabela_irrf (id_item_tabela_irrf, aliquota, indice, valor_ate, vr_deducao, id_tabela_irrf) values (994103, 27.5, 3, 99999, 800, 994101)",
        "insert into tabela_item_tabela_irrf (id_tabela_irrf, id_item_tabela_irrf) select 994101, id_item_tabela_irrf from item_tabela_irrf where id_tabela_irrf = 994101"
    };

    /**
     * Undoes SETUP in reverse. Payroll 994101 belongs to another fixture, so only its status link
     * is cleared before the status row is deleted.
     */
    private static final String[] CLEANUP = {
        "delete from tabela_item_tabela_irrf where id_tabela_irrf = 994101",
        "delete from item_tabela_irrf where id_tabela_irrf = 994101",
        "delete from tabela_irrf where id_tabela_irrf = 994101",
        "delete from tabela_item_tabela_inss where id_tabela_inss = 994101",
        "delete from item_tabela_inss where id_tabela_inss = 994101",
        "delete from tabela_inss where id_tabela_inss = 994101",
        "delete from item_movimento_folha where id_movimento_folha = 994102",
        "delete from movimento_folha where id_movimento_folha = 994102",
        "delete from abertura_periodo where id_abertura_periodo = 994102",
        "delete from tipo_calculo where id_tipo_calculo = 994102",
        "update movimento_folha set id_status_folha_pagamento = null where id_movimento_folha = 994101",
        "delete from status_folha_pagamento where id_status_folha_pagamento = 994101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes rows an interrupted run left, since every insert uses fixed ids.
        remove();
        // Fixture order follows dependencies: auxiliary tables, then events, then the time-bank
        // payroll, then this file's rows.
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.SETUP);
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // The exact reverse of the setup order.
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    private static Colaborador colaborador() {
        Colaborador c = new Colaborador();
        c.setIdentificador(994001L);
        c.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        return c;
    }

    /**
     * Builds one complement event with the given code on calculation event 994001 and runs the
     * complement over May 2024. As the assertions show, folhaDec 1 adds the 13th-salary sheet to
     * the regular one.
     */
    private static List<HashMap> complemento(long codigoEvento, short folhaDec, PagamentoFolhaCompColaborador pagamento) throws Exception {
        Evento evento = new Evento();
        evento.setCodigo(codigoEvento);
        TipoCalculoEvento tp = new TipoCalculoEvento();
        tp.setIdentificador(994001L);
        tp.setEvento(evento);
        ItemComplementoSalarioEvento item = new ItemComplementoSalarioEvento();
        item.setTipoCalculo(tp);
        return (List<HashMap>) RhTestData.run(new ServiceCalculoComplementoSalarioEsocial(), ServiceCalculoComplementoSalarioEsocial.CALCULAR_COMPLEMENTO_SALARIAL_ESOCIAL,
                "eventos", List.of(item), "colaboradores", List.of(pagamento), "periodoInicial", java.sql.Date.valueOf("2024-05-01"),
                "periodoFinal", java.sql.Date.valueOf("2024-05-31"), "chcFolhaDec", folhaDec);
    }

    @Test
    void calcularComplementoSalarialESocialTakesTheEventsPayrollItemsOfThePeriod() throws Exception {
        PagamentoFolhaCompColaborador pagamento = new PagamentoFolhaCompColaborador();
        pagamento.setColaborador(colaborador());
        List<HashMap> regular = complemento(994101L, (short) 0, pagamento);
        assertEquals(1, regular.size());
        HashMap h = regular.get(0);
        // With folhaDec 0 only the regular sheet's 250 item is taken.
        assertEquals(250.0, h.get("VALOR"));
        assertEquals(java.sql.Date.valueOf("2024-05-01"), h.get("PERIODO"));
        assertEquals(994001L, ((TipoCalculoEvento) h.get("TP_EVENTO")).getIdentificador());
        assertSame(pagamento, h.get("PAGAMENTO"));
        // With the 13th-salary sheet; a vacation event (1013) reads items with no vacation alike.
        assertEquals(350.0, complemento(994101L, (short) 1, pagamento).stream().mapToDouble(m -> (Double) m.get("VALOR")).sum());
        assertEquals(350.0, complemento(1013L, (short) 1, pagamento).stream().mapToDouble(m -> (Double) m.get("VALOR")).sum());
    }

    /**
     * An in-memory item with every incidence set. Event type 0 gets rubric code 1 and any other
     * type gets code 2; the assertions below treat tipoFolha 2 as the 13th salary.
     */
    private static FolhaComplementarPeriodoItem item(short tipoEvento, short tipoFolha, double valor, FolhaComplementarPeriodo folha) {
        Evento evento = new Evento();
        evento.setTipoEvento(tipoEvento);
        TipoCalculo tipoCalculo = new TipoCalculo();
        tipoCalculo.setTipoFolha(tipoFolha);
        EsocTipoRubrica rubrica = new EsocTipoRubrica();
        rubrica.setCodigo(tipoEvento == 0 ? "1" : "2");
        TipoCalculoEvento tp = new TipoCalculoEvento();
        tp.setEvento(evento);
        tp.setTipoCalculo(tipoCalculo);
        tp.setEsocTipoRubrica(rubrica);
        tp.setIncidenciaInss((short) 1);
        tp.setIncidenciaIrrf((short) 1);
        tp.setIncidenciaFgts((short) 1);
        FolhaComplementarPeriodoItem i = new FolhaComplementarPeriodoItem();
        i.setTipoCalculoEvento(tp);
        i.setValorComplemento(valor);
        folha.getFolhaComplementarPeriodoItem().add(i);
        return i;
    }

    @Test
    void calcularImpostoComplementarComputesInssIrrfFgtsAndNetPay() throws Exception {
        FolhaComplementarPeriodo f = new FolhaComplementarPeriodo();
        // 1500 goes on the regular sheet and 1000 on the 13th (tipoFolha 2), both with event type
        // 0.
        item((short) 0, (short) 0, 1500, f);
        item((short) 0, (short) 2, 1000, f);
        PagamentoFolhaCompColaborador pagamento = new PagamentoFolhaCompColaborador();
        pagamento.getFolhaComplementares().add(f);
        List lista = List.of(pagamento);
        // The service returns the same list it was given, with the sheets filled in place.
        assertSame(lista, RhTestData.run(new ServiceCalculoComplementoSalarioEsocial(), ServiceCalculoComplementoSalarioEsocial.CALCULAR_IMPOSTO_FOLHA_COMPLEMENTAR,
                "list", lista, "dataPagamento", java.sql.Date.valueOf("2091-06-05")));
        // INSS by bands: 1000 x 7.5% + 500 x 9%; the 13th: 1000 x 7.5%.
        assertEquals(120.0, f.getVrInss());
        assertEquals(75.0, f.getVrInssDec());
        // IRRF: (1500 - 120) x 7.5% - 50; the 13th's 925 is in the exempt band.
        assertEquals(1380.0, f.getBaseIrrf());
        assertEquals(53.5, f.getVrIrrf());
        // The 13th's IRRF base is its 1000 less its 75 INSS.
        assertEquals(925.0, f.getBaseIrrfDec());
        assertEquals(0.0, f.getVrIrrfDec());
        // FGTS is 8% of the 2500 total, which gives 200.
        assertEquals(200.0, f.getVrFgts());
        assertEquals(2500.0, f.getTotalProventos());
        // Discounts are the regular INSS 120 plus the IRRF 53.5, with the 13th's 75 not counted,
        // so net pay is 2500 − 173.5 = 2326.5.
        assertEquals(173.5, f.getTotalDescontos());
        assertEquals(2326.5, f.getVlrLiquido());

        // A 1901 payment date matches no INSS table, and the message shows the INSS lookup is the
        // one that fails.
        ExceptionService semTabela = assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceCalculoComplementoSalarioEsocial(),
                ServiceCalculoComplementoSalarioEsocial.CALCULAR_IMPOSTO_FOLHA_COMPLEMENTAR, "list", lista, "dataPagamento", java.sql.Date.valueOf("1901-01-01")));
        assertEquals("Tabela de Inss não encontrada.", semTabela.getMessage());
    }

    @Test
    void calcularImpostoComplementarChargesInssUpToTheCeiling() throws Exception {
        FolhaComplementarPeriodo f = new FolhaComplementarPeriodo();
        item((short) 0, (short) 0, 6000, f);
        PagamentoFolhaCompColaborador pagamento = new PagamentoFolhaCompColaborador();
        pagamento.getFolhaComplementares().add(f);
        RhTestData.run(new ServiceCalculoComplementoSalarioEsocial(), ServiceCalculoComplementoSalarioEsocial.CALCULAR_IMPOSTO_FOLHA_COMPLEMENTAR,
                "list", List.of(pagamento), "dataPagamento", java.sql.Date.valueOf("2091-06-05"));
        // The 6000 base is held at the 5000 ceiling: 1000 x 7.5% + 1000 x 9% + 1000 x 12%.
        assertEquals(285.0, f.getVrInss());
    }

    @Test
    void findBasesValoresInssIrrfSumsTheMonthsRegularPayroll() throws Exception {
        HashMap h = (HashMap) RhTestData.run(new ServiceCalculoComplementoSalarioEsocial(), ServiceCalculoComplementoSalarioEsocial.FIND_BASES_VALORES_INSS_IRRF,
                "colaborador", colaborador(), "periodoApuracao", java.sql.Date.valueOf("2024-05-15"));
        assertEquals(1380.0, ((Number) h.get("BC_IRRF")).doubleValue());
        assertEquals(53.5, ((Number) h.get("VLR_IRRF")).doubleValue());
        // The stored 13th INSS base of 1000 less its 75 INSS gives 925.
        assertEquals(925.0, ((Number) h.get("BC_IRRF_DEC")).doubleValue());
        assertEquals(0.0, ((Number) h.get("VLR_IRRF_DEC")).doubleValue());
        // The INSS base and value add the vacation figures to the salary ones: 1500 + 10 = 1510
        // and 120 + 1 = 121.
        assertEquals(1510.0, ((Number) h.get("BC_INSS")).doubleValue());
        assertEquals(121.0, ((Number) h.get("VLR_INSS")).doubleValue());
        assertEquals(1000.0, ((Number) h.get("BC_INSS_DEC")).doubleValue());
        assertEquals(75.0, ((Number) h.get("VLR_INSS_DEC")).doubleValue());
    }
}
