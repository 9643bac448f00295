/*
 * Checks the management accounting entries that the utility, reached through CoreUtilityFactory
 * after a one-time boot, attaches to titles and to their settlements. Titles of a third-party note
 * are split over the accounts of the items that generate financials, in proportion to each item's
 * total, with the rounding remainder on the last entry. A company's own note credits the items and
 * debits the discount on a separate account. A settlement copies the title's entries scaled by the
 * paid share, unless the title's collection wallet is of the discounted kind.
 */
package selverio.utilities.impl.lancamentogerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.SituacaoCobranca;
import selverio.model.vo.Titulo;
import selverio.start.MentorStart;
import selverio.utilities.CoreUtilityFactory;

/**
 * The management entries that the titles of a document and their settlements get: accounts,
 * debit or credit side and values.
 */
public class UtilityLancamentosGerenciaisTest {

    /**
     * The debit and credit codes as shorts, compared with getDebCred after shortValue.
     */
    private static final short DEBITO = EnumLancamentoCTBGerencial.DEBITO.getValue();
    private static final short CREDITO = EnumLancamentoCTBGerencial.CREDITO.getValue();

    /**
     * Created fresh for each test instance; the assertions compare accounts by identity, so every
     * entry must point at these very objects.
     */
    private final PlanoContaGerencial pcA = conta(1L);
    private final PlanoContaGerencial pcB = conta(2L);
    private final Empresa empresa = new Empresa();

    /**
     * Starts the application once for the class, before any test asks CoreUtilityFactory for the
     * utility.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void titulosAPagarDeNotaTerceirosRateiamPelasContasDosItensADebito() {
        // The third item has gerarFinanceiro 0 and is left out, so the split runs over 600 + 400 =
        // 1000.
        List<ItemNotaTerceiros> itens = Arrays.asList(itemTerceiros(pcA, 600.0, (short) 1), itemTerceiros(pcB, 400.0, (short) 1),
                itemTerceiros(conta(3L), 1000.0, (short) 0));
        Titulo t1 = titulo((short) 0, 500.0);
        Titulo t2 = titulo((short) 0, 500.0);

        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(itens, Arrays.asList(t1, t2), empresa);

        for (Titulo t : Arrays.asList(t1, t2)) {
            assertEquals(2, t.getLancCtbGerencial().size());
            // For each 500 title, 500 * 600 / 1000 = 300 and 500 * 400 / 1000 = 200, both on the
            // debit side because pagRec 0 marks a payable.
            assertLanc(t.getLancCtbGerencial().get(0), pcA, DEBITO, 300.0);
            assertLanc(t.getLancCtbGerencial().get(1), pcB, DEBITO, 200.0);
            assertSame(empresa, t.getLancCtbGerencial().get(0).getEmpresa());
            // Each entry is expected to take the title's due date as its planned date and to carry
            // the competence type.
            assertEquals(t.getDataVencimento(), t.getLancCtbGerencial().get(0).getDataPrevista());
            assertEquals(EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), t.getLancCtbGerencial().get(0).getTipoLancamento());
        }
    }

    @Test
    void arredondamentoFicaNoUltimoLancamentoDoTitulo() {
        List<ItemNotaTerceiros> itens = Arrays.asList(itemTerceiros(pcA, 1.0, (short) 1), itemTerceiros(pcB, 1.0, (short) 1),
                itemTerceiros(conta(3L), 1.0, (short) 1));
        Titulo t = titulo((short) 0, 100.0);

        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(itens, Arrays.asList(t), empresa);

        // 100 / 3 gives 33.33 to each of the first two entries; the last takes 100 - 66.66 =
        // 33.34, so the entries add up to the title.
        assertEquals(33.33, t.getLancCtbGerencial().get(0).getValor(), 0.001);
        assertEquals(33.33, t.getLancCtbGerencial().get(1).getValor(), 0.001);
        assertEquals(33.34, t.getLancCtbGerencial().get(2).getValor(), 0.001);
    }

    @Test
    void notaPropriaAReceberCreditaItensEDebitaDescontoNaContaPropria() {
        PlanoContaGerencial pcDesconto = conta(9L);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setGerarFinanceiro((short) 1);
        item.setPlanoContaGerencial(pcA);
        item.setValorDesconto(100.0);
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setValorTotal(900.0);
        item.setItemNotaLivroFiscal(lf);
        // pagRec 1 marks a receivable, so the items are credited.
        Titulo t = titulo((short) 1, 900.0);

        // The discount account is passed in, and this test leaves the four trailing arguments
        // null.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialNotaPropria(Arrays.asList(item), Arrays.asList(t), empresa,
                pcDesconto, null, null, null, null);

        assertEquals(2, t.getLancCtbGerencial().size());
        // The discount comes first as a debit of 100; the item is then credited at 900 + 100 =
        // 1000, its total before the discount.
        assertLanc(t.getLancCtbGerencial().get(0), pcDesconto, DEBITO, 100.0);
        assertLanc(t.getLancCtbGerencial().get(1), pcA, CREDITO, 1000.0);
    }

    @Test
    void liquidacaoReplicaOsLancamentosDoTituloNaProporcaoDoValorPago() {
        Titulo t = titulo((short) 1, 1000.0);
        t.getLancCtbGerencial().add(lanc(pcA, CREDITO, 600.0));
        t.getLancCtbGerencial().add(lanc(pcB, CREDITO, 400.0));
        t.setCarteiraCobranca(carteira(EnumConstSituacaoCobranca.SIMPLES.getEnumId()));
        // A fixed instant, so the entry's registration date can be compared exactly.
        Date liquidacao = new Date(1_700_000_000_000L);
        BaixaTitulo b = baixa(t, 250.0);

        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(grupo(b, liquidacao));

        List<LancamentoCtbGerencial> l = b.getLancCTbGerencialLiquidacao();
        assertEquals(2, l.size());
        // 250 of 1000 is a 25% share: 600 * 0.25 = 150 and 400 * 0.25 = 100, both kept on the
        // credit side.
        assertLanc(l.get(0), pcA, CREDITO, 150.0);
        assertLanc(l.get(1), pcB, CREDITO, 100.0);
        assertEquals(EnumTipoLancamentoCTBGerencial.LIQUIDACAO.getValue(), l.get(0).getTipoLancamento());
        assertEquals(liquidacao, l.get(0).getDataCadastro());
    }

    @Test
    void liquidacaoDeTituloDescontadoNaoGeraLancamentos() {
        Titulo t = titulo((short) 1, 1000.0);
        t.getLancCtbGerencial().add(lanc(pcA, CREDITO, 1000.0));
        // With a discounted wallet, the same kind of title and payment is expected to produce no
        // settlement entries.
        t.setCarteiraCobranca(carteira(EnumConstSituacaoCobranca.DESCONTADA.getEnumId()));
        BaixaTitulo b = baixa(t, 1000.0);

        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(grupo(b, new Date()));

        assertTrue(b.getLancCTbGerencialLiquidacao().isEmpty());
    }

    /**
     * Checks the account by identity, the side as a short, and the value within 0.001 since values
     * are doubles.
     */
    private static void assertLanc(LancamentoCtbGerencial l, PlanoContaGerencial pc, short debCred, double valor) {
        assertSame(pc, l.getPlanoContaGerencial());
        assertEquals(debCred, l.getDebCred().shortValue());
        assertEquals(valor, l.getValor(), 0.001);
    }

