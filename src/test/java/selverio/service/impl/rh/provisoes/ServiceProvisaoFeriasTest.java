/*
 * Runs the vacation provision service against a database seeded with the 13th-salary test rows,
 * with the employee's admission moved to 2026-01-10 and the event type marked as counting in
 * vacation averages before each test. The calculation tests read the computed items directly. The
 * stored-provision tests insert a saved provision, then list it, look it up by period and post it,
 * checking the ledger entries as debit>credit=value strings. Rows use the key prefix 9845 and are
 * removed after each test by the 13th-salary cleanup statements.
 */
package selverio.service.impl.rh.provisoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoFerias;
import selverio.model.vo.ProvisaoFerias;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The vacation provision on Firebird, on the rows of the 13th-salary provision test, for an
 * employee admitted on 2026-01-10: the avos since admission, the averages of the payroll sheets
 * since then, the vacation with its third and the employer charges on both.
 */
public class ServiceProvisaoFeriasTest {

    @BeforeAll
    static void boot() {
        // Starts the application once for the class, before any test reaches the database.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Seeds the rows of the 13th-salary provision test under the key 9845, so both tests share
        // one employee and one payroll history.
        RhTestData.store("9845", ServiceProvisaoDecimoTerceiroTest.SETUP, ServiceProvisaoDecimoTerceiroTest.CLEANUP);
        // Moving admission into the provision year makes the avos count from it, and media_ferias
        // = 1 is what lets the March sheet's event into the averages asserted below.
        RhTestData.sql("update colaborador set data_admissao = '2026-01-10' where id_colaborador = 984501",
                "update tipo_calculo_evento set media_ferias = 1 where id_tipo_calculo_evento = 984501");
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove("9845", ServiceProvisaoDecimoTerceiroTest.CLEANUP);
    }

    @Test
    void provisionOfTheEmployeesOfTheGroup() throws Exception {
        CoreRequestContext request = ServiceProvisaoDecimoTerceiroTest.pedido();
        // The service returns a plain object; the raw cast treats it as a list of provision items.
        List<ItemProvisaoFerias> itens = (List) new ServiceProvisaoFerias().execute(request, ServiceProvisaoFerias.CALCULAR_PROVISAO_FERIAS);
        assertEquals(1, itens.size());
        ItemProvisaoFerias item = itens.get(0);
        // January (22 days) to June.
        assertEquals(6.0, item.getAvos(), 0.001);
        // With no vacation taken yet, the last vacation date is the admission date itself.
        assertEquals(RhTestData.data("2026-01-10"), item.getUltimaDataFerias());
        // The March payroll sheet's 600 is an average; the 13th sheet's 450 is not.
        assertEquals(600.0, item.getVlrMedias(), 0.001);
        assertEquals(3100.0, item.getVlrMaiorRemuneracao(), 0.001);
        // 1550 is 3100 × 6/12: the highest remuneration spread over the six avos.
        assertEquals(1550.0, item.getVlrFerias(), 0.001);
        // 516.67 is a third of 1550 rounded to cents, and 1550 + 516.67 = 2066.67 is the base of
        // every charge below.
        assertEquals(516.67, item.getVlrFerias13(), 0.001);
        // Charges on 2066.67: 20% employer INSS, 5.8% third parties, 8% FGTS, RAT 2% with FAP 1.5.
        assertEquals(413.33, item.getVlrInssEmpresa(), 0.001);
        assertEquals(119.87, item.getVlrInssTerceiros(), 0.001);
        assertEquals(165.33, item.getVlrFgts(), 0.001);
        // RAT is 2% × 1.5 = 3% of 2066.67 = 62.00; the three lines above are 20%, 5.8% and 8% of
        // the same base, rounded to cents.
        assertEquals(62.0, item.getVlrRat(), 0.001);
        assertEquals(0.0, item.getVlrAposentadoria25(), 0.001);
        assertEquals(0.0, item.getVlrPis(), 0.001);
    }

    @Test
    void provisionOfACostCentre() throws Exception {
        CoreRequestContext request = ServiceProvisaoDecimoTerceiroTest.pedido();
        // Restricting to cost centre 984501, which holds the one employee, gives the same vacation
        // value as the whole group.
        request.setAttribute("centroCusto", RhTestData.carregar(CentroCusto.class, 984501L));
        List<ItemProvisaoFerias> itens = (List) new ServiceProvisaoFerias().execute(request, ServiceProvisaoFerias.CALCULAR_PROVISAO_POR_CENTRO_CUSTO);
        assertEquals(1, itens.size());
        assertEquals(1550.0, itens.get(0).getVlrFerias(), 0.001);
    }

