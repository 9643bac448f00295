/*
 * Checks the service's cell load and cell performance calculations against rows stored by SQL.
 * Before each test, store deletes any leftovers and then inserts the lot-manufacturing test's
 * fixture followed by this class's rows. After each test, remove deletes them in the opposite
 * order. The test hands an in-memory service order, the cell filter and the period to the load
 * calculation through a request context. It then passes the period entity, read back from the
 * database, to the performance calculation. Both return lists of maps, which porCelula indexes by
 * cell id.
 */
package selverio.service.impl.celulaprodutiva;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CelulaProdutiva;
import selverio.model.vo.OrdemServicoProdLinhaProd;
import selverio.model.vo.PeriodoProducao;
import selverio.model.vo.PrevOcupCelulaProdutiva;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.service.CoreRequestContext;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The load and the performance of a cell in July 2031 (720 h), planned for 10 productive hours and
 * 1 other, with a saved occupation of 6 h (5 expected with efficiency): the load adds an unsaved
 * order's 2 h (1.5) and a row for a cell outside the filter; the performance gives the capacity,
 * plan and saved use.
 */
public class ServiceCelulaProdutivaTest {

    /**
     * Each entry names a table before the bar and its column values after it, and the entries run
     * parents before children: period and cell, then the plan linked to the cell, its day, its two
     * time slots and the saved occupation. The assertions expect 10 available hours, so only the
     * slot with tipo_tempo=1 counts toward availability.
     */
    public static final String[] SETUP = {
        "periodo_producao|id_periodo_producao=965001,data_inicial='2031-07-01 00:00:00',data_final='2031-07-31 00:00:00',id_empresa=965001",
        "celula_produtiva|id_celula_produtiva=965001,descricao='CELULA 965001',ativo=1,id_empresa=965001",
        "planej_tempo_trab_pcp|id_planej_tempo_trab_pcp=965001,id_empresa=965001,data_atualizacao=current_timestamp",
        "planej_tempo_trab_cel_prod|id_planej_tempo_trab=965001,id_celula_produtiva=965001",
        "dia_planej_tempo_trab_pcp|id_dia_planej_tempo_trab_pcp=965001,dia='2031-07-10',id_planej_tempo_trab=965001",
        "dia_pl_tempo_trab_pc_hor|id_dia_pl_tempo_trab_pc_hor=965001,data_inicio='2031-07-10 07:00:00',data_termino='2031-07-10 17:00:00',num_horas=10,"
            + "tipo_tempo=1,id_dia_planej_tempo_trab_pcp=965001",
        "dia_pl_tempo_trab_pc_hor|id_dia_pl_tempo_trab_pc_hor=965002,data_inicio='2031-07-10 17:00:00',data_termino='2031-07-10 18:00:00',num_horas=1,"
            + "tipo_tempo=0,id_dia_planej_tempo_trab_pcp=965001",
        "prev_ocup_cel_prod|id_prev_ocup_cel_prod=965001,numero_horas=6,numero_horas_efic_esperada=5,id_celula_produtiva=965001,id_periodo_producao_pcp=965001,"
            + "data_inicial='2031-07-10 08:00:00',data_final='2031-07-10 14:00:00'"
    };

    /**
     * Children are deleted before their parents, each by the fixture's fixed ids. Deleting absent
     * rows affects nothing, which lets store run this before inserting.
     */
    public static final String[] CLEANUP = {
        "delete from prev_ocup_cel_prod where id_prev_ocup_cel_prod = 965001",
        "delete from dia_pl_tempo_trab_pc_hor where id_dia_pl_tempo_trab_pc_hor in (965001, 965002)",
        "delete from dia_planej_tempo_trab_pcp where id_dia_planej_tempo_trab_pcp = 965001",
        "delete from planej_tempo_trab_cel_prod where id_planej_tempo_trab = 965001",
        "delete from planej_tempo_trab_pcp where id_planej_tempo_trab_pcp = 965001",
        "delete from celula_produtiva where id_celula_produtiva = 965001",
        "delete from periodo_producao where id_periodo_producao = 965001"
    };

