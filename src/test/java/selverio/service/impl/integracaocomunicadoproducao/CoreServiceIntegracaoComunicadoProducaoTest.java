/*
 * Checks the service that turns the production notices of a period into accounting, management and
 * cost-centre entries, and its removal of an integration together with what that integration made.
 * store() first runs CLEANUP, so fixed ids left by an interrupted run do not clash, and then runs
 * SETUP. remove() runs CLEANUP again after each test. gerar() builds the request with the period,
 * the stored company and the three flags, and runs GERAR_LANCAMENTOS_COMUNICADO_PRODUCAO inside
 * TxService.tx. The tests then read the lote, lancGerenciais and lancsCC entries of the result
 * maps. The deletion test stores an already-integrated state by hand and counts which rows
 * survive.
 */
package selverio.service.impl.integracaocomunicadoproducao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.IntegracaoComunicadoProducao;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LoteContabil;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.spedfiscal.ServiceSpedTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The entries of the production notices of a period (one item of 4 units at 2.50 in an own stock
 * centre): the accounting batch, the management and the cost-centre entries valued at the cost,
 * and the removal of an integration with the entries it made, on rows the test stores.
 */
public class CoreServiceIntegracaoComunicadoProducaoTest {

    /**
     * Builds one notice in the test company with one item of 4 units, whose grade line values each
     * unit at 2.50, so the expected entry value is 4 × 2.50 = 10.00. The item names debit account
     * 992841, credit account 992842 and management account 992841, and its stock centre carries
     * tipo_est_proprio_terceiros 1. Rows are written parents first, so each reference points at a
     * row that is already stored.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=992841", "endereco|id_endereco=992841",
        "pessoa|id_pessoa=992841,nome='EMPRESA PRODUCAO',id_complemento=992841,id_endereco=992841",
        "grupo_empresa|id_grupo_empresa=992841", "empresa_dados|id_empresa_dados=992841,id_grupo_empresa=992841",
        "empresa|id_emp=992841,id_pessoa=992841,id_empresa_dados=992841",
        "unidade_medida|id_unidade_medida=992841,sigla='UN'", "especie|id_especie=992841,nome='PRODUCAO',id_empresa=992841",
        "produto|id_produto=992841,nome='PRODUTO ACABADO',id_empresa=992841,id_especie=992841,id_unidade_medida=992841",
        "cor|id_cor=992841", "produto_grade|id_produto_grade=992841,id_empresa=992841,id_produto=992841",
        "grade_cor|id_grade_cor=992841,id_cor=992841,id_produto_grade=992841", "lote_fabricacao|id_lote_fabricacao=992841,lote_fabricacao='L1'",
        "centro_estoque|id_centro_estoque=992841,descricao='PROPRIO',id_empresa=992841,tipo_est_proprio_terceiros=1",
        "plano_conta|id_plano_conta=992841,codigo='9928410001',descricao='ESTOQUE PRODUCAO',id_emp=992841",
        "plano_conta|id_plano_conta=992842,codigo='9928410002',descricao='CUSTO PRODUCAO',id_emp=992841",
        "plano_conta_gerencial|id_plano_conta_gerencial=992841,codigo='990000000002841',descricao='CUSTO PRODUCAO'",
        "comunicado_producao|id_comunicado_producao=992841,id_empresa=992841,data_entrada_saida='2026-04-10'",
        "item_comunicado_producao|id_item_comunicado_producao=992841,id_comunicado_producao=992841,id_produto=992841,quantidade_total=4,"
            + "id_centro_estoque=992841,id_plano_conta_deb=992841,id_plano_conta_cred=992842,id_plano_conta_gerencial=992841",
        "grade_item_comunic_prod|id_grade_item_comunic_prod=992841,id_item_comunicado_producao=992841,quantidade=4,valor_unitario=2.5,"
            + "id_grade_cor=992841,id_lote_fabricacao=992841"
    };

    /**
     * Deletes children before parents so that no foreign key blocks a delete. It also covers the
     * second grade line, the accounting batch, the management entry and the integration rows that
     * only some tests add, so the one list suits every test. A delete that matches no row does
     * nothing, which is why store() can run it first.
     */
    private static final String[] CLEANUP = {
        "delete from integ_com_producao where id_com_producao = 992841",
        "delete from integracao_com_producao where id_integracao_com_producao = 992841",
        "delete from grade_item_comunic_prod where id_grade_item_comunic_prod in (992841, 992842)",
        "delete from item_comunicado_producao where id_item_comunicado_producao = 992841",
        "delete from comunicado_producao where id_comunicado_producao = 992841",
        "delete from lancamento_ctb_gerencial where id_lancamento_ctb_gerencial = 992841",
        "delete from lote_contabil where id_lote_contabil = 992841",
        "delete from plano_conta_gerencial where id_plano_conta_gerencial = 992841",
        "delete from plano_conta where id_plano_conta in (992841, 992842)",
        "delete from centro_estoque where id_centro_estoque = 992841",
        "delete from lote_fabricacao where id_lote_fabricacao = 992841",
        "delete from grade_cor where id_grade_cor = 992841",
        "delete from produto_grade where id_produto_grade = 992841",
        "delete from cor where id_cor = 992841",
        "delete from produto where id_produto = 992841",
        "delete from especie where id_especie = 992841",
        "delete from unidade_medida where id_unidade_medida = 992841",
        "delete from empresa where id_emp = 992841",
        "delete from empresa_dados where id_empresa_dados = 992841",
        "delete from grupo_empresa where id_grupo_empresa = 992841",
        "delete from pessoa where id_pessoa = 992841",
        "delete from endereco where id_endereco = 992841",
        "delete from complemento where id_complemento = 992841"
    };

