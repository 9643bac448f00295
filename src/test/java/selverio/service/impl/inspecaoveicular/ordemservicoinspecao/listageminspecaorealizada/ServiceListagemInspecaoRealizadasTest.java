/*
 * Runs several jobs of the realized-inspection listing service against fixed rows and checks
 * counts, order numbers and lookups. The fixture is the order rows of
 * ServiceOrdemServicoInspecaoTest plus this class's extra order, RNC and CIV rows, loaded once
 * before all tests and removed once after them. Because of that shared setup, no test here may
 * change the data. Every call goes through run, which builds one request covering the whole year
 * 2026. List results are reduced to their NUMERO_OS values by numeros.
 */
package selverio.service.impl.inspecaoveicular.ordemservicoinspecao.listageminspecaorealizada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Escopo;
import selverio.model.vo.Empresa;
import selverio.model.vo.TipoInspecao;
import selverio.service.CoreRequestContext;
import selverio.service.impl.ordemservicoinspecao.ServiceOrdemServicoInspecaoTest;
import selverio.start.MentorStart;

/**
 * The inspection orders of ServiceOrdemServicoInspecaoTest (964001 blocked and 964002 regular, both
 * of March 2026), with 964001 reproved by an RNC, 964002 approved by an RNC and a CIV, and 964003
 * cancelled in April with no report at all.
 */
public class ServiceListagemInspecaoRealizadasTest {

    /**
     * Entries in SpedSql's table|field=value form. The first appends its own id, number, status
     * and April issue date to the order prefix of the other test. Both RNC rows belong to company
     * 964001. Only order 964002 gets a CIV row, which is what makes it the one approved by reports
     * and leaves 964003 with no report at all.
     */
    static final String[] STORE = {
        ServiceOrdemServicoInspecaoTest.OS + "id_ordem_servico_inspecao=964003,numero_os=964003,status=3,data_emissao='2026-04-02'",
        "rnc|id_rnc=964001,id_empresa=964001,id_ordem_servico_inspecao=964001,data_inspecao='2026-03-10',reprovado1=1,reprovado2=null,data_atualizacao=current_timestamp",
        "rnc|id_rnc=964002,id_empresa=964001,id_ordem_servico_inspecao=964002,data_inspecao='2026-03-11',reprovado1=0,reprovado2=null,data_atualizacao=current_timestamp",
        "civ|id_civ=964001,id_empresa=964001,id_ordem_inspecao=964002,data_emissao='2026-03-11'"
    };

    /**
     * Deletes only this class's CIV and RNC rows in the 964000-964999 range. The orders themselves
     * are deleted by ServiceOrdemServicoInspecaoTest.REMOVE, which callers run afterwards.
     */
    static final String[] REMOVE = {
        "delete from civ where id_civ between 964000 and 964999",
        "delete from rnc where id_rnc between 964000 and 964999"
    };

    static Empresa empresa;
    static Escopo escopo;

    @BeforeAll
    static void store() throws Exception {
        // The application must be booted before SpedSql can run any statement.
        MentorStart.boot();
        // Clearing first lets a run left unfinished by an earlier failure start again without
        // colliding on the fixed ids. This class's rows go before the orders they point to.
        sql(REMOVE);
        sql(ServiceOrdemServicoInspecaoTest.REMOVE);
        // The orders are inserted before STORE because the RNC and CIV rows reference them.
        sql(ServiceOrdemServicoInspecaoTest.STORE);
        sql(STORE);
        // This class's STORE inserts neither entity, so both are looked up after the other test's
        // fixture is in place. They are kept static for run.
        empresa = find(Empresa.class, 964001L);
        escopo = find(Escopo.class, 964001L);
    }

    @AfterAll
    static void remove() throws Exception {
        // Uses the same child-first order as the clearing step in store.
        sql(REMOVE);
        sql(ServiceOrdemServicoInspecaoTest.REMOVE);
    }

