/*
 * Checks the stock-analysis service for one product grade against database rows rebuilt around
 * each test. Before each test, store() first clears old rows. It then runs the setup of
 * ServiceSaldoEstProprioTest through naFaixa with "96165". On top of that it flags grade 961651,
 * links product 961651 to a new SPED item type, and stores an analysis group with one grade row
 * for company 961651. One test rebuilds daily stock, then evaluates and processes an analysis. The
 * other covers the lookups by item type and grade and the existence check.
 */
package selverio.service.impl.avaliacaoestoqueproduto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoAnaliseEstoqueGC;
import selverio.model.vo.GrupoAnaliseEstoqueGCPer;
import selverio.model.vo.TipoItemSped;
import selverio.service.CoreRequestContext;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprio;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.start.MentorStart;

/** Stock analysis of the fixture's grade (ids 961651...): exits of 4 on 2026-03-10 and 100 on 2026-03-20. */
public class ServiceAnaliseEstoqueGradeCorTest {

    /**
     * Rows are removed child first. The produto reference to the item type is cleared before
     * tipo_item_sped itself is deleted, because the product still points at it.
     */
    private static final String[] CLEANUP = {
        "delete from grupo_analise_estoque_gc where id_grupo_analise_estoque_gc = 961651",
        "delete from grupo_anal_estoque_emp where id_grupo_analise_estoque = 961651",
        "delete from grupo_analise_estoque where id_grupo_analise_estoque = 961651",
        "update produto set id_tipo_item_sped = null where id_produto = 961651",
        "delete from tipo_item_sped where id_tipo_item_sped = 961651"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first means rows left by an aborted run cannot make the fixed-id inserts fail
        // on duplicate keys.
        remove();
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "96165"));
        // The item-type link on product 961651 is what lets GET_PRODUTOS_AVALIACAO find this
        // grade. The grupo_anal_estoque_emp row ties the group to company 961651, which the
        // lookups by grade and company rely on.
        sql("update grade_cor set ativo = 1, grade_principal = 1 where id_grade_cor = 961651",
                "insert into tipo_item_sped (id_tipo_item_sped, codigo, descricao) values (961651, '96', 'TIPO 961651')",
                "update produto set id_tipo_item_sped = 961651 where id_produto = 961651",
                "insert into grupo_analise_estoque (id_grupo_analise_estoque, fator_seguranca) values (961651, 1)",
                "insert into grupo_anal_estoque_emp (id_grupo_analise_estoque, id_empresa) values (961651, 961651)",
                "insert into grupo_analise_estoque_gc (id_grupo_analise_estoque_gc, fator_seguranca, media_consumo, quantidade_total, id_grade_cor, id_grupo_analise_estoque) "
                + "values (961651, 1, 0, 0, 961651, 961651)");
    }

    @AfterEach
    void remove() throws Exception {
        // This file's rows go before the balance fixture's cleanup, because
        // grupo_analise_estoque_gc points at grade 961651 from that fixture.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96165"));
    }

    /**
     * Builds a detached grade carrying only its id and a zero (epoch) update timestamp, and no
     * other state from the database.
     */
    private static GradeCor grade() {
        GradeCor g = new GradeCor();
        g.setIdentificador(961651L);
        g.setDataAtualizacao(new Timestamp(0));
        return g;
    }

    /**
     * Coverage time is fixed at 1 and the lead-time type at 3. A numeroInteiro of 1 asks for
     * whole-number results.
     */
    private static GrupoAnaliseEstoqueGC analise(int dias, double fator, int leadTime, int numeroInteiro) {
        GrupoAnaliseEstoqueGC a = new GrupoAnaliseEstoqueGC();
        a.setGradeCor(grade());
        a.setDiasAnalise(dias);
        a.setFatorSeguranca(fator);
        a.setLeadTime(leadTime);
        a.setTempoCobertura(1);
        a.setNumeroInteiro((short) numeroInteiro);
        a.setTipoLeadTime((short) 3);
        return a;
    }

    /**
     * The daily exits of the window (rebuilt by reprocessarEstoque) give total, average and the minimum, reorder and maximum stocks;
     * processarEstoque alone rounds them up when whole numbers are asked.
     */
    @Test
    void avaliarEProcessarEstoque() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        CoreRequestContext re = new CoreRequestContext();
        re.setAttribute("data", f.parse("2026-03-01"));
        re.setAttribute("idInicial", 961651L);
        re.setAttribute("idFinal", 961651L);
        // Rebuilds the daily own-stock rows for ids 961651 to 961651 from the given date. The
        // analysis below reads its exits from these rows.
        new ServiceSaldoEstProprio().execute(re, ServiceSaldoEstProprio.REPROCESSAR_ESTOQUE);

        // Sets a window of 10 days, safety factor 2 and lead time 4, with no rounding.
        GrupoAnaliseEstoqueGC a = analise(10, 2, 4, 0);
        a.setDataFinal(f.parse("2026-03-20"));
        Empresa e = new Empresa();
        e.setIdentificador(961651L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("gradesProdutos", Arrays.asList(a));
        r.setAttribute("empresas", Arrays.asList(e));
        new ServiceAnaliseEstoqueGradeCor().execute(r, ServiceAnaliseEstoqueGradeCor.AVALIAR_ESTOQUE_PRODUTO);
        // The start date is the final date minus the 10 analysis days. Both exits fall in the
        // window, giving two periods: 4 + 100 = 104 in total and 104 / 10 = 10.4 per day.
        assertEquals(f.parse("2026-03-10"), a.getDataInicial());
        assertEquals(2, a.getPeriodos().size());
        assertEquals(104.0, a.getQuantidadeTotal(), 1e-9);
        assertEquals(10.4, a.getMediaConsumo(), 1e-9);
        // The 8 days without exits count as zeros around the mean of 10.4, and the sample divisor
        // is 10 - 1 = 9. The sum is 40.96 + 8028.16 + 865.28 = 8934.4, and 8934.4 / 9 is about
        // 992.71. Its square root is about 31.51. Times the factor 2 and a further 2, that gives a
        // safety stock of about 126.03.
        double seg = 2 * Math.sqrt((Math.pow(4 - 10.4, 2) + Math.pow(100 - 10.4, 2) + 8 * Math.pow(10.4, 2)) / 9) * 2;
        assertEquals(seg, a.getEstoqueMinimo(), 1e-9);
        // Reorder is 41.6 + 126.03, about 167.63. Maximum is (126.03 + 10.4) × 4, about 545.7.
        assertEquals(10.4 * 4 + seg, a.getEstoqueRessuprimento(), 1e-9);
        assertEquals((seg + 10.4) * 4, a.getEstoqueMaximo(), 1e-9);

        // periods of 2 and 8 around an average of 5: safety sqrt(18) = 4.24, reorder and maximum 9.24, all rounded up
        GrupoAnaliseEstoqueGC p = analise(2, 1, 1, 1);
        p.setMediaConsumo(5.0);
        p.setPeriodos(new ArrayList<>());
        for (double q : new double[]{2, 8}) {
            GrupoAnaliseEstoqueGCPer per = new GrupoAnaliseEstoqueGCPer();
            per.setQuantidade(q);
            p.getPeriodos().add(per);
        }
        // The same context is reused. PROCESSAR_ANALISE_ESTOQUE works only on the analysis object
        // and its in-memory periods, which were never stored.
        r.setAttribute("analiseEstoque", p);
        new ServiceAnaliseEstoqueGradeCor().execute(r, ServiceAnaliseEstoqueGradeCor.PROCESSAR_ANALISE_ESTOQUE);
        // The safety stock of 4.24 rounds up to 5. Average 5 × lead time 1 plus 4.24 gives 9.24,
        // and (4.24 + 5) × 1 also gives 9.24; both round up to 10.
        assertEquals(5.0, p.getEstoqueMinimo(), 1e-9);
        assertEquals(10.0, p.getEstoqueRessuprimento(), 1e-9);
        assertEquals(10.0, p.getEstoqueMaximo(), 1e-9);
    }

    /** The products of the SPED item type, the stored analysis of the grade, and the check for another group's analysis. */
    @Test
    void produtosEAnalisesGravadas() throws Exception {
        TipoItemSped t = new TipoItemSped();
        t.setIdentificador(961651L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("tipoItem", Arrays.asList(t));
        // Empty subspecies and manufacturer lists leave the item type as the only filter with
        // content.
        r.setAttribute("subespecies", new ArrayList<>());
        r.setAttribute("fabricantes", new ArrayList<>());
        List<GrupoAnaliseEstoqueGC> produtos = (List) new ServiceAnaliseEstoqueGradeCor().execute(r, ServiceAnaliseEstoqueGradeCor.GET_PRODUTOS_AVALIACAO);
        // Only the grade whose product was linked to item type 961651 in store() comes back.
        assertEquals(1, produtos.size());
        assertEquals(961651L, produtos.get(0).getGradeCor().getIdentificador());

        Empresa e = new Empresa();
        e.setIdentificador(961651L);
        r.setAttribute("gradeCor", grade());
        r.setAttribute("empresas", Arrays.asList(e));
        assertEquals(961651L, ((GrupoAnaliseEstoqueGC) new ServiceAnaliseEstoqueGradeCor().execute(r, ServiceAnaliseEstoqueGradeCor.FIND_GRUPO_ANALISE_ESTOQUE_POR_GRADE_COR))
                .getIdentificador());
        // With no "identificador" set, the existence check finds the stored analysis 961651.
        assertEquals(961651L, ((GrupoAnaliseEstoqueGC) new ServiceAnaliseEstoqueGradeCor().execute(r,
                ServiceAnaliseEstoqueGradeCor.VERIFICAR_EXISTENCIA_ANALISE_ESTOQUE_GRADE_COR)).getIdentificador());
        // Naming analysis 961651 itself as the current one makes the check return null, so an
        // analysis is not reported as existing against itself.
        r.setAttribute("identificador", 961651L);
        assertNull(new ServiceAnaliseEstoqueGradeCor().execute(r, ServiceAnaliseEstoqueGradeCor.VERIFICAR_EXISTENCIA_ANALISE_ESTOQUE_GRADE_COR));
    }
}