    /**
     * Sets an id and a code built from it; these assertions never check the code.
     */
    private static PlanoContaGerencial conta(Long id) {
        PlanoContaGerencial pc = new PlanoContaGerencial();
        pc.setIdentificador(id);
        pc.setCodigo("9." + id);
        return pc;
    }

    /**
     * The item's value is held in its fiscal book item's total, and those are the figures the
     * expected splits are traced from.
     */
    private static ItemNotaTerceiros itemTerceiros(PlanoContaGerencial pc, Double valor, short gerarFinanceiro) {
        ItemNotaTerceiros i = new ItemNotaTerceiros();
        i.setGerarFinanceiro(gerarFinanceiro);
        i.setPlanoContaGerencial(pc);
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setValorTotal(valor);
        i.setItemNotaLivroFiscal(lf);
        return i;
    }

    /**
     * Sets provision 1, fixed competence and due dates, and an empty mutable list so entries can
     * be added to it.
     */
    private static Titulo titulo(short pagRec, Double valor) {
        Titulo t = new Titulo();
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        t.setValor(valor);
        t.setDataCompetencia(new Date(1_690_000_000_000L));
        t.setDataVencimento(new Date(1_695_000_000_000L));
        t.setLancCtbGerencial(new ArrayList<>());
        return t;
    }

    private static LancamentoCtbGerencial lanc(PlanoContaGerencial pc, short debCred, Double valor) {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();
        l.setPlanoContaGerencial(pc);
        l.setDebCred(debCred);
        l.setValor(valor);
        return l;
    }

    /**
     * Sets only the collection type, which is the value that separates the two settlement tests.
     */
    private static CarteiraCobranca carteira(short tipoCobranca) {
        SituacaoCobranca s = new SituacaoCobranca();
        s.setTipoCobranca(tipoCobranca);
        CarteiraCobranca c = new CarteiraCobranca();
        c.setSituacaoCobranca(s);
        return c;
    }

    /**
     * Sets value and total operation to the same amount, so the expected share holds whichever one
     * is read.
     */
    private static BaixaTitulo baixa(Titulo t, Double valor) {
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(t);
        b.setValor(valor);
        b.setTotalOperacao(valor);
        return b;
    }

    /**
     * Puts one settlement in a mutable list, inside a group that carries the liquidation date.
     */
    private static GrupoDeBaixaFormas grupo(BaixaTitulo b, Date liquidacao) {
        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setDataLiquidacao(liquidacao);
        GrupoDeBaixaFormas f = new GrupoDeBaixaFormas();
        f.setGrupoDeBaixa(g);
        f.setBaixaTitulo(new ArrayList<>(Arrays.asList(b)));
        return f;
    }
}
