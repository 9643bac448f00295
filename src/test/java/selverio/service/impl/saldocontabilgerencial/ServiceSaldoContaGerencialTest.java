package selverio.service.impl.saldocontabilgerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.model.impl.SaldoContaGerencial;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The management balances job (ServiceSaldoContaGerencial.findSaldoCtbGerencial) on entries the
 * test stores on Firebird: credits add, debits subtract, realized and provisioned balances, and
 * the entry type, provision and date filters.
 */
public class ServiceSaldoContaGerencialTest {

    private final List<Object> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        PlanoContaGerencial receitas = conta("99TSTGER01");
        PlanoContaGerencial despesas = conta("99TSTGER02");
        // credit 100 realized, competence; debit 30 realized, settlement; credit 50 provisioned,
        // both types; a credit of 999 registered in March but expected in January.
        lancamento(receitas, (short) 1, 100d, (short) 0, (short) 0, "2026-01-10", null);
        lancamento(receitas, (short) 0, 30d, (short) 0, (short) 1, "2026-01-20", null);
        lancamento(receitas, (short) 1, 50d, (short) 1, (short) 2, "2026-01-31", null);
        lancamento(receitas, (short) 1, 999d, (short) 0, (short) 0, "2026-03-01", "2026-01-15");
        lancamento(despesas, (short) 0, 20d, (short) 0, (short) 0, "2026-01-05", null);
    }

    @AfterEach
    void remove() throws Exception {
        Collections.reverse(stored);
        for (Object o : stored) {
            CoreService.simpleDelete(dao(o.getClass()), o);
        }
    }

    @Test
    void sumsCreditsLessDebitsPerAccountRealizedAndProvisioned() throws Exception {
        List<SaldoContaGerencial> saldos = saldos((short) 0, (short) 1, null, (short) 0);
        assertEquals(2, saldos.size());
        assertSaldo(saldos.get(0), "99TSTGER01", 70d, 120d);
        assertSaldo(saldos.get(1), "99TSTGER02", -20d, -20d);
    }

    @Test
    void filtersEntryTypeProvisionAndDateField() throws Exception {
        // competence takes the competence entries and those made for both types
        assertSaldo(saldos((short) 0, (short) 1, (short) 0, (short) 0).get(0), "99TSTGER01", 100d, 150d);
        // realized entries only
        assertSaldo(saldos((short) 0, (short) 0, null, (short) 0).get(0), "99TSTGER01", 70d, 70d);
        // by expected date only the entry expected in January counts
        List<SaldoContaGerencial> previstos = saldos((short) 0, (short) 1, null, (short) 1);
        assertEquals(1, previstos.size());
        assertSaldo(previstos.get(0), "99TSTGER01", 999d, 999d);
    }

    private List<SaldoContaGerencial> saldos(Short provInicial, Short provFinal, Short tipoLancamento, Short tipoData) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("codigoIn", "99TSTGER01");
        r.setAttribute("codigoFim", "99TSTGER02");
        r.setAttribute("dataIn", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("dataFim", java.sql.Date.valueOf("2026-01-31"));
        r.setAttribute("provisaoInicial", provInicial);
        r.setAttribute("provisaoFinal", provFinal);
        r.setAttribute("tipoLancamento", tipoLancamento);
        r.setAttribute("tipoData", tipoData);
        return (List<SaldoContaGerencial>) new ServiceSaldoContaGerencial().execute(r, ServiceSaldoContaGerencial.FIND_SALDO_CTB_GERENCIAL);
    }

    private static void assertSaldo(SaldoContaGerencial s, String codigo, double realizado, double comProvisao) {
        assertEquals(codigo, s.getCodigo());
        assertEquals(realizado, s.getSaldoAtual(), 0.001);
        assertEquals(comProvisao, s.getSaldoAtualProv(), 0.001);
    }

    private PlanoContaGerencial conta(String codigo) throws Exception {
        PlanoContaGerencial pc = new PlanoContaGerencial();
        pc.setCodigo(codigo);
        pc.setDescricao("Teste " + codigo);
        pc.setDataCadastro(new Date());
        return save(pc);
    }

    private void lancamento(PlanoContaGerencial pc, short debCred, double valor, short provRealizado, short tipo, String data, String prevista) throws Exception {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();
        l.setPlanoContaGerencial(pc);
        l.setDebCred(debCred);
        l.setValor(valor);
        l.setProvRealizado(provRealizado);
        l.setTipoLancamento(tipo);
        l.setDataCadastro(java.sql.Date.valueOf(data));
        l.setDataPrevista(prevista == null ? null : java.sql.Date.valueOf(prevista));
        l.setHistorico("teste saldo gerencial");
        save(l);
    }

    private <T> T save(T vo) throws Exception {
        T saved = (T) CoreService.simpleSave(dao(vo.getClass()), vo);
        stored.add(saved);
        return saved;
    }

    private static CoreBaseDAO dao(Class<?> voClass) {
        return new CoreBaseDAO() {
            @Override
            public Class getVOClass() {
                return voClass;
            }
        };
    }
}