    @BeforeAll
    static void boot() {
        // Runs once for the class, before any test touches the services or the database.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows left by an aborted earlier run, so the inserts with fixed ids do not
        // collide.
        remove();
        // The lot fixture goes in before this class's rows and comes out after them in remove.
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    /**
     * Builds an unsaved occupation whose cell carries only an id and a description; horas is the
     * plain hour count and horasEfic the count with expected efficiency.
     */
    private static PrevOcupCelulaProdutiva ocupacao(long celula, double horas, double horasEfic) {
        CelulaProdutiva c = new CelulaProdutiva();
        c.setIdentificador(celula);
        c.setDescricao("CELULA " + celula);
        PrevOcupCelulaProdutiva o = new PrevOcupCelulaProdutiva();
        o.setCelulaProdutiva(c);
        o.setNumeroHoras(horas);
        o.setNumeroHorasEficEsperada(horasEfic);
        return o;
    }

    /**
     * Casts the result to a list of maps and keys each map by its ID_CELULA_PRODUTIVA, which must
     * be a Long. A later row with the same id replaces the earlier one, so the size counts
     * distinct cells.
     */
    private static Map<Long, Map> porCelula(Object result) {
        Map<Long, Map> m = new HashMap<>();
        for (Object o : (List) result) {
            m.put((Long) ((Map) o).get("ID_CELULA_PRODUTIVA"), (Map) o);
        }
        return m;
    }

    @Test
    void loadAndPerformanceOfTheCellInThePeriod() throws Exception {
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        // Both occupations sit in one subdivision: one for the fixture cell and one for 965002, a
        // cell outside the filter range.
        sub.getOcupacoesCelulaProd().add(ocupacao(965001L, 2.0, 1.5));
        sub.getOcupacoesCelulaProd().add(ocupacao(965002L, 3.0, 3.0));
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.getSubDivisoesOS().add(sub);
        CoreRequestContext r = new CoreRequestContext();
        // The filter range starts and ends at 965001, so it selects only the fixture cell among
        // the stored cells.
        r.setAttribute("FILTRAR_CELULA_PRODUTIVA", (short) 1);
        r.setAttribute("ID_CELULA_PRODUTIVA_INICIAL", 965001L);
        r.setAttribute("ID_CELULA_PRODUTIVA_FINAL", 965001L);
        r.setAttribute("ID_PERIODO_PRODUCAO", 965001L);
        r.setAttribute("OS_TEMP", List.of(os));
        Map<Long, Map> carga = porCelula(new ServiceCelulaProdutiva().execute(r, ServiceCelulaProdutiva.CALCULAR_CELULA_PRODUTIVA));
        // Two rows: the filtered cell, plus 965002, which appears only through the in-memory
        // order.
        assertEquals(2, carga.size());
        Map c = carga.get(965001L);
        // Saved 6 h plus the unsaved 2 h gives 8; saved 5 plus unsaved 1.5 gives 6.5 with
        // efficiency.
        assertEquals(8.0, (Double) c.get("TOTAL_HORAS"), 1e-9);
        assertEquals(6.5, (Double) c.get("TOTAL_HORAS_EFIC"), 1e-9);
        assertEquals(10.0, (Double) c.get("TOTAL_HORAS_DISPONIVEIS"), 1e-9);
        // Availability is the plan's 10 h minus the load: 10 − 8 = 2, and 10 − 6.5 = 3.5 with
        // efficiency.
        assertEquals(2.0, (Double) c.get("HORAS_DISPONIVEIS"), 1e-9);
        assertEquals(3.5, (Double) c.get("HORAS_DISPONIVEIS_EFIC"), 1e-9);
        // Load over availability as a percentage: 8 / 10 × 100 = 80, and 6.5 / 10 × 100 = 65.
        assertEquals(80.0, (Double) c.get("PERC_OCUP"), 1e-9);
        assertEquals(65.0, (Double) c.get("PERC_OCUP_EFIC"), 1e-9);
        // Nothing planned for the other cell: the divisor is 1.
        assertEquals(3.0, (Double) carga.get(965002L).get("PERC_OCUP"), 1e-9);

        // A fresh context, so that none of the load call's attributes (the order, the period id)
        // reach the performance call.
        r = new CoreRequestContext();
        r.setAttribute("FILTRAR_CELULA_PRODUTIVA", (short) 1);
        r.setAttribute("ID_CELULA_PRODUTIVA_INICIAL", 965001L);
        r.setAttribute("ID_CELULA_PRODUTIVA_FINAL", 965001L);
        r.setAttribute("TIPO_FILTRO", (short) 0);
        // This call takes the period entity, while the load call took only its id.
        r.setAttribute("PERIODO_PRODUCAO", SpedSql.find(PeriodoProducao.class, 965001L));
        Map d = porCelula(new ServiceCelulaProdutiva().execute(r, ServiceCelulaProdutiva.CALCULAR_DESEMPENHO_CELULA_PRODUTIVA)).get(965001L);
        // The period's start and end are 30 days apart: 30 × 24 = 720 hours.
        assertEquals(720.0, ((Number) d.get("CAPACIDADE")).doubleValue(), 1e-9);
        // Only the 10 h productive slot counts; the 1 h slot of the other type is left out.
        assertEquals(10.0, (Double) d.get("TOTAL_HORAS_PLANEJAMENTO"), 1e-9);
        assertEquals(1, ((List) d.get("LISTA_HORAS")).size());
        // Only the saved 6 h occupation counts here, because this call gets no in-memory order.
        assertEquals(6.0, ((Number) d.get("TOTAL_OCUPACAO")).doubleValue(), 1e-9);
        assertEquals(0.0, (Double) d.get("TOTAL_HORAS_APONTADAS"), 1e-9);
    }
}
