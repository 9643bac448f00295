/*
 * Tests the CIV/CIPP listing service by storing one inspection order with three CIPPs and two CIVs
 * for the fiscal test company, running the listing over March 2026, and comparing the report's
 * NUMERO and MOTIVO columns. store() calls remove() first, so rows that an earlier interrupted run
 * left under the same fixed ids do not block the inserts. remove() runs again after each test. The
 * CIPP test also reads back the totals that the service puts into the PARAMETROS map it is given.
 */
package selverio.service.impl.listagemcivcipp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The CIPP listing of March 2026: CIPP 1234 issued, CIPP 1235 cancelled, and CIPP 1236 of April
 * left out; the CIV listing of the month: CIV '10' cancelled and CIV '9' issued.
 */
public class ServiceListagemCivCippTest {

    @BeforeAll
    static void boot() {
        // Runs once for the class, before any @BeforeEach fixture touches the database.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first lets the inserts below go through even if a previous run stopped before
        // its @AfterEach deleted the fixed ids.
        remove();
        // The company goes in before the order and documents that carry id_empresa 992901.
        EmpresaFiscal.inserir();
        // Shared column list; each CIPP appends its own values tuple, with cancelado 1 and motivo
        // 'RASURA' marking the cancelled one.
        String cipp = "insert into cipp (id_cipp, nr_cpp, data_emissao, cancelado, motivo_cancelamento, id_empresa, id_ordem_inspecao) values ";
        // The order is inserted first because every CIPP and CIV points at it through
        // id_ordem_inspecao 991997. CIPP 1236 is dated 01/04 so it falls outside the March range.
        TxService.sql("insert into ordem_servico_inspecao (id_ordem_servico_inspecao, nr_bocas, perc_comissao, valor_liquido, id_empresa) values (991997, 0, 0, 0, 992901)",
            cipp + "(991997, 1234, '2026-03-06 10:00:00', 0, null, 992901, 991997)",
            cipp + "(991998, 1235, '2026-03-09 11:00:00', 1, 'RASURA', 992901, 991997)",
            cipp + "(991999, 1236, '2026-04-01 09:00:00', 0, null, 992901, 991997)",
            "insert into civ (id_civ, numero_civ, data_emissao, cancelado, motivo_cancelamento, id_empresa, id_ordem_inspecao) values (871001, '10', '2026-03-05', 1, 'RASURA', 992901, 991997)",
            "insert into civ (id_civ, numero_civ, data_emissao, cancelado, motivo_cancelamento, id_empresa, id_ordem_inspecao) values (871002, '9', '2026-03-06', 0, null, 992901, 991997)");
    }

    @AfterEach
    void remove() throws Exception {
        // Children go before the order they reference, and the company goes last, in reverse of
        // the insert order.
        TxService.sql("delete from civ where id_civ between 871001 and 871002",
            "delete from cipp where id_cipp between 991997 and 991999",
            "delete from ordem_servico_inspecao where id_ordem_servico_inspecao = 991997");
        EmpresaFiscal.remover();
    }

    @Test
    void cippsOfTheMonth() throws Exception {
        // Kept in a local so the totals the service writes into it can be asserted after the run.
        HashMap parametros = new HashMap();
        CoreRequestContext r = new CoreRequestContext();
        // Short 1 turns the emission-date filter on: 01/03 to 31/03/2026 keeps CIPP 1234 (06/03)
        // and 1235 (09/03) and drops 1236 (01/04).
        r.setAttribute("FILTRAR_DATA_EMISSAO", (short) 1);
        r.setAttribute("DATA_EMISSAO_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_EMISSAO_FINAL", DateUtil.strToDate("31/03/2026"));
        // 1 selects CIPPs here; the CIV test passes 0.
        r.setAttribute("TIPO_INSPECAO", (short) 1);
        r.setAttribute("EMPRESA", EmpresaFiscal.empresa());
        r.setAttribute("PARAMETROS", parametros);
        // Each expected row is NUMERO then MOTIVO joined by '|'; the issued CIPP has an empty
        // motive.
        assertEquals(List.of("1234|", "1235|RASURA"), RelatorioTeste.executar("inspecaoveicular/listagemcivcipp/LISTAGEM_CIV_CIPP.jasper",
            () -> new ServiceListagemCivCipp().execute(r, ServiceListagemCivCipp.GERAR_LISTAGEM_CIV_CIPP), "NUMERO", "MOTIVO"));
        // Two in the month, one of them cancelled.
        assertEquals(List.of(1L, 1L), List.of(parametros.get("TOTAL_EMITIDO"), parametros.get("TOTAL_CANCELADO")));
    }

    /** The CIVs' numbers are text; they print in the order of their number. */
    @Test
    void civsOfTheMonth() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("FILTRAR_DATA_EMISSAO", (short) 1);
        r.setAttribute("DATA_EMISSAO_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_EMISSAO_FINAL", DateUtil.strToDate("31/03/2026"));
        // 0 selects the CIV listing, where 1 gave CIPPs.
        r.setAttribute("TIPO_INSPECAO", (short) 0);
        r.setAttribute("EMPRESA", EmpresaFiscal.empresa());
        r.setAttribute("PARAMETROS", new HashMap());
        // As strings "10" sorts before "9", so expecting "9" first shows the sort is numeric; CIV
        // '10' is the cancelled one with 'RASURA'.
        assertEquals(List.of("9|", "10|RASURA"), RelatorioTeste.executar("inspecaoveicular/listagemcivcipp/LISTAGEM_CIV_CIPP.jasper",
            () -> new ServiceListagemCivCipp().execute(r, ServiceListagemCivCipp.GERAR_LISTAGEM_CIV_CIPP), "NUMERO", "MOTIVO"));
    }
}
