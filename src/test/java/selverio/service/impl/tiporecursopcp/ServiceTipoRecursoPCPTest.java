/*
 * Tests the forecast of resource-type occupation for a production period, mixing a stored
 * occupation with one held only by an in-memory service order. Before each test the fixture rows
 * of the lot and cell tests are inserted, then this file's own routing, phase, resource type,
 * phase link and saved occupation. After each test all of them are deleted in the reverse order.
 * The single test passes the period id and the unsaved order to the service through request
 * attributes and checks the totals and indices of the one row that comes back.
 */
package selverio.service.impl.tiporecursopcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.FaseProdTipoRecursoPCP;
import selverio.model.vo.OrdemServicoProdLinhaProd;
import selverio.model.vo.PrevOcupTipoRecursoPCP;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.service.CoreRequestContext;
import selverio.service.impl.celulaprodutiva.ServiceCelulaProdutivaTest;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The forecast of a resource type (4 available) of the cell test's cell in July 2031 (720 h, 10
 * planned): a saved use of 6 h by 2 resources plus an unsaved order's 3 h by 1.
 */
public class ServiceTipoRecursoPCPTest {

    /**
     * Fixture rows, written as table|column=value entries for SpedSql.sql. They refer to cell
     * 965001 and period 965001, which this array does not insert, so the other tests' setups must
     * run first. The saved occupation gives 6 hours on 2 resources of resource type 965001, which
     * has 4 resources available.
     */
    private static final String[] SETUP = {
        "roteiro_producao|id_roteiro_producao=965002,id_empresa=965001,ativo=1,data_atualizacao=current_timestamp",
        "fase_produtiva|id_fase_produtiva=965001,id_celula_produtiva=965001,id_roteiro_producao=965002,numero_ordem=1",
        "tipo_recurso_pcp|id_tipo_recurso_pcp=965001,descricao='RECURSO 965001',qtd_recursos_disp=4",
        "fase_prod_tipo_recurso_pcp|id_fase_prod_tipo_recurso_pcp=965001,id_fase_produtiva=965001,id_tipo_recurso_pcp=965001",
        "prev_ocup_tipo_recurso_pcp|id_prev_ocup_tipo_recurso_pcp=965001,id_periodo_producao=965001,id_fase_prod_tipo_recurso_pcp=965001,"
            + "numero_horas=6,quantidade_recursos=2"
    };

    /**
     * Plain deletes, with dependent rows before the rows they point at. A delete that finds no row
     * changes nothing, so the array can run even when setup never ran.
     */
    private static final String[] CLEANUP = {
        "delete from prev_ocup_tipo_recurso_pcp where id_prev_ocup_tipo_recurso_pcp = 965001",
        "delete from fase_prod_tipo_recurso_pcp where id_fase_prod_tipo_recurso_pcp = 965001",
        "delete from tipo_recurso_pcp where id_tipo_recurso_pcp = 965001",
        "delete from fase_produtiva where id_fase_produtiva = 965001",
        "delete from roteiro_producao where id_roteiro_producao = 965002"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows left by an interrupted earlier run so the fixed-id inserts below do not
        // collide.
        remove();
        // This file's SETUP goes last because its rows point at ids created by the other two
        // setups.
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(ServiceCelulaProdutivaTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Reverse of the insert order: this file's rows first, then the cell's, then the lot's, so
        // no row is deleted while another still refers to it.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceCelulaProdutivaTest.CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    @Test
    void forecastOfTheResourceTypeAddsTheUnsavedOrder() throws Exception {
        PrevOcupTipoRecursoPCP ocu = new PrevOcupTipoRecursoPCP();
        // Loads the stored phase/resource-type link 965001, so the unsaved occupation is tied to
        // the same resource type as the saved one.
        ocu.setFaseProdTipoRecursoPCP(SpedSql.find(FaseProdTipoRecursoPCP.class, 965001L));
        ocu.setNumeroHoras(3.0);
        ocu.setQuantidadeRecursos(1.0);
        // The unsaved order exists only in memory: order, then subdivision, then occupation, and
        // none of it is persisted.
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.getPrevOcupTipoRecursos().add(ocu);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.getSubDivisoesOS().add(sub);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ID_PERIODO_PRODUCAO", 965001L);
        // OS_TEMP carries orders not yet stored, which the forecast is expected to count together
        // with the saved occupations of the period.
        r.setAttribute("OS_TEMP", List.of(os));
        List<Map> prev = (List<Map>) new ServiceTipoRecursoPCP().execute(r, ServiceTipoRecursoPCP.CALCULAR_PREV_OCUPACAO_TP_RECURSO);
        assertEquals(1, prev.size());
        Map h = prev.get(0);
        assertEquals(965001L, h.get("ID_CELULA_PRODUTIVA"));
        // 9 = the 6 saved hours plus the 3 hours of the unsaved order. The Number cast accepts any
        // numeric type the service returns.
        assertEquals(9.0, ((Number) h.get("TOTAL_HORAS")).doubleValue(), 1e-9);
        // 3 = the 2 saved resources plus the 1 unsaved.
        assertEquals(3.0, ((Number) h.get("TOTAL_QUANTIDADE")).doubleValue(), 1e-9);
        // These keys are cast to Double, so a value of any other numeric type would fail with
        // ClassCastException.
        assertEquals(10.0, (Double) h.get("TOTAL_HORAS_PLANEJADAS"), 1e-9);
        assertEquals(720.0, (Double) h.get("TOTAL_HORAS_PER"), 1e-9);
        // The expected 240 equals 720 period hours divided by the 3 summed resources.
        assertEquals(240.0, (Double) h.get("INDICE_HOR_PER_UTILIZADO"), 1e-9);
        // The expected 180 equals 720 divided by the 4 available resources.
        assertEquals(180.0, (Double) h.get("INDICE_HOR_PER_DISP"), 1e-9);
        // The expected 2.5 equals the 10 planned hours divided by the 4 available resources.
        assertEquals(2.5, (Double) h.get("INDICE_HOR_DISP_PLAN"), 1e-9);
    }
}
