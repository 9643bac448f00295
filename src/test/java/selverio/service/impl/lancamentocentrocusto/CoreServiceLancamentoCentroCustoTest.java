/*
 * Builds a ComunicadoProducao with two items, wraps it in an IntegracaoComProducaoItem and runs
 * the cost-centre operation in summary mode and in analytic mode. The montagem item has two grade
 * lines and the pintura item has one. The operation's return value is ignored: entries are read
 * back from the integration item's getLancamentosCentroCusto list, which the service fills. Every
 * grade line uses the same colour azul, so in these data summary grouping depends on the cost
 * centre alone.
 */
package selverio.service.impl.lancamentocentrocusto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.IntegComProdItemComunicadoProd;
import selverio.model.vo.IntegComProdItemLancCentroCustro;
import selverio.model.vo.IntegracaoComProducaoItem;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The cost-centre entries of a production notice integration item
 * (CoreServiceLancamentoCentroCusto.gerarLancamentoCCComunicadoProd): cost = unit value x
 * quantity, summed per cost centre and grade colour, or one entry per grade line in analytic mode.
 */
public class CoreServiceLancamentoCentroCustoTest {

    /**
     * The two centres get distinct ids and are separate objects, because assertLanc compares the
     * entry's centre by reference.
     */
    private final CentroCusto montagem = centro(991331L);
    private final CentroCusto pintura = centro(991332L);
    private final GradeCor azul = cor(991331L);
    /**
     * java.sql.Date extends java.util.Date, so it can be set as the notice date and compared with
     * the entry date through equals.
     */
    private final Date dataProducao = java.sql.Date.valueOf("2026-01-15");

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void summaryModeSumsCostAndQuantityPerCostCentreAndColour() throws Exception {
        // montagem sums to 2.5 × 4 + 3 × 2 = 16 at quantity 4 + 2 = 6, and pintura gives 1 × 5 = 5
        // at quantity 5, so there are two entries.
        List<IntegComProdItemLancCentroCustro> l = gerar(false);
        assertEquals(2, l.size());
        assertLanc(l.get(0).getLancamentoCentroCusto(), montagem, 16d, 6d);
        assertLanc(l.get(1).getLancamentoCentroCusto(), pintura, 5d, 5d);
        assertEquals(dataProducao, l.get(0).getLancamentoCentroCusto().getDataLancamento());
        // entSaida is unboxed and compared as a short; these production entries carry 1.
        assertEquals((short) 1, l.get(0).getLancamentoCentroCusto().getEntSaida().shortValue());
    }

    @Test
    void analyticModeMakesOneEntryPerGradeLine() throws Exception {
        List<IntegComProdItemLancCentroCustro> l = gerar(true);
        // Three grade lines give three entries. The first two are montagem's lines, 2.5 × 4 = 10
        // and 3 × 2 = 6. The third, pintura's 5, is not checked.
        assertEquals(3, l.size());
        assertLanc(l.get(0).getLancamentoCentroCusto(), montagem, 10d, 4d);
        assertLanc(l.get(1).getLancamentoCentroCusto(), montagem, 6d, 2d);
    }

    private List<IntegComProdItemLancCentroCustro> gerar(boolean analitico) throws Exception {
        ComunicadoProducao cp = new ComunicadoProducao();
        cp.setDataEntradaSaida(dataProducao);
        // The lists are wrapped in ArrayList because Arrays.asList alone returns a fixed-size
        // list.
        cp.setItemComunicadoProducao(new ArrayList<>(Arrays.asList(
                item(montagem, grade(2.5, 4d), grade(3d, 2d)),
                item(pintura, grade(1d, 5d)))));
        IntegComProdItemComunicadoProd icp = new IntegComProdItemComunicadoProd();
        icp.setComunicadoProducao(cp);
        IntegracaoComProducaoItem integ = new IntegracaoComProducaoItem();
        // getComunicadosProducao must already return a list on a new IntegracaoComProducaoItem,
        // since the test adds to it directly.
        integ.getComunicadosProducao().add(icp);

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("item", integ);
        // Chooses the mode: true gives one entry per grade line, false gives sums per cost centre
        // and colour.
        r.setAttribute("gerarLancAnalitico", analitico);
        new CoreServiceLancamentoCentroCusto().execute(r, CoreServiceLancamentoCentroCusto.GERAR_LANCAMENTO_CC_COMUNICADO_PRODUCAO);
        return integ.getLancamentosCentroCusto();
    }

    private static void assertLanc(LancamentoCentroCusto l, CentroCusto centro, double valor, double quantidade) {
        assertSame(centro, l.getCentroCusto());
        assertEquals(valor, l.getValor(), 0.001);
        assertEquals(quantidade, l.getQuantidade(), 0.001);
    }

    private ItemComunicadoProducao item(CentroCusto centro, GradeItemComunicadoProducao... grades) {
        ItemComunicadoProducao i = new ItemComunicadoProducao();
        i.setCentroCusto(centro);
        i.setGradeItemComunicadoProducao(new ArrayList<>(Arrays.asList(grades)));
        return i;
    }

    /**
     * Every grade gets the same colour object, so only the cost centre separates summary groups.
     */
    private GradeItemComunicadoProducao grade(Double valorUnitario, Double quantidade) {
        GradeItemComunicadoProducao g = new GradeItemComunicadoProducao();
        g.setValorUnitario(valorUnitario);
        g.setQuantidade(quantidade);
        g.setGradeCor(azul);
        return g;
    }

    private static CentroCusto centro(Long id) {
        CentroCusto c = new CentroCusto();
        c.setIdentificador(id);
        return c;
    }

    private static GradeCor cor(Long id) {
        GradeCor c = new GradeCor();
        c.setIdentificador(id);
        return c;
    }
}
