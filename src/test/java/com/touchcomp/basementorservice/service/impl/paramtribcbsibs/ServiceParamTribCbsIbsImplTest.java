/*
 * Boots the application once. Around each test it deletes and then re-inserts a fixed set of rows
 * whose ids lie in one reserved range, so rows left by an earlier failed run cannot collide. Every
 * database step goes through the nested service's execute with a method name: the inserts, the
 * item lookup and the RPS lookup. The item lookup builds a product with or without an NCM and lets
 * HelperItemNotaPropria pick the parametrization for a date. The RPS lookup asks the
 * parametrization service by NBS.
 */
package com.touchcomp.basementorservice.service.impl.paramtribcbsibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorspringcontext.Context;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.Ncm;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The CBS/IBS/IS parametrization an invoice item or an RPS takes, on parametrizations stored on
 * the Firebird database, and the parameters the item gets from it.
 */
public class ServiceParamTribCbsIbsImplTest {

    /**
     * Runs statements, and the lookups, inside the service transaction.
     */
    public static class ServiceTeste extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            // Each statement runs as a native update in the current session; the list arrives raw
            // and each element is cast to String.
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Sets the parametrization and parameters on an item of a product with the given NCM and
         * reads back what the calculation takes.
         */
        public Object parametrosItem(CoreRequestContext r) {
            Produto produto = new Produto();
            // Without an idNcm the product has no NCM, which is how the tests reach the rows that
            // name no NCM.
            if (r.getAttribute("idNcm") != null) {
                produto.setNcm(CoreBdUtil.getInstance().getSession().load(Ncm.class, (Long) r.getAttribute("idNcm")));
            }
            ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
            item.setProduto(produto);
            new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(item, null, (java.util.Date) r.getAttribute("data"), null, null);
            Map<String, Object> ret = new HashMap<>();
            ret.put("param", item.getParamTribCbsIbsClass() != null ? item.getParamTribCbsIbsClass().getIdentificador() : null);
            // CBS and IBS values are read only when a CBS record exists, and the IBS record is
            // dereferenced without its own check. In the case with no parametrization, the test
            // finds no cst.
            if (item.getImpostoCBS() != null) {
                ret.put("cst", item.getImpostoCBS().getIncidenciaTributaria().getCodigo());
                ret.put("aliquotaCBS", item.getImpostoCBS().getAliquotaCBS());
                ret.put("reducaoCBS", item.getImpostoCBS().getPercRedAliquotaCBS());
                ret.put("diferimentoCBS", item.getImpostoCBS().getAliquotaDiferimentoCBS());
                ret.put("aliquotaIBSUF", item.getImpostoIBS().getAliquotaIBSUF());
                ret.put("diferimentoIBSUF", item.getImpostoIBS().getAliquotaDiferimentoIBSUF());
            }
            // IS is read on its own because it can be absent while CBS is set, as with the
            // catch-all row.
            ret.put("aliquotaIS", item.getImpostoSeletivo() != null ? item.getImpostoSeletivo().getAliquotaIS() : null);
            return ret;
        }

