/*
 * Checks ServiceSaldoConta's balance queries on a chart of accounts and entries that each test
 * stores through CoreService.simpleSave. Every saved object is appended to stored, and after the
 * test the list is reversed and deleted one by one, so each entry goes before its batch and
 * everything goes before the accounts and the company group. request() supplies the account range
 * and group that every call here uses, and each test adds its dates and filters. Results are
 * compared with assertMap or with the SaldoContaContabil getters.
 */
package selverio.service.impl.saldocontabil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.PlanoConta;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;

/**
 * The accounting balance jobs (ServiceSaldoConta, over proc_saldo_contabil) on a chart of accounts
 * and entries the test stores on Firebird: previous balance, debits, credits and closing balance
 * per account, the synthetic account summing its analytic accounts, the level and balance filters,
 * and the closing variant that leaves out the period's closing batch.
 */
public class ServiceSaldoContaTest {

    /**
     * Saved objects in save order; remove reverses this list before deleting from it.
     */
    private final List<Object> stored = new ArrayList<>();
    private GrupoEmpresa grupo;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        grupo = new GrupoEmpresa();
        grupo.setDescricao("Teste saldo contabil");
        grupo.setDataCadastro(new Date());
        grupo = save(grupo);
        // Marca 0 goes to the account the tests expect to sum the other three, and marca 1 to the
        // other three.
        PlanoConta sintetica = conta("9100000000", 0);
        PlanoConta caixa = conta("9100000001", 1);
        PlanoConta receita = conta("9100000002", 1);
        PlanoConta semMovimento = conta("9100000003", 1);
        // December: cash 100 against revenue; January: cash 40 against revenue, revenue 15 back to
        // cash; January 31: the closing batch (indicador 1) moves 25 from cash to revenue.
        lancamento(lote("2025-12-15", 0), caixa, receita, 100d);
        // Entry amounts give these balances. Cash: 100 from December, plus 40 and minus 15 in
        // January, which is 125 before the closing batch and 100 after its 25.
        lancamento(lote("2026-01-10", 0), caixa, receita, 40d);
        lancamento(lote("2026-01-20", 0), receita, caixa, 15d);
        lancamento(lote("2026-01-31", 1), receita, caixa, 25d);
    }

    @AfterEach
    void remove() throws Exception {
        Collections.reverse(stored);
        for (Object o : stored) {
            CoreService.simpleDelete(dao(o.getClass()), o);
        }
    }

    /**
     * The January period covers all three January batches.
     */
    @Test
    void findSaldosContaMapSumsEntriesPerAccountAndSyntheticPrefix() throws Exception {
        CoreRequestContext r = request();
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2026-01-31"));
        List<Map> saldos = (List<Map>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_MAP);
        // Each balance counts the December entry as previous. Cash: 100 previous, debits 40,
        // credits 15 + 25 = 40, closing 100. Revenue mirrors it at -100. The summing account nets
        // them to 0 with 80 each way, and the unused account shows zeros.
        assertEquals(4, saldos.size());
        // code, previous, debits, credits, closing (debits - credits)
        assertMap(saldos.get(0), "9100000000", 0, 80, 80, 0);
        assertMap(saldos.get(1), "9100000001", 100, 40, 40, 100);
        assertMap(saldos.get(2), "9100000002", -100, 40, 40, -100);
        assertMap(saldos.get(3), "9100000003", 0, 0, 0, 0);
    }

    @Test
    void levelAndBalanceFiltersAndSingleAccount() throws Exception {
        CoreRequestContext r = request();
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2026-01-01"));
        // This period ends before the closing batch, so cash closes at 100 + 40 - 15 = 125.
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2026-01-20"));
        r.setAttribute("nivel", EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO);
        r.setAttribute("tipoSaldoRet", EnumConstantsTipoSaldoRetorno.SALDO_ATUAL_DIF_0);
        List<Map> saldos = (List<Map>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_MAP);
        // The analytic level with non-zero closing drops the summing account and the unused one,
        // leaving cash and revenue.
        assertEquals(2, saldos.size());
        assertMap(saldos.get(0), "9100000001", 100, 40, 15, 125);
        assertMap(saldos.get(1), "9100000002", -100, 15, 40, -125);

        r.setAttribute("nivel", EnumConstantsNivelContaRet.CONTAS_NIVEL_SINTETICO_2);
        r.setAttribute("tipoSaldoRet", EnumConstantsTipoSaldoRetorno.TODOS_SALDOS);
        saldos = (List<Map>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_MAP);
        assertEquals(1, saldos.size());
        // The summing account's 55 each way is cash's 40 + 15 debits plus revenue's 15 + 40.
        assertMap(saldos.get(0), "9100000000", 0, 55, 55, 0);

        r.setAttribute("contaContabil", "9100000001");
        // The request still carries the level and all-balances filters set above, yet this call
        // returns the single analytic account named in contaContabil.
        List<SaldoContaContabil> unica = (List<SaldoContaContabil>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_UNICA);
        assertEquals(1, unica.size());
        assertEquals("9100000001", unica.get(0).getCodigoPlanoConta());
        assertEquals(125d, unica.get(0).getSaldoAtual(), 0.001);
    }

    @Test
    void closingBalanceLeavesOutTheClosingBatchOfTheDay() throws Exception {
        CoreRequestContext r = request();
        // Only a closing date is set; no period attributes are given to these three calls.
        r.setAttribute("dataEncerramento", java.sql.Date.valueOf("2026-01-31"));
        r.setAttribute("contaContabil", "9100000001");
        SaldoContaContabil caixa = (SaldoContaContabil) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDO_CONTA_UNICA_ENCERRAMENTO);
        // Previous balance 125 is cash up to before the closing batch. The credit is 0 because the
        // batch's 25 credit is left out, so current stays 125.
        assertEquals(125d, caixa.getSaldoAnterior(), 0.001);
        assertEquals(0d, caixa.getValorCredito(), 0.001);
        assertEquals(125d, caixa.getSaldoAtual(), 0.001);

        r.setAttribute("nivel", EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO);
        List<SaldoContaContabil> todas = (List<SaldoContaContabil>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_ENCERRAMENTO);
        // Three analytic accounts come back even though contaContabil is still set; index 1 is
        // revenue at -125.
        assertEquals(3, todas.size());
        assertEquals(-125d, todas.get(1).getSaldoAtual(), 0.001);

        List<Map> mapas = (List<Map>) new ServiceSaldoConta().execute(r, ServiceSaldoConta.FIND_SALDOS_CONTA_MAP_ENCERRAMENTO);
        assertMap(mapas.get(0), "9100000001", 125, 0, 0, 125);
    }

    /**
     * The range 9100000000 to 9100000099 takes in the four test accounts, and the group id limits
     * entries to this test's batches.
     */
    private CoreRequestContext request() {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("contaInicial", "9100000000");
        r.setAttribute("contaFinal", "9100000099");
        r.setAttribute("grupoEmpresa", grupo.getIdentificador());
        return r;
    }

    /**
     * Keys are the upper-case column names of the map rows. The account code is the failure
     * message, so a mismatch names the account.
     */
    private static void assertMap(Map m, String codigo, double anterior, double debito, double credito, double atual) {
        assertEquals(codigo, m.get("COD"));
        assertEquals(anterior, ((Number) m.get("SALDO_ANTERIOR")).doubleValue(), 0.001, codigo);
        assertEquals(debito, ((Number) m.get("VALOR_DEBITO")).doubleValue(), 0.001, codigo);
        assertEquals(credito, ((Number) m.get("VALOR_CREDITO")).doubleValue(), 0.001, codigo);
        assertEquals(atual, ((Number) m.get("SALDO_ATUAL")).doubleValue(), 0.001, codigo);
    }

    private PlanoConta conta(String codigo, int marca) throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        pc.setMarca(marca);
        pc.setDescricao("Teste " + codigo);
        pc.setDataCadastro(new Date());
        return save(pc);
    }

    /**
     * Indicador 1 marks the closing batch that the closing queries leave out; the other batches
     * use 0.
     */
    private LoteContabil lote(String data, int indicador) throws Exception {
        LoteContabil l = new LoteContabil();
        l.setDataLote(java.sql.Date.valueOf(data));
        l.setDataCadastro(new Date());
        l.setIndicador(indicador);
        l.setSaldo(0d);
        l.setGrupoEmpresa(grupo);
        return save(l);
    }

    private void lancamento(LoteContabil lote, PlanoConta deb, PlanoConta cred, double valor) throws Exception {
        Lancamento l = new Lancamento();
        l.setLoteContabil(lote);
        l.setPlanoContaDeb(deb);
        l.setPlanoContaCred(cred);
        l.setValor(valor);
        l.setGrupoEmpresa(grupo);
        // The entry takes its batch's date, so the period filters see each entry on its batch's
        // day.
        l.setDataLancamento(lote.getDataLote());
        l.setHistorico("teste saldo contabil");
        save(l);
    }

    private <T> T save(T vo) throws Exception {
        // The returned instance is the one kept and used afterwards, including the group id that
        // request() reads.
        T saved = (T) CoreService.simpleSave(dao(vo.getClass()), vo);
        stored.add(saved);
        return saved;
    }

    private static CoreBaseDAO dao(Class<?> voClass) {
        // A CoreBaseDAO that only reports the entity class, built from each object's runtime class
        // for simpleSave and simpleDelete.
        return new CoreBaseDAO() {
            @Override
            public Class getVOClass() {
                return voClass;
            }
        };
    }
}
