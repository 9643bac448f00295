/*
 * Exercises the ServicePlanoConta jobs against six accounts under prefix 93 that are stored before
 * each test. Their ten-digit codes form a tree: 93, then 931 and 932, then 93111, then two leaves,
 * 9311100007 and 9311100012. Every saved account goes into the list stored, and tests that save
 * more add them too. After each test all of them are deleted in reverse save order. Each job is
 * called by putting attributes on a CoreRequestContext and passing a job constant to execute. The
 * report listing goes through RelatorioTeste instead.
 */
package selverio.service.impl.planoconta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ClassificacaoPlanoConta;
import selverio.model.vo.NaturezaOperacaPC;
import selverio.model.vo.PlanoConta;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * The chart of accounts jobs (ServicePlanoConta) on accounts the test stores: dependants of a
 * synthetic account by its code level, the group lookup by padded code, the next sequential code
 * of a group and saving an account, the next reduced code, moving registration dates and the
 * listing by level and order.
 */
public class ServicePlanoContaTest {

    /**
     * Holds every account saved during a test, in save order, so remove can delete them all.
     */
    private final List<PlanoConta> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // A code's level shows in its trailing zeros: 9300000000 has 8, 9310000000 has 7,
        // 9311100000 has 5, and the leaves have none.
        stored.add(conta("9300000000", 0));
        stored.add(conta("9310000000", 0));
        stored.add(conta("9311100000", 0));
        stored.add(conta("9311100007", 1));
        stored.add(conta("9311100012", 1));
        stored.add(conta("9320000000", 0));
    }

    @AfterEach
    void remove() throws Exception {
        // Reversing deletes the last saved account first, so accounts added by a test go before
        // the shared fixture.
        Collections.reverse(stored);
        for (PlanoConta pc : stored) {
            CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOPlanoConta(), pc);
        }
    }

    @Test
    void exiteContasDependentesByCodeLevel() throws Exception {
        // 9300000000 has 931 and 932 below it, and 9311100000 has the two leaves below it. No
        // stored account falls under 932, so 9320000000 has none.
        assertTrue(dependentes("9300000000"));
        assertTrue(dependentes("9311100000"));
        assertFalse(dependentes("9320000000"));
        // an analytic code has no level of trailing zeros, so no dependants
        assertFalse(dependentes("9311100007"));
    }

    @Test
    void findByGrupoPadsTheCodeAndFailsWithoutAccount() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // "931" is expected to be padded with zeros to the ten-digit code 9310000000.
        r.setAttribute("grupo", "931");
        assertEquals("9310000000", ((PlanoConta) new ServicePlanoConta().execute(r, ServicePlanoConta.FIND_BY_GRUPO)).getCodigo());
        r.setAttribute("grupo", "939");
        // No account exists for group "939", and the service is expected to wrap the database
        // error as the cause of an ExceptionService.
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServicePlanoConta().execute(r, ServicePlanoConta.FIND_BY_GRUPO));
        assertTrue(e.getCause() instanceof ExceptionDatabase);
    }

    @Test
    void findNextSequencialFollowsTheGroupsHighestCode() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupo", "9311100000");
        // The highest code under 93111 ends in 00012, so the next is 00013, padded to five digits.
        // An empty group starts at 00001.
        assertEquals("00013", new ServicePlanoConta().execute(r, ServicePlanoConta.FIND_NEXT_SEQUENCIAL));
        r.setAttribute("grupo", "9322200000");
        assertEquals("00001", new ServicePlanoConta().execute(r, ServicePlanoConta.FIND_NEXT_SEQUENCIAL));
    }

    @Test
    void salvarPlanoContaStoresTheAccount() throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo("9311100013");
        pc.setMarca(1);
        pc.setDescricao("Teste 9311100013");
        pc.setDataCadastro(new Date());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("planoConta", pc);
        PlanoConta salvo = (PlanoConta) new ServicePlanoConta().execute(r, ServicePlanoConta.SALVAR_PLANO_CONTA);
        // Added to stored so remove deletes it. Its code, ending in 00013, becomes the group's
        // highest, so the next sequential code moves to 00014.
        stored.add(salvo);
        assertTrue(salvo.getIdentificador() != null);
        CoreRequestContext s = new CoreRequestContext();
        s.setAttribute("grupo", "9311100000");
        assertEquals("00014", new ServicePlanoConta().execute(s, ServicePlanoConta.FIND_NEXT_SEQUENCIAL));
    }

    /**
     * atualizarNatOPContas and atualizarClassificacaoContas set the nature and the classification
     * of every account under the code prefix (refined of its dots), and of no other.
     */
    @Test
    void naturezaEClassificacaoPeloPrefixo() throws Exception {
        // Inserts one nature and one classification row with id 992861; finally deletes both
        // whether or not the test passes.
        TxService.sql("insert into natureza_operacao_pc (id_natureza_operacao_pc, codigo, descricao) values (992861, '99', 'TESTE')",
                "insert into classificacao_plano_conta (id_classificacao_plano_conta, codigo, descricao) values (992861, '99', 'TESTE')");
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("codigo", "9.3.1.1");
            // Both rows are loaded inside TxService.tx so that a Hibernate session is open for
            // get.
            r.setAttribute("naturezaOP", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(NaturezaOperacaPC.class, 992861L)));
            r.setAttribute("classificacao", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(ClassificacaoPlanoConta.class, 992861L)));
            new ServicePlanoConta().execute(r, ServicePlanoConta.ATUALIZAR_NAT_OP_CONTAS);
            new ServicePlanoConta().execute(r, ServicePlanoConta.ATUALIZAR_CLASSIFICACAO_CONTAS);
            assertEquals(List.of("9311100000", "9311100007", "9311100012"), TxService.tx(() -> CoreBdUtil.getInstance().getSession().createQuery(
                    "select p.codigo from PlanoConta p where p.codigo like '93%' and p.naturezaOperacaoPC.identificador = 992861"
                    + " and p.classificacaoPlanoConta.identificador = 992861 order by p.codigo").list()));
        } finally {
            // Account references to the test rows are cleared first, so the nature and
            // classification rows can be deleted while stored accounts still point at them.
            TxService.sql("update plano_conta set id_natureza_operacao = null where id_natureza_operacao = 992861",
                    "update plano_conta set id_classificacao_plano_conta = null where id_classificacao_plano_conta = 992861",
                    "delete from natureza_operacao_pc where id_natureza_operacao_pc = 992861",
                    "delete from classificacao_plano_conta where id_classificacao_plano_conta = 992861");
        }
    }

    /**
     * Levels 2, 3 and 4 keep the codes with 8, 7 and 5 trailing zeros; level 5 keeps all, by
     * code.
     */
    @Test
    void listagemPorGrau() throws Exception {
        // Level 2 keeps only the code with 8 trailing zeros. Level 3 adds the two with 7. Level 4
        // adds 9311100000 with 5. Level 5 adds the two leaves.
        assertEquals(List.of("9300000000"), listagem(2));
        assertEquals(List.of("9300000000", "9310000000", "9320000000"), listagem(3));
        assertEquals(List.of("9300000000", "9310000000", "9311100000", "9320000000"), listagem(4));
        assertEquals(List.of("9300000000", "9310000000", "9311100000", "9311100007", "9311100012", "9320000000"), listagem(5));
    }

    /**
     * The code range confines the report to the test accounts. RelatorioTeste runs the job for the
     * given .jasper and returns the CODIGO values in report order.
     */
    private static List<String> listagem(int grau) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grauConta", grau);
        r.setAttribute("ordem", 0);
        r.setAttribute("contaInicial", "9300000000");
        r.setAttribute("contaFinal", "9399999999");
        r.setAttribute("folha", 1);
        r.setAttribute("parametros", new HashMap());
        return RelatorioTeste.executar("cadastros/controladoria/gestaocontabilidade/planocontas/listagemplanocontas/LISTAGEM_PLANO_CONTA.jasper",
            () -> new ServicePlanoConta().execute(r, ServicePlanoConta.GERAR_LISTAGEM_PLANO_CONTA), "CODIGO");
    }

    /**
     * The next reduced code follows the highest stored one, padded to five digits; the dates of
     * registration on or after the base date are moved, earlier ones stay.
     */
    @Test
    void reduzidaEDataCadastro() throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo("9330000000");
        pc.setMarca(0);
        pc.setDescricao("Teste 9330000000");
        pc.setReduzida("99990");
        // A registration date after the base date below, so this account is expected to be moved.
        pc.setDataCadastro(java.sql.Date.valueOf("2099-03-01"));
        stored.add((PlanoConta) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPlanoConta(), pc));
        // 99990 is expected to be the highest stored reduced code, so the next is 99991; the job
        // needs no attributes.
        assertEquals("99991", new ServicePlanoConta().execute(new CoreRequestContext(), ServicePlanoConta.FIND_NEXT_REDUZIDA));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataBase", java.sql.Date.valueOf("2099-01-01"));
        r.setAttribute("dataAlt", java.sql.Date.valueOf("2099-01-02"));
        // Dates on or after the base date 2099-01-01 are set to 2099-01-02, and the job reports
        // TRUE.
        assertEquals(Boolean.TRUE, new ServicePlanoConta().execute(r, ServicePlanoConta.ATUALIZAR_DATA_CADASTRO_PC));
        // Ordered by code descending, the moved account 9330000000 comes first, then 9300000000.
        // The latter was registered today, before the base date, so it keeps today's date.
        assertEquals("[2099-01-02, " + java.time.LocalDate.now() + "]", String.valueOf(TxService.tx(() -> CoreBdUtil.getInstance().getSession().createQuery(
                "select p.dataCadastro from PlanoConta p where p.codigo in ('9330000000', '9300000000') order by p.codigo desc").list())));
    }

    /**
     * Only the code is set on an unsaved account, and that code alone is what the dependants check
     * is given.
     */
    private static boolean dependentes(String codigo) throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("plano", pc);
        return (Boolean) new ServicePlanoConta().execute(r, ServicePlanoConta.EXISTE_CONTAS_DEPENDENTES);
    }

    /**
     * Saves an account with today's registration date and returns the stored entity, which remove
     * later deletes.
     */
    private static PlanoConta conta(String codigo, int marca) throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        pc.setMarca(marca);
        pc.setDescricao("Teste " + codigo);
        pc.setDataCadastro(new Date());
        return (PlanoConta) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPlanoConta(), pc);
    }
}