    @BeforeAll
    static void boot() {
        // Starts the application once per class, before any test reaches the database through
        // CoreBdUtil or the services.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers of an interrupted run first, since SETUP inserts fixed ids that would
        // otherwise clash.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Runs the generation for the month of the stored notice inside TxService.tx, which keeps a
     * session open for both the company lookup and the service call. Each flag is a short: 1 asks
     * for that kind of entry and 0 skips it.
     */
    private static List<HashMap> gerar(short contabil, short gerencial, short centroCusto) throws Exception {
        return (List<HashMap>) TxService.tx(() -> {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("dataInicial", Date.valueOf("2026-04-01"));
            r.setAttribute("dataFinal", Date.valueOf("2026-04-30"));
            // The company is read by primary key in the transaction's session, not built by hand.
            r.setAttribute("empresa", CoreBdUtil.getInstance().getSession().get(Empresa.class, 992841L));
            r.setAttribute("gerarLancamentoContabil", contabil);
            r.setAttribute("gerarLancamentoGerencial", gerencial);
            r.setAttribute("gerarLancamentoCentroCusto", centroCusto);
            return new CoreServiceIntegracaoComunicadoProducao().execute(r, CoreServiceIntegracaoComunicadoProducao.GERAR_LANCAMENTOS_COMUNICADO_PRODUCAO);
        });
    }

    @Test
    void gerarLancamentosDoPeriodo() throws Exception {
        // Accounting and management entries are on and cost-centre entries are off. The one stored
        // notice gives one result map.
        List<HashMap> res = gerar((short) 1, (short) 1, (short) 0);
        assertEquals(1, res.size());
        LoteContabil lote = (LoteContabil) res.get(0).get("lote");
        assertEquals(1, lote.getLancamentos().size());
        // The value is 4 units × 2.50 = 10.00, taken from the grade line's quantity and unit
        // value.
        assertEquals(10.0, lote.getLancamentos().get(0).getValor(), 0.001);
        // The debit account is the item's id_plano_conta_deb.
        assertEquals(992841L, lote.getLancamentos().get(0).getPlanoContaDeb().getIdentificador());
        // The batch is dated on the notice's data_entrada_saida, not on either bound of the
        // period.
        assertEquals(Date.valueOf("2026-04-10"), lote.getDataLote());
        // The management entries come as a list of maps under lancGerenciais, and each map holds
        // its entry under LANC_GERENCIAL.
        LancamentoCtbGerencial ger = (LancamentoCtbGerencial) ((List<HashMap>) res.get(0).get("lancGerenciais")).get(0).get("LANC_GERENCIAL");
        assertEquals(10.0, ger.getValor(), 0.001);
        // The management entry for this item carries deb_cred 1.
        assertEquals((short) 1, ger.getDebCred().shortValue());
        // A period without notices gives nothing.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("gerarLancamentoContabil", (short) 0);
        r.setAttribute("gerarLancamentoGerencial", (short) 0);
        r.setAttribute("gerarLancamentoCentroCusto", (short) 0);
        // Here the service is called without TxService.tx, with no period or company set and with
        // every flag at 0. The result is an empty list.
        assertTrue(((List) new CoreServiceIntegracaoComunicadoProducao().execute(r, CoreServiceIntegracaoComunicadoProducao.GERAR_LANCAMENTOS_COMUNICADO_PRODUCAO)).isEmpty());
    }

    @Test
    void lancamentoContabilIsTheItemsTotal() throws Exception {
        // Adds a second grade line of 6 units at 2.50 to the same item; id 992842 is already in
        // CLEANUP's delete list. The single accounting entry must sum both lines: 4 × 2.50 + 6 ×
        // 2.50 = 10 + 15 = 25.
        sql("grade_item_comunic_prod|id_grade_item_comunic_prod=992842,id_item_comunicado_producao=992841,quantidade=6,valor_unitario=2.5,"
            + "id_grade_cor=992841,id_lote_fabricacao=992841");
        // grade lines 4 x 2.50 and 6 x 2.50
        assertEquals(25.0, ((LoteContabil) gerar((short) 1, (short) 0, (short) 0).get(0).get("lote")).getLancamentos().get(0).getValor(), 0.001);
    }

    @Test
    void lancamentosCentroCustoOfTheNotice() throws Exception {
        // Only the cost-centre flag is on, and its entries come as a list under lancsCC.
        List<LancamentoCentroCusto> cc = (List<LancamentoCentroCusto>) gerar((short) 0, (short) 0, (short) 1).get(0).get("lancsCC");
        assertEquals(1, cc.size());
        assertEquals(10.0, cc.get(0).getValor(), 0.001);
        // The entry keeps the item's quantity of 4 and its value of 4 × 2.50 = 10, and it points
        // at the grade line's grade colour.
        assertEquals(4.0, cc.get(0).getQuantidade(), 0.001);
        assertEquals(992841L, cc.get(0).getGradeCor().getIdentificador());
        // The entry is dated on the notice's date, like the accounting batch.
        assertEquals(Date.valueOf("2026-04-10"), cc.get(0).getDataLancamento());
    }

    @Test
    void deletarIntegracaoRemoveLoteELancamentos() throws Exception {
        // Stores an already-integrated state by hand: a batch linked to the notice, a management
        // entry linked to the item, the integration row and its link row to the notice in
        // integ_com_producao. Plain update and insert statements sit in the same list as the
        // table|columns form.
        sql("lote_contabil|id_lote_contabil=992841,id_emp=992841,data_lote='2026-04-10'",
            "lancamento_ctb_gerencial|id_lancamento_ctb_gerencial=992841,data_atualizacao=current_timestamp,data_cadastro='2026-04-10',valor=10,id_empresa=992841",
            "update comunicado_producao set id_lote_contabil = 992841 where id_comunicado_producao = 992841",
            "update item_comunicado_producao set id_lancamento_ctb_gerencial = 992841 where id_item_comunicado_producao = 992841",
            "integracao_com_producao|id_integracao_com_producao=992841,id_empresa=992841",
            "insert into integ_com_producao (id_integracao_com_producao, id_com_producao) values (992841, 992841)");
        // the integration as the screen hands it in: loaded before, outside the job's session
        CoreRequestContext r = new CoreRequestContext();
        // The object comes out of its own TxService.tx, so the service receives it after that
        // transaction has ended.
        r.setAttribute("integracaoComunicado", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(IntegracaoComunicadoProducao.class, 992841L)));
        // The deletion runs directly, not wrapped in TxService.tx.
        new CoreServiceIntegracaoComunicadoProducao().execute(r, CoreServiceIntegracaoComunicadoProducao.DELETAR_INTEGRACAO_COMUNICADO_PROD);
        // Counts each row in one select. rdb$database is Firebird's one-row system table, so the
        // query gives exactly one row of four counts.
        Object[] restos = (Object[]) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
                "select (select count(*) from lote_contabil where id_lote_contabil = 992841) as lote, (select count(*) from lancamento_ctb_gerencial where id_lancamento_ctb_gerencial = 992841) as ger,"
                + " (select count(*) from integracao_com_producao where id_integracao_com_producao = 992841) as integ, (select count(*) from comunicado_producao where id_comunicado_producao = 992841) as com"
                + " from rdb$database").uniqueResult());
        // The batch, the management entry and the integration are gone (0 each), while the notice
        // itself stays (1).
        assertEquals(Arrays.asList(0, 0, 0, 1), Arrays.asList(((Number) restos[0]).intValue(), ((Number) restos[1]).intValue(),
                ((Number) restos[2]).intValue(), ((Number) restos[3]).intValue()));
    }

    /**
     * Wraps the statements in a request under sql and runs ServiceSql.executarSql on them in the
     * order given.
     */
    private static void sql(String... rows) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(rows));
        new ServiceSql().execute(r, "executarSql");
    }
}