    @Test
    void storedProvisionListedFoundAndPosted() throws Exception {
        // Inserts stored provision 984501 with its item, so the steps below read saved values
        // instead of calculating them.
        SpedSql.sql(ServiceProvisaoDecimoTerceiroTest.PROVISAO);
        ProvisaoFerias provisao = RhTestData.carregar(ProvisaoFerias.class, 984501L);
        ServiceProvisaoFerias service = new ServiceProvisaoFerias();
        // The print listing returns rows as maps keyed by report column names, mixing the employee
        // name, the values and the cost-centre description.
        Map linha = (Map) ((List) RhTestData.run(service, ServiceProvisaoFerias.IMPRIMIR_PROVISAO_FERIAS, "provisao", provisao)).get(0);
        assertEquals(List.of("ANA FOLHA", 1550.0, 516.67, "GERAL"), List.of(linha.get("Colaborador"), linha.get("ferias"), linha.get("feriasUmTerco"), linha.get("CENTRO_C")));
        GrupoEmpresa grupo = RhTestData.carregar(GrupoEmpresa.class, 984501L);
        // The lookup matches the provision on its period end, 2026-06-30; a month earlier matches
        // nothing and returns null.
        assertEquals(984501L, ((ProvisaoFerias) RhTestData.run(service, ServiceProvisaoFerias.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo",
            RhTestData.data("2026-06-30"), "grupoEmpresa", grupo)).getIdentificador());
        assertNull(RhTestData.run(service, ServiceProvisaoFerias.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo", RhTestData.data("2026-05-31"), "grupoEmpresa", grupo));
        // Before the accounting setup is inserted, posting fails with a message naming the cost
        // centre GERAL, which has no parameters yet.
        ExceptionService e = assertThrows(ExceptionService.class, () -> RhTestData.run(service, ServiceProvisaoFerias.SALVAR_AND_CONTABILIZAR_PROVISAO_FERIAS,
            "provisaoFerias", provisao, "empresaRh", ServiceProvisaoDecimoTerceiroTest.empresaRh()));
        assertTrue(e.getMessage().startsWith("NÃO EXISTE PARAMETRIZAÇÃO") && e.getMessage().contains("GERAL"), e.getMessage());
        // With the accounts, each value less what its credit account already holds: 1550 - 1200;
        // FGTS 165.33 against 200 is reversed by the difference, 34.67.
        SpedSql.sql(ServiceProvisaoDecimoTerceiroTest.contabil());
        // Gives the credit accounts 984616 (vacation) and 984620 (FGTS) the earlier balances of
        // 1200 and 200 that the posting nets against.
        ServiceProvisaoDecimoTerceiroTest.saldoAnterior(984616, 984620);
        RhTestData.run(service, ServiceProvisaoFerias.SALVAR_AND_CONTABILIZAR_PROVISAO_FERIAS, "provisaoFerias", RhTestData.carregar(ProvisaoFerias.class, 984501L),
            "empresaRh", ServiceProvisaoDecimoTerceiroTest.empresaRh());
        // Accounts 984617, 984618, 984619 and 984621 hold no earlier balance, so they take the
        // full third, INSS, third-parties and RAT values.
        assertEquals(List.of("984601>984616=350.00", "984601>984617=516.67", "984601>984618=413.33", "984601>984619=119.87", "984601>984621=62.00", "984620>984601=34.67"),
            ServiceProvisaoDecimoTerceiroTest.lancamentos("provisao_ferias", 984501));
        // Posting it again, now 1600, replaces the entries: 1600 - 1200, the rest as before.
        SpedSql.sql("update item_provisao_ferias set vlr_ferias = 1600 where id_item_provisao_ferias = 984501");
        RhTestData.run(service, ServiceProvisaoFerias.SALVAR_AND_CONTABILIZAR_PROVISAO_FERIAS, "provisaoFerias", RhTestData.carregar(ProvisaoFerias.class, 984501L),
            "empresaRh", ServiceProvisaoDecimoTerceiroTest.empresaRh());
        // Only the first two entries are checked: the vacation entry is recomputed to 400.00 and
        // the third stays at 516.67.
        assertEquals(List.of("984601>984616=400.00", "984601>984617=516.67"), ServiceProvisaoDecimoTerceiroTest.lancamentos("provisao_ferias", 984501).subList(0, 2));
    }

    @Test
    void postedByResultCentre() throws Exception {
        SpedSql.sql(ServiceProvisaoDecimoTerceiroTest.PROVISAO);
        // Sets up result-centre balances for accounts 984616 and 984620; the entries asserted
        // below show which of them are netted.
        ServiceProvisaoDecimoTerceiroTest.centroResultado(984616, 984620);
        EmpresaRh empresaRh = ServiceProvisaoDecimoTerceiroTest.empresaRh();
        // Turning on centre posting and management entries changes both the netting and the extra
        // rows checked below.
        empresaRh.setContabilizarProvisaoCC((short) 1);
        empresaRh.setGerarLancamentosGerenciais((short) 1);
        // With centre netting, vacation is still 1550 - 1200 = 350.00, while FGTS posts its full
        // 165.33 instead of the 34.67 reversal of the previous test; the first management debit is
        // 1550 + 516.67 = 2066.67.
        RhTestData.run(new ServiceProvisaoFerias(), ServiceProvisaoFerias.SALVAR_AND_CONTABILIZAR_PROVISAO_FERIAS, "provisaoFerias",
            RhTestData.carregar(ProvisaoFerias.class, 984501L), "empresaRh", empresaRh);
        // Only the balance of the centre counts: May's FGTS credit, without one, does not.
        assertEquals(List.of("984601>984616=350.00", "984601>984617=516.67", "984601>984618=413.33", "984601>984619=119.87", "984601>984620=165.33", "984601>984621=62.00"),
            ServiceProvisaoDecimoTerceiroTest.lancamentos("provisao_ferias", 984501));
        // The management entries: the vacation with its third in one debit, then each charge.
        assertEquals(List.of("0|984501|2066.67", "0|984501|413.33", "0|984501|165.33", "0|984501|119.87", "0|984501|62.00"),
            ServiceProvisaoDecimoTerceiroTest.gerenciais("provisao_ferias"));
    }
}
