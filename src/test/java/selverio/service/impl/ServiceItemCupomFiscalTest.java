/*
 * Integration check of the fiscal-book job of ServiceItemCupomFiscal on a live database. SETUP
 * stores a fiscal printer, two CFOPs, one ICMS incidence, two coupons with their fiscal coupons,
 * and five items. The test loads the printer entity through the nested ServiceSql and asks for the
 * book between two dates. It expects one grouped row per CFOP and rate. CLEANUP runs before and
 * after each test over the same id range.
 */
package selverio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ImpressoraFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Fiscal book totals of a printer on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: a coupon of 10 March with items of 10 and 20 (and a cancelled one of 50) at
 * 18% under one CFOP and one of 5 at 12% under another, and a coupon of 25 March.
 */
public class ServiceItemCupomFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each native statement in list order within the service call.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Reads one entity by class and id through the session, so the job receives the printer as
         * stored instead of an object built by hand.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column order of each item insert: COFINS, PIS and ICMS rates, ICMS base, ICMS value,
     * cancelled flag, discount, final value, then CFOP, incidence and coupon ids.
     */
    private static final String ITEM = "insert into item_cupom_fiscal (id_item_cp_fiscal, aliq_cofins, aliq_pis, aliquota_icms, bc_icms, vlr_icms, cancelado, "
            + "valor_desconto, valor_final, id_cfop, id_incidencia_icms, id_cupom_fiscal) values ";

    /**
     * Items 991481 to 991484 belong to the first coupon, while 991485, worth 70 at 18%, belongs to
     * the second coupon, whose date lies after the requested end.
     */
    private static final String[] SETUP = {
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (991481, current_timestamp, current_date, 'ECF LIVRO')",
        "insert into cfop (id_cfop, codigo, descricao) values (991481, '9.101', 'CFOP LIVRO A')",
        "insert into cfop (id_cfop, codigo, descricao) values (991482, '9.102', 'CFOP LIVRO B')",
        "insert into incidencia_icms (id_incidencia_icms, calcula_icms, codigo, descricao, calcula_icms_st) values (991481, 1, '9X', 'TRIBUTADA LIVRO', 0)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991481, '2026-03-10', 1, 991481)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991482, '2026-03-25', 2, 991481)",
        "insert into cupom_fiscal (id_cupom_fiscal, cancelado, valor_cofins, valor_prev_impostos, id_cupom) values (991481, 0, 0, 0, 991481)",
        "insert into cupom_fiscal (id_cupom_fiscal, cancelado, valor_cofins, valor_prev_impostos, id_cupom) values (991482, 0, 0, 0, 991482)",
        ITEM + "(991481, 0, 0, 18, 10, 1.8, 0, 0, 10, 991481, 991481, 991481)",
        ITEM + "(991482, 0, 0, 18, 20, 3.6, 0, 0, 20, 991481, 991481, 991481)",
        ITEM + "(991483, 0, 0, 18, 50, 9, 1, 0, 50, 991481, 991481, 991481)",
        ITEM + "(991484, 0, 0, 12, 5, 0.6, 0, 0, 5, 991482, 991481, 991481)",
        ITEM + "(991485, 0, 0, 18, 70, 12.6, 0, 0, 70, 991481, 991481, 991482)"
    };

    /**
     * Items go first and the printer last, the reverse of the inserts, so no foreign key points at
     * a deleted row.
     */
    private static final String[] CLEANUP = {
        "delete from item_cupom_fiscal where id_item_cp_fiscal between 991481 and 991485",
        "delete from cupom_fiscal where id_cupom_fiscal between 991481 and 991482",
        "delete from cupom where id_cupom between 991481 and 991482",
        "delete from incidencia_icms where id_incidencia_icms = 991481",
        "delete from cfop where id_cfop between 991481 and 991482",
        "delete from impressora_fiscal where id_impressora_fiscal = 991481"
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

    @Test
    void printersItemsOfThePeriodSummedByCfopAndRateLeavingCancelledOut() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", ImpressoraFiscal.class);
        carga.setAttribute("id", 991481L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("impressora", new ServiceSql().execute(carga, "carregar"));
        // The requested period covers the first coupon only, and the second coupon falls after its
        // end.
        request.setAttribute("dataInicial", new GregorianCalendar(2026, Calendar.MARCH, 1).getTime());
        request.setAttribute("dataFinal", new GregorianCalendar(2026, Calendar.MARCH, 20).getTime());
        List<HashMap> livro = (List<HashMap>) new ServiceItemCupomFiscal().execute(request, ServiceItemCupomFiscal.FIND_DADOS_LIVRO_FISCAL);
        // Two rows: CFOP A at 18% and CFOP B at 12%; neither the cancelled item nor the other
        // coupon adds one.
        assertEquals(2, livro.size());
        double total18 = 0;
        double total12 = 0;
        for (HashMap m : livro) {
            // Row keys are upper-case column aliases, and the rate decides which of the two rows
            // is being read.
            if (((Number) m.get("ALIQUOTA_ICMS")).doubleValue() == 18) {
                total18 = ((Number) m.get("VALOR_TOTAL")).doubleValue();
                // The ICMS of the 18% row is 1.8 + 3.6 = 5.4, and the cancelled item's 9 is left
                // out.
                assertEquals(5.4, ((Number) m.get("VALOR_ICMS")).doubleValue(), 0.0001);
            } else {
                total12 = ((Number) m.get("VALOR_TOTAL")).doubleValue();
            }
        }
        // 10 + 20 = 30; counting the cancelled 50 would give 80, and the second coupon's 70 would
        // push it past 100.
        assertEquals(30.0, total18, 0.0001);
        // The single 12% item, worth 5.
        assertEquals(5.0, total12, 0.0001);
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // List.of keeps the statements in array order, which is the order executarSql runs them.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
