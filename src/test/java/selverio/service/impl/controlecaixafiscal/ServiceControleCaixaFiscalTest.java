/*
 * Checks ServiceControleCaixaFiscal against rows stored under fixed ids on a live database. Before
 * each test CLEANUP and then SETUP run through the nested ServiceSql, and CLEANUP runs again
 * afterwards. Each test loads cash control 991471 through ServiceSql's carregar job and puts it in
 * a fresh request under controleCaixaFiscal. It then adds options or amounts, calls the service's
 * execute with one job constant and reads the returned HashMap. MentorStart.boot runs once for the
 * class before any of this.
 */
package selverio.service.impl.controlecaixafiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.SimpleDateFormat;
import java.util.Comparator;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CaixaFiscal;
import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.ModeloLancBancario;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Coupon totals of a cash control on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: two fiscal coupons of 10 and 25 and a cancelled one of 100 in the control,
 * paid by debit, credit and debit cards.
 */
public class ServiceControleCaixaFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the sql attribute as a native update on the current session, in list
         * order. That order is why SETUP's inserts find their parent rows and CLEANUP's deletes
         * clear child rows first. The attribute must be a List of Strings, or the cast fails.
         * Always returns null.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object carregar(CoreRequestContext r) {
            // Looks up one entity by the class in classe and the Long in id. Hibernate's get gives
            // null when no row has that id.
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column prefix for cupom_fiscal inserts, so SETUP's tuples must follow this column order.
     * Coupon 991471 gets valor_desconto 1 and valor_total 10, 991472 gets valor_acrescimo 2 and
     * total 25, and 991473 has cancelado 1 with total 100.
     */
    private static final String CUPOM_FISCAL = "insert into cupom_fiscal (id_cupom_fiscal, cancelado, data_atualizacao, valor_acrescimo, valor_cofins, valor_desconto, "
            + "valor_prev_impostos, valor_total, id_cupom) values ";

    /**
     * The last two values of each payment tuple name its coupon and payment form. Coupons 991471
     * and 991473 pay with debit form 991471, and coupon 991472 pays with credit form 991472.
     */
    private static final String PAGAMENTO = "insert into pagamento_cupom_fiscal (id_pagamento_cupom_fiscal, cancelado, valor, valor_desconto, valor_recebido, valor_troco, "
            + "id_cupom, id_formas_pag_cupom_fiscal) values ";

    private static final String FORMA = "insert into formas_pag_cupom_fiscal (id_formas_pag_cp_fiscal, descricao, taxa_cartao, dias_deslocamento, nr_parcelas, deducao_taxa, "
            + "data_fixa, dia_variavel, id_tipo_pagamento, id_pessoa, id_carteira_cobranca, id_empresa) values ";

    /** Company 991471 with financial options; a debit form (2%, due next day) and a credit form (3% on the first of 2 parcels, every 30 days). */
    public static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991471, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991471, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991471, 1, current_timestamp, current_date, 0, 'EMPRESA CAIXA', 991471, 991471)",
        "insert into empresa (id_emp, id_pessoa) values (991471, 991471)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome) values (991471, 'CARTEIRA CAIXA')",
        "insert into opcoes_financeiras (id_opcao_financeira, perc_juros_mes, perc_multa, valor_despesa_bancaria, id_empresa) values (991471, 3, 2, 0, 991471)",
        "insert into tipo_pagamento (id_tipo_pagamento, codigo, descricao) values (991471, 2, 'DEBITO CAIXA')",
        "insert into tipo_pagamento (id_tipo_pagamento, codigo, descricao) values (991472, 6, 'CREDITO CAIXA')",
        FORMA + "(991471, 'DEBITO', 2, 1, 1, 0, 0, 0, 991471, 991471, 991471, 991471)",
        FORMA + "(991472, 'CREDITO', 3, 0, 2, 0, 0, 30, 991472, 991471, 991471, 991471)",
        "insert into controle_caixa_fiscal (id_controle_caixa_fiscal, data_abertura, data_atualizacao, valor_cartao_debito, valor_cheque_inf, valor_diferenca_dinheiro, "
            + "valor_dinheiro_inf, valor_reman_caixa, valor_suprimento, valor_tef_credito_inf) values (991471, current_timestamp, current_timestamp, 0, 0, 0, 0, 0, 0, 0)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991471, '2026-03-02', 1, 991471)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991472, '2026-03-02', 2, 991471)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991473, '2026-03-02', 3, 991471)",
        "update cupom set id_empresa = 991471 where id_cupom between 991471 and 991473",
        CUPOM_FISCAL + "(991471, 0, current_timestamp, 0, 0, 1, 0, 10, 991471)",
        CUPOM_FISCAL + "(991472, 0, current_timestamp, 2, 0, 0, 0, 25, 991472)",
        CUPOM_FISCAL + "(991473, 1, current_timestamp, 0, 0, 0, 0, 100, 991473)",
        PAGAMENTO + "(991471, 0, 10, 0, 10, 0, 991471, 991471)",
        PAGAMENTO + "(991472, 0, 25, 0, 25, 0, 991472, 991472)",
        PAGAMENTO + "(991473, 0, 100, 0, 100, 0, 991473, 991471)"
    };

    /**
     * Deletes payments, then coupons, then the control and the lookup rows, before the company and
     * its person, address and complemento, so no row is removed while another still points at it.
     * Every delete is bounded to the test's ids, and a delete that matches nothing affects no
     * rows, which lets CLEANUP also run before SETUP.
     */
    public static final String[] CLEANUP = {
        "delete from pagamento_cupom_fiscal where id_pagamento_cupom_fiscal between 991471 and 991473",
        "delete from cupom_fiscal where id_cupom_fiscal between 991471 and 991473",
        "delete from cupom where id_cupom between 991471 and 991473",
        "delete from controle_caixa_fiscal where id_controle_caixa_fiscal = 991471",
        "delete from formas_pag_cupom_fiscal where id_formas_pag_cp_fiscal between 991471 and 991472",
        "delete from tipo_pagamento where id_tipo_pagamento between 991471 and 991472",
        "delete from opcoes_financeiras where id_opcao_financeira = 991471",
        "delete from carteira_cobranca where id_carteira_cobranca = 991471",
        "delete from empresa where id_emp = 991471",
        "delete from pessoa where id_pessoa = 991471",
        "delete from endereco where id_endereco = 991471",
        "delete from complemento where id_complemento = 991471"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first means rows left by a run that stopped before @AfterEach cannot collide
        // with SETUP's ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void cardPaymentsOfTheControlBecomeTitlesWithTheCardFee() throws Exception {
        OpcoesCupomFiscal opcoes = new OpcoesCupomFiscal();
        opcoes.setGerarTitulosDebitoCredito((short) 1);
        opcoes.setGerarMovBancarioDinheiro((short) 0);
        opcoes.setGerarMovBancarioDiferencaCaixa((short) 0);
        CoreRequestContext request = controle();
        request.setAttribute("opcoesCupomFiscal", opcoes);
        // With a zero difference and the difference option off, the result must hold no
        // MOVIMENTO_BANCARIO_DIFERENCA_CAIXA entry.
        request.setAttribute("valorDiferencaCaixa", 0d);
        HashMap mov = (HashMap) new ServiceControleCaixaFiscal().execute(request, ServiceControleCaixaFiscal.GERAR_MOVIMENTACOES_CONTROLE_CAIXA);
        List<Titulo> titulos = (List<Titulo>) mov.get("TITULOS");
        // The service's order is not checked; sorting by due date lines the titles up with the
        // expected arrays, and the sort needs a mutable list.
        titulos.sort(Comparator.comparing(Titulo::getDataVencimento));
        assertEquals(3, titulos.size());
        assertNull(mov.get("MOVIMENTO_BANCARIO_DIFERENCA_CAIXA"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The debit coupon of 10 at the 2% fee gives 0.2 and falls due one day after emission. The
        // credit coupon of 25 splits into two parcels of 12.5, and the whole 3% fee on 25, which
        // is 0.75, lands on the first parcel. The parcels fall due 30 and 60 days after emission.
        // The cancelled 100, paid by debit, gives no title, so there are three.
        double[][] esperado = {{10, 0.2}, {12.5, 0.75}, {12.5, 0}};
        String[] vencimentos = {"2026-03-03", "2026-04-01", "2026-05-01"};
        for (int i = 0; i < 3; i++) {
            assertEquals(esperado[i][0], titulos.get(i).getValor(), 0.001);
            // The parcel without a fee may carry a null bank expense, which is read as 0.
            assertEquals(esperado[i][1], titulos.get(i).getValorDespBancPaga() == null ? 0 : titulos.get(i).getValorDespBancPaga(), 0.001);
            assertEquals(vencimentos[i], f.format(titulos.get(i).getDataVencimento()));
            // The 3% matches perc_juros_mes in company 991471's opcoes_financeiras, and the wallet
            // is the one both forms name.
            assertEquals(3.0, titulos.get(i).getPercJurosMes(), 0.001);
            assertEquals(991471L, titulos.get(i).getCarteiraCobranca().getIdentificador());
        }
    }

    @Test
    void positiveCashDifferenceIsBookedAsADebitWithTheDebtorModel() throws Exception {
        OpcoesCupomFiscal opcoes = new OpcoesCupomFiscal();
        opcoes.setGerarTitulosDebitoCredito((short) 0);
        opcoes.setGerarMovBancarioDinheiro((short) 0);
        opcoes.setGerarMovBancarioDiferencaCaixa((short) 1);
        CoreRequestContext request = controle();
        CaixaFiscal caixa = new CaixaFiscal();
        // An empty model is set as the debtor model; the check below compares by identity, so the
        // movement must carry this very object.
        caixa.setModeloLancBancarioDevedor(new ModeloLancBancario());
        ((ControleCaixaFiscal) request.getAttribute("controleCaixaFiscal")).setCaixaFiscal(caixa);
        request.setAttribute("opcoesCupomFiscal", opcoes);
        request.setAttribute("valorDiferencaCaixa", 12.5);
        HashMap mov = (HashMap) new ServiceControleCaixaFiscal().execute(request, ServiceControleCaixaFiscal.GERAR_MOVIMENTACOES_CONTROLE_CAIXA);
        MovimentoBancario m = (MovimentoBancario) mov.get("MOVIMENTO_BANCARIO_DIFERENCA_CAIXA");
        // Comparing both values as one list reports them together on failure. The cast boxes the 0
        // as a Short so it can equal a short flag. A difference of 12.5 is expected as debCred 0
        // with value 12.5.
        assertEquals(List.of((short) 0, 12.5), List.of(m.getDebCred(), m.getValor()));
        assertSame(caixa.getModeloLancBancarioDevedor(), m.getModeloLancamentoBancario());
    }

    @Test
    void totalsOfTheControlsCouponsLeaveCancelledOnesOut() throws Exception {
        CoreRequestContext request = controle();
        // Only the two live coupons count: 10 + 25 = 35, with discount 1 and surcharge 2 from
        // their tuples; the 100 of cancelled coupon 991473 stays out.
        HashMap dados = (HashMap) new ServiceControleCaixaFiscal().execute(request, ServiceControleCaixaFiscal.FIND_DADOS_CUPOM_POR_CONTROLE_CAIXA);
        // Values are read through Number, so the checks hold for whatever numeric type the query
        // returns.
        assertEquals(2L, ((Number) dados.get("quantidade")).longValue());
        assertEquals(35.0, ((Number) dados.get("valorTotal")).doubleValue(), 0.0001);
        assertEquals(1.0, ((Number) dados.get("valorDesconto")).doubleValue(), 0.0001);
        assertEquals(2.0, ((Number) dados.get("valorAcrescimo")).doubleValue(), 0.0001);
    }

    public static CoreRequestContext controle() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", ControleCaixaFiscal.class);
        carga.setAttribute("id", 991471L);
        CoreRequestContext request = new CoreRequestContext();
        // The control is loaded through execute rather than built by hand, so it carries the
        // stored column values. A missing row 991471 puts null here.
        request.setAttribute("controleCaixaFiscal", new ServiceSql().execute(carga, "carregar"));
        return request;
    }

    public static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // All statements go to one execute call, in array order.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
