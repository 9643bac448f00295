/*
 * Stores a company group, three accounts and four ledger entries, each entry in its own batch,
 * before each test. It then runs two jobs of ServiceBalanceteVersosRazaoContabil through execute
 * with a CoreRequestContext. Every saved object is recorded in stored and deleted in reverse order
 * after each test. The ledger test queries the first account over January 2026, while the tree
 * test builds from two in-memory balances.
 */
package selverio.service.impl.balanceteversosrazao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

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
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;

/**
 * The trial balance versus ledger jobs (ServiceBalanceteVersosRazaoContabil): the ledger entries
 * of an account in a period and company group, in batch date order, on entries the test stores;
 * and the balance tree built from the balances list.
 */
public class ServiceBalanceteVersosRazaoContabilTest {

    /**
     * Each object that save returned, in save order, so remove can walk it backwards and delete
     * the entries before the batches and accounts they point to.
     */
    private final List<Object> stored = new ArrayList<>();
    private GrupoEmpresa grupo;
    private PlanoConta caixa;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        grupo = new GrupoEmpresa();
        grupo.setDescricao("Teste balancete");
        grupo.setDataCadastro(new Date());
        // Reassigned to the instance simpleSave returns, because the batches and entries below and
        // the request attributes use that returned instance.
        grupo = save(grupo);
        caixa = conta("9200000001");
        PlanoConta receita = conta("9200000002");
        PlanoConta despesa = conta("9200000003");
        // The first entry's batch falls before January, and the last entry touches only the other
        // two accounts. That leaves the first account exactly two January entries: 40 on the 10th
        // and 15 on the 20th, stored out of date order.
        lancamento(lote("2025-12-31"), caixa, receita, 100d);
        lancamento(lote("2026-01-20"), despesa, caixa, 15d);
        lancamento(lote("2026-01-10"), caixa, receita, 40d);
        lancamento(lote("2026-01-15"), despesa, receita, 7d);
    }

    @AfterEach
    void remove() throws Exception {
        // Reversing changes stored itself; JUnit creates a new test instance for each test method
        // by default, so the list starts empty every time.
        Collections.reverse(stored);
        for (Object o : stored) {
            CoreService.simpleDelete(dao(o.getClass()), o);
        }
    }

    @Test
    void lancamentosTreeBalanceteTakesTheAccountsEntriesOfThePeriodByDate() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2026-01-31"));
        r.setAttribute("grupoEmpresa", grupo.getIdentificador());
        r.setAttribute("tipoSaldo", EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        // The same account is given as debit and as credit, and both kinds of entry are expected
        // back: it is the debit side of 40 and the credit side of 15.
        r.setAttribute("idPlanoContaDeb", caixa.getIdentificador());
        r.setAttribute("idPlanoContaCred", caixa.getIdentificador());
        List<Lancamento> l = (List<Lancamento>) new ServiceBalanceteVersosRazaoContabil().execute(r, ServiceBalanceteVersosRazaoContabil.LANCAMENTOS_TREE_BALANCETE);
        // Two entries come back ordered by batch date, 10th before 20th, although the entry of the
        // 20th was stored first.
        assertEquals(2, l.size());
        assertEquals(40d, l.get(0).getValor(), 0.001);
        assertEquals(15d, l.get(1).getValor(), 0.001);
    }

    @Test
    void inicializarTreeBalanceteHangsTheBalancesUnderASyntheticRoot() throws Exception {
        // Both balances use mark 0. The assertions below require the second code to hang as a
        // child of the first, not beside it under the root.
        SaldoContaContabil grupoAtivo = saldo("1000000000", 0);
        SaldoContaContabil circulante = saldo("1100000000", 0);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("listBalancete", new ArrayList<>(Arrays.asList(grupoAtivo, circulante)));
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) new ServiceBalanceteVersosRazaoContabil().execute(r, ServiceBalanceteVersosRazaoContabil.INICIALIZAR_TREE_BALANCETE);
        // The root's user object is a balance the service creates, not one taken from the list.
        assertEquals("0000000000", ((SaldoContaContabil) raiz.getUserObject()).getCodigoPlanoConta());
        DefaultMutableTreeNode primeiro = (DefaultMutableTreeNode) raiz.getChildAt(0);
        assertSame(grupoAtivo, primeiro.getUserObject());
        assertSame(circulante, ((DefaultMutableTreeNode) primeiro.getChildAt(0)).getUserObject());
    }

    private static SaldoContaContabil saldo(String codigo, int marca) {
        SaldoContaContabil s = new SaldoContaContabil();
        s.setCodigoPlanoConta(codigo);
        s.setMarca(marca);
        return s;
    }

    private PlanoConta conta(String codigo) throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        pc.setMarca(1);
        pc.setDescricao("Teste " + codigo);
        pc.setDataCadastro(new Date());
        return save(pc);
    }

    private LoteContabil lote(String data) throws Exception {
        LoteContabil l = new LoteContabil();
        l.setDataLote(java.sql.Date.valueOf(data));
        l.setDataCadastro(new Date());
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
        l.setHistorico("teste balancete");
        save(l);
    }

    /**
     * Saves through a DAO made for the object's class and records the result for removal; the
     * unchecked cast relies on simpleSave returning the same type.
     */
    private <T> T save(T vo) throws Exception {
        T saved = (T) CoreService.simpleSave(dao(vo.getClass()), vo);
        stored.add(saved);
        return saved;
    }

    /**
     * A throwaway DAO for each call whose only override returns the given class.
     */
    private static CoreBaseDAO dao(Class<?> voClass) {
        return new CoreBaseDAO() {
            @Override
            public Class getVOClass() {
                return voClass;
            }
        };
    }
}