        public Object parametrizacaoRps(CoreRequestContext r) {
            ParamTribCbsIbsClass p = Context.get(ServiceParamTribCbsIbsImpl.class)
                    .getParametrizacaoRpsNFSe((java.util.Date) r.getAttribute("data"), null, null, (String) r.getAttribute("nbs"));
            return p != null ? p.getIdentificador() : null;
        }
    }

    /**
     * Shared insert prefix; each SETUP row appends its values in this column order. A null ID_NCM
     * and NBS make a catch-all row that the tests expect for an item without an NCM and for an
     * unknown NBS.
     */
    private static final String PARAM = "insert into PARAM_TRIB_CBS_IBS_CLASS (ID_PARAM_TRIB_CBS_IBS_CLASS, DATA_INICIAL, DATA_FINAL, ID_NCM, NBS,"
            + " ID_INCIDENCIA_TRIBUTARIA, ID_CLASSIFIC_TRIBUTAR, ALIQUOTA_CBS, PERC_RED_ALIQUOTA_CBS, ALIQUOTA_IBSUF, PERC_DIFERIMENTO, ALIQUOTA_IS) values ";

    private static final String[] SETUP = {
        "insert into INCIDENCIA_CBS_IBS (ID_INCIDENCIA_CBS_IBS, CODIGO) values (991701, '000')",
        "insert into INCIDENCIA_CBS_IBS (ID_INCIDENCIA_CBS_IBS, CODIGO) values (991702, '200')",
        "insert into CLASSIFIC_TRIBUTAR_CBS_IBS (ID_CLASSIFIC_TRIBUTAR_CBS_IBS, CODIGO, CALCULAR_CBS_IBS, IND_GRUPO_TRIB_DIFERIMENTO) values (991701, '000001', 1, 1)",
        "insert into NCM (ID_NCM, CODIGO) values (991701, '22030000')",
        // Any document from 2026; the NCM from 2026 (reduced, deferred, with IS); the NCM from 2027;
        // the NCM in 2025 only; an NBS from 2026.
        PARAM + "(991701, '2026-01-01', null, null, null, 991701, 991701, 0.9, 0, 0.1, 0, 0)",
        PARAM + "(991702, '2026-01-01', null, 991701, null, 991702, 991701, 0.5, 60, 0.05, 10, 2)",
        PARAM + "(991703, '2027-01-01', null, 991701, null, 991702, 991701, 9, 0, 0, 0, 0)",
        PARAM + "(991704, '2025-01-01', '2025-12-31', 991701, null, 991701, 991701, 0.1, 0, 0, 0, 0)",
        PARAM + "(991705, '2026-01-01', null, null, '101010100', 991701, 991701, 0.8, 0, 0, 0, 0)"
    };

    /**
     * Parametrizations are deleted before the NCM, classification and incidence rows they point
     * to, the reverse of the insert order.
     */
    private static final String[] CLEANUP = {
        "delete from PARAM_TRIB_CBS_IBS_CLASS where ID_PARAM_TRIB_CBS_IBS_CLASS between 991701 and 991705",
        "delete from NCM where ID_NCM = 991701",
        "delete from CLASSIFIC_TRIBUTAR_CBS_IBS where ID_CLASSIFIC_TRIBUTAR_CBS_IBS = 991701",
        "delete from INCIDENCIA_CBS_IBS where ID_INCIDENCIA_CBS_IBS in (991701, 991702)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceTeste().execute(r, "executarSql");
    }

    private static Map item(Long idNcm, String data) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idNcm", idNcm);
        // The text must be in yyyy-mm-dd form for java.sql.Date.valueOf; the result is a
        // java.util.Date subtype, which matches the cast in parametrosItem.
        r.setAttribute("data", java.sql.Date.valueOf(data));
        return (Map) new ServiceTeste().execute(r, "parametrosItem");
    }

    private static Object rps(String nbs) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("nbs", nbs);
        r.setAttribute("data", java.sql.Date.valueOf("2026-06-01"));
        return new ServiceTeste().execute(r, "parametrizacaoRps");
    }

    @Test
    void itemTakesTheMostSpecificParametrizationInForce() throws Exception {
        // For the NCM at mid-year both 991701 and 991702 are in force, and the row naming the NCM
        // wins over the catch-all. 991703 only starts a year later, and 991704 has already ended.
        Map ncm = item(991701L, "2026-06-01");
        assertEquals(991702L, ncm.get("param"));
        assertEquals("200", ncm.get("cst"));
        assertEquals(0.5, ncm.get("aliquotaCBS"));
        assertEquals(60.0, ncm.get("reducaoCBS"));
        // The classification defers, so the deferral percentage goes to CBS and IBS.
        assertEquals(10.0, ncm.get("diferimentoCBS"));
        assertEquals(10.0, ncm.get("diferimentoIBSUF"));
        assertEquals(2.0, ncm.get("aliquotaIS"));

        // Without an NCM only the catch-all row fits, so its rate of 0.9 applies; its stored IS
        // rate is 0, and the test expects no IS rate back.
        Map semNcm = item(null, "2026-06-01");
        assertEquals(991701L, semNcm.get("param"));
        assertEquals(0.9, semNcm.get("aliquotaCBS"));
        assertNull(semNcm.get("aliquotaIS"));

        // In 2025 only the NCM parametrization that ended that year is in force.
        assertEquals(991704L, item(991701L, "2025-06-01").get("param"));
        // Before any row starts, nothing is in force: no parametrization id and no CBS values.
        Map nenhuma = item(null, "2024-06-01");
        assertNull(nenhuma.get("param"));
        assertNull(nenhuma.get("cst"));
    }

    @Test
    void rpsTakesTheParametrizationOfItsNbs() throws Exception {
        assertEquals(991705L, rps("101010100"));
        // An NBS that no row names falls back to the catch-all row, just as the item lookup does
        // without an NCM.
        assertEquals(991701L, rps("999999999"));
    }
}
