/*
 * Tests the fiscal coupon service against rows written to the database before each test and
 * deleted after it. ServiceSql is a small service that runs native SQL statements or loads one
 * entity by id through the same session the services use; the helpers sql, carregar and cupom
 * build the request contexts for it and for ServiceCupomFiscal. This class's rows refer to ids
 * 991471 created by ServiceControleCaixaFiscalTest.SETUP (company, cash control, financial
 * options), so those rows must be inserted first and deleted last.
 */
package selverio.service.impl.cupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cupom;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.ImpressoraFiscal;
import selverio.model.vo.PagamentoCupomFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoPagamento;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.controlecaixafiscal.ServiceControleCaixaFiscalTest;
import selverio.start.MentorStart;

/**
 * Coupons looked up by COO on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: COO 10 was printed on two printers; the payments of the cash control of
 * ServiceControleCaixaFiscalTest plus one of a non-fiscal coupon.
 */
public class ServiceCupomFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Reads the "sql" attribute as a list of strings and runs each one as a native update, in
         * list order, so a later statement can rely on rows an earlier one inserted; it always
         * returns null.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object carregar(CoreRequestContext r) {
            // Session.get returns null when no row has that id, so carregar and the cupom helper
            // can hand a null printer or entity on to the service.
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Two coupons share COO 10, one on printer A (991461) and one on printer B (991462), while COO
     * 11 exists only on printer A. Coupon 991464 belongs to cash control 991471 and has a
     * non-fiscal coupon and one payment of 40. The last statement points financial options 991471
     * at billing wallet 991471.
     */
    private static final String[] SETUP = {
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (991461, current_timestamp, current_date, 'ECF TESTE A')",
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (991462, current_timestamp, current_date, 'ECF TESTE B')",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991461, current_date, 10, 991461)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991462, current_date, 10, 991462)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991463, current_date, 11, 991461)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991464, current_date, 12, 991471)",
        "insert into cupom_nao_fiscal (id_cupom_nao_fiscal, valor, id_cupom) values (991464, 40, 991464)",
        "insert into pagamento_cupom_fiscal (id_pagamento_cupom_fiscal, valor, valor_desconto, valor_recebido, valor_troco, id_cupom) values (991464, 40, 0, 40, 0, 991464)",
        "insert into opcoes_cupom_fiscal (id_opcoes_cp_fiscal, limite_perc_desconto, id_empresa) values (991461, 0, 991471)",
        "update opcoes_financeiras set id_carteira_cobranca = 991471 where id_opcao_financeira = 991471"
    };

    /**
     * Deletes children before their parents (options, payment, non-fiscal coupon, coupons,
     * printers), so no foreign key blocks a delete.
     */
    private static final String[] CLEANUP = {
        "delete from opcoes_cupom_fiscal where id_opcoes_cp_fiscal = 991461",
        "delete from pagamento_cupom_fiscal where id_pagamento_cupom_fiscal = 991464",
        "delete from cupom_nao_fiscal where id_cupom_nao_fiscal = 991464",
        "delete from cupom where id_cupom = 991464",
        "delete from cupom where id_cupom between 991461 and 991463",
        "delete from impressora_fiscal where id_impressora_fiscal between 991461 and 991462"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows a previous aborted run may have left, so the inserts with fixed ids do not
        // collide.
        remove();
        // The cash-control rows go in first because SETUP refers to their ids 991471.
        ServiceControleCaixaFiscalTest.sql(ServiceControleCaixaFiscalTest.SETUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
        // Runs in the reverse order of store, because this class's rows refer to the cash-control
        // rows.
        ServiceControleCaixaFiscalTest.sql(ServiceControleCaixaFiscalTest.CLEANUP);
    }

    @Test
    void paymentsOfTheControlAreSplitIntoFiscalAndNonFiscalCoupons() throws Exception {
        CoreRequestContext request = ServiceControleCaixaFiscalTest.controle();
        List<PagamentoCupomFiscal> fiscais = (List) new ServiceCupomFiscal().execute(request, ServiceCupomFiscal.FIND_DADOS_PAGAMENTO_CUPOM_FISCAL_POR_CONTROLE_CAIXA);
        // The fiscal payments come back in id order 991471 to 991473, and payment 991464 of the
        // non-fiscal coupon is not among them.
        assertEquals(List.of(991471L, 991472L, 991473L), fiscais.stream().map(PagamentoCupomFiscal::getIdentificador).toList());
        List<PagamentoCupomFiscal> naoFiscais = (List) new ServiceCupomFiscal().execute(request, ServiceCupomFiscal.FIND_DADOS_PAGAMENTO_CUPOM_NAO_FISCAL_POR_CONTROLE_CAIXA);
        assertEquals(1, naoFiscais.size());
        // The single non-fiscal payment is the 40 inserted in SETUP for coupon 991464.
        assertEquals(40.0, naoFiscais.get(0).getValor(), 0.001);
    }

    @Test
    void installmentPaymentGivesTitlesEvery30DaysAndAChequeAMovement() throws Exception {
        Cupom cupom = new Cupom();
        cupom.setEmpresa((Empresa) carregar(Empresa.class, 991471L));
        // Due dates are emission plus 30 and plus 60 days: 2026-03-02 plus 30 days is 2026-04-01,
        // and 30 days after that is 2026-05-01.
        cupom.setDataEmissao(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-02"));
        cupom.setNrCOO(77L);
        // Payment codes 8, 0 and 6 carry 100, 30 and 20. The two titles of 50 add up to the 100
        // payment over its two installments, the code 0 payment gets a bank movement, and the code
        // 6 payment gets neither.
        cupom.setPagamentoCupomFiscal(List.of(pagamento(8, 100), pagamento(0, 30), pagamento(6, 20)));
        CupomFiscal cf = new CupomFiscal();
        cf.setCupom(cupom);
        cf.setPessoa((Pessoa) carregar(Pessoa.class, 991471L));
        // The service adds the generated titles to this list, so it has to be a mutable list.
        cf.setTitulos(new ArrayList<>());
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("cupomFiscal", cf);
        new ServiceCupomFiscal().execute(request, ServiceCupomFiscal.GERAR_PAGAMENTO_CUPOM_FISCAL);
        assertEquals(2, cf.getTitulos().size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2026-04-01", f.format(cf.getTitulos().get(0).getDataVencimento()));
        assertEquals("2026-05-01", f.format(cf.getTitulos().get(1).getDataVencimento()));
        for (Titulo t : cf.getTitulos()) {
            assertEquals(50.0, t.getValor(), 0.001);
            assertEquals(0.05, t.getVrJurosDia(), 0.0001);
            // Wallet 991471 comes from financial options 991471, which the update in SETUP points
            // at that wallet.
            assertEquals(991471L, t.getCarteiraCobranca().getIdentificador());
        }
        assertEquals(30.0, cupom.getPagamentoCupomFiscal().get(1).getMovimentoBancario().getValor(), 0.001);
        // The movement history carries the coupon's COO, 77 here.
        assertTrue(cupom.getPagamentoCupomFiscal().get(1).getMovimentoBancario().getHistorico().contains("cupom fiscal nr 77 com venda com cheque"));
        assertNull(cupom.getPagamentoCupomFiscal().get(2).getMovimentoBancario());
    }

    /**
     * Every payment is built with 2 installments and fee deduction 1; only the type code and value
     * differ.
     */
    private static PagamentoCupomFiscal pagamento(int codigo, double valor) {
        TipoPagamento tipo = new TipoPagamento();
        tipo.setCodigo((short) codigo);
        FormasPagCupomFiscal forma = new FormasPagCupomFiscal();
        forma.setTipoPagamento(tipo);
        forma.setNrParcelas((short) 2);
        forma.setDeducaoTaxa((short) 1);
        PagamentoCupomFiscal p = new PagamentoCupomFiscal();
        p.setFormasPagCupomFiscal(forma);
        p.setValor(valor);
        return p;
    }

    /**
     * Loads through ServiceSql, so the entity comes from the session the services use.
     */
    private static Object carregar(Class classe, Long id) throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", classe);
        carga.setAttribute("id", id);
        return new ServiceSql().execute(carga, "carregar");
    }

    @Test
    void couponIsTheOneWithTheCooOnThatPrinter() throws Exception {
        // COO 10 exists on both printers, so the lookup has to match the printer as well: for
        // printer B it returns coupon 991462, not the printer A coupon 991461.
        assertEquals(991462L, cupom(10L, 991462L).getIdentificador());
        assertEquals(991463L, cupom(11L, 991461L).getIdentificador());
        // COO 11 exists only on printer A, so on printer B no coupon is found.
        assertNull(cupom(11L, 991462L));
    }

    private static Cupom cupom(Long coo, Long idImpressora) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("nrCOO", coo);
        request.setAttribute("impressoraFiscal", carregar(ImpressoraFiscal.class, idImpressora));
        return (Cupom) new ServiceCupomFiscal().execute(request, ServiceCupomFiscal.FIND_CUPOM_POR_COO_AND_IMPRESSORA_FISCAL);
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Wraps the array as the list that executarSql iterates.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