    /**
     * Builds a fresh request on every call. The 2026-01-01 to 2026-12-31 range covers both March
     * and April, so no fixture row falls outside it. The company is set under both "EMPRESA" and
     * "empresa". The result type depends on the job, so callers cast it.
     */
    static Object run(String job) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("DATA_INICIAL", Date.valueOf("2026-01-01"));
        r.setAttribute("DATA_FINAL", Date.valueOf("2026-12-31"));
        r.setAttribute("ESCOPO", escopo);
        r.setAttribute("EMPRESA", empresa);
        r.setAttribute("empresa", empresa);
        return new ServiceListagemInspecaoRealizadas().execute(r, job);
    }

    /**
     * Expects a List of Maps and collects each row's NUMERO_OS in the order the service returned.
     * Any other shape fails with a ClassCastException.
     */
    static List<Object> numeros(Object rows) {
        List<Object> n = new ArrayList<>();
        for (Object o : (List) rows) {
            n.add(((Map) o).get("NUMERO_OS"));
        }
        return n;
    }

    @Test
    void monthlyCountsApprovedAndReproved() throws Exception {
        // Two orders in March; the cancelled April order counts only under STATUS.
        Map meses = (Map) run(ServiceListagemInspecaoRealizadas.REALIZAR_BUSCA_ESCOPO);
        // List equality compares elements with equals, so the types matter: the month and total
        // counts must be Long while STATUS must be the Integer 1.
        assertEquals(List.of(2L, 0L, 2L, 1), List.of(meses.get("MARCO"), meses.get("ABRIL"), meses.get("TOTAL"), meses.get("STATUS")));
        // By RNC: 964002 approved, 964001 reproved, both in March.
        Map cipp = (Map) run(ServiceListagemInspecaoRealizadas.BUSCAR_APROVADO_REPROVADO_CIPP);
        assertEquals(List.of(1L, 1L, 1L, 1L), List.of(cipp.get("MAR_APR"), cipp.get("MAR_REP"), cipp.get("TOTAL_APR"), cipp.get("TOTAL_REP")));
        // By reports: 964002's CIV approves it; no non-conformity document reproves any.
        Map laudos = (Map) run(ServiceListagemInspecaoRealizadas.BUSCAR_APROVADO_REPROVADO);
        assertEquals(List.of(1L, 0L, 1L, 0L), List.of(laudos.get("MAR_APR"), laudos.get("MAR_REP"), laudos.get("TOTAL_APR"), laudos.get("TOTAL_REP")));
    }

    @Test
    void ordersByNonConformityAndReports() throws Exception {
        // 964002, approved, has no non-conformity; 964001, reproved, has one.
        assertEquals(List.of(964002L), numeros(run(ServiceListagemInspecaoRealizadas.FIND_OS_SEM_RNC)));
        assertEquals(List.of(964001L), numeros(run(ServiceListagemInspecaoRealizadas.FIND_OS_COM_RNC)));
        // 964003 is the only order with neither an RNC nor a CIV, so it alone is listed as
        // unlinked to any report.
        assertEquals(List.of(964003L), numeros(run(ServiceListagemInspecaoRealizadas.FIND_OS_DESVINCULADA_LAUDO)));
        List<Long> escopos = new ArrayList<>();
        // FIND_ESCOPO returns a List of Escopo entities, which are reduced to their ids.
        for (Object e : (List) run(ServiceListagemInspecaoRealizadas.FIND_ESCOPO)) {
            escopos.add(((Escopo) e).getIdentificador());
        }
        assertEquals(List.of(964001L), escopos);
        // FIND_TIPO_DE_INSPECAO returns a single TipoInspecao rather than a list.
        assertEquals(964001L, ((TipoInspecao) run(ServiceListagemInspecaoRealizadas.FIND_TIPO_DE_INSPECAO)).getIdentificador());
    }
}
