/*
 * Checks that ServiceTransfCentroEstoque turns service-order formulas and production-plan
 * forecasts into transfers that reserve the lot balance of one stock centre. It also checks the
 * lookup of the last transfer item answering a warehouse order, and the removal of a plan's
 * reservation together with its transfer. Before each test store() clears leftovers, loads the
 * shared stock fixture in this class's id range, puts its movements in lot 961651, adds an entry
 * and links a transfer to a warehouse order; remove() deletes all of it afterwards. Requests come
 * from pedido(), and item() checks the single item each transfer must hold.
 */
package selverio.service.impl.transferenciacentroestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemFormFasesProdutivas;
import selverio.model.vo.ItemFormulacaoFases;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.OrdemServicoProdSobEnc;
import selverio.model.vo.PlanejProdLinProdPrevConsProd;
import selverio.model.vo.PlanejProdSobEncPrevConsProd;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.PlanejamentoProdSobEnc;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.model.vo.SubdivisaoOSProdSobEnc;
import selverio.model.vo.TransfEstoqueOSEncOS;
import selverio.model.vo.TransfEstoqueOSLinOS;
import selverio.model.vo.TransfEstoquePCPLinItem;
import selverio.model.vo.TransfEstoquePCPSobEnc;
import selverio.model.vo.TransfEstoquePCPSobEncItem;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Transfers reserving the origin centre's lot balance: the stock fixture (ids 961651...) with its movements in lot 961651 and
 * an entry of 200 on 2026-03-25, so 106 are in stock today; a transfer answering a warehouse order.
 */
public class ServiceTransfCentroEstoqueTest {

    /**
     * Children go before the rows they reference: plan items before plans, the order link before
     * the transfer it names, the transfer item before its transfer, and the movements 961651 to
     * 961654 before lot 961651. The 961652 rows belong to excluirTransfCentroEstoquePcpEnc, so a
     * failure there leaves nothing behind for the next test.
     */
    private static final String[] CLEANUP = {
        "delete from transf_estoque_pcp_s_enc_it where id_transf_estoque_pcp_s_enc_it = 961652",
        "delete from transf_estoque_pcp_s_enc where id_transf_estoque_pcp_s_enc = 961652",
        "delete from transf_centro_est where id_transf_centro_est = 961652",
        "delete from atend_pedido_almox where id_atend_pedido_almox = 961651",
        "delete from item_transf_centro_estoque where id_item_transf_centro_estoque = 961651",
        "delete from transf_centro_est where id_transf_centro_est = 961651",
        "delete from grupo_atend_pedido_almox where id_grupo_atend_pedido_almox = 961651",
        "delete from pedido_almoxarifado where id_pedido_almoxarifado = 961651",
        "delete from usuario where id_usuario = 961651",
        "delete from grade_item_nota_propria where id_grade_item_nota_propria between 961651 and 961654",
        "delete from lote_fabricacao where id_lote_fabricacao = 961651"
    };

    @BeforeAll
    static void boot() {
        // Runs once for the class, ahead of any test's service calls or SQL; JUnit requires a
        // @BeforeAll method to be static.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Deleting first means a run that stopped before its remove() cannot make these fixed-id
        // inserts fail on duplicate keys.
        remove();
        // Stores ServiceSaldoEstProprioTest's setup statements as filtered by naFaixa with 96165.
        // The rows below reference its product, grade, centre and company 961651, so it must go in
        // first.
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "96165"));
        // The lot must exist before the update points movements 961651 to 961653 at it and before
        // entry 961654 is stored in it, so the grade's movements all sit in lot 961651. Entry
        // 961654 adds 200 units at cost 5 to centre 961651. The user comes before the group that
        // names it, and the order, group and transfer all come before atend_pedido_almox links the
        // three. Transfer item 961651, of 3 units of product 961651, is the item the last lookup
        // of gerarTransferenciasOS must return.
        sql("insert into lote_fabricacao (id_lote_fabricacao, lote_fabricacao, data_atualizacao, id_produto) values (961651, 'L961651', current_timestamp, 961651)",
                "update grade_item_nota_propria set id_lote_fabricacao = 961651 where id_grade_item_nota_propria between 961651 and 961653",
                "insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, quantidade, valor_custo, "
                + "id_centro_estoque, id_empresa, id_grade_cor, id_lote_fabricacao) values (961654, '2026-03-25', 0, 1, 200, 5, 961651, 961651, 961651, 961651)",
                "insert into usuario (id_usuario, percentual_desc_os) values (961651, 0)",
                "insert into pedido_almoxarifado (id_pedido_almoxarifado, data_agendamento, id_empresa) values (961651, '2026-03-01', 961651)",
                "insert into grupo_atend_pedido_almox (id_grupo_atend_pedido_almox, data_atendimento, id_empresa, id_usuario) values (961651, '2026-03-02', 961651, 961651)",
                "insert into transf_centro_est (id_transf_centro_est, data_atualizacao, data_transferencia, id_empresa) values (961651, current_timestamp, '2026-03-02', 961651)",
                "insert into item_transf_centro_estoque (id_item_transf_centro_estoque, quantidade_total, id_produto, id_transf_centro_estoque) values (961651, 3, 961651, 961651)",
                "insert into atend_pedido_almox (id_atend_pedido_almox, id_grupo_atend_pedido_almox, id_pedido_almoxarifado, id_transf_centro_estoque) "
                + "values (961651, 961651, 961651, 961651)");
    }

    @AfterEach
    void remove() throws Exception {
        // The class's own rows go first because they point at the fixture's product, company,
        // centre and movements, which the fixture cleanup then removes.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96165"));
    }

    /** The one grade row of each item: quantity and lot. */
    private static void item(TransferenciaCentroEstoque t, double qtd) {
        // Exactly one item means forecasts or formula rows of the same product were merged into
        // one item rather than spread over several.
        assertEquals(1, t.getItemTransfCentroEstoque().size());
        ItemTransfCentroEstoque i = t.getItemTransfCentroEstoque().get(0);
        // Quantities are doubles, so equality allows 1e-9; only the first grade row is read, and
        // its quantity must equal the item total, so that one row carries the whole amount.
        assertEquals(qtd, i.getQuantidadeTotal(), 1e-9);
        GradeItemTransfCentroEstoque g = i.getGradeItemTransCentroEst().get(0);
        assertEquals(qtd, g.getQuantidade(), 1e-9);
        // The reserved grade row must name lot 961651, the lot store() gave the fixture movements,
        // and the origin must be centre 961651 from pedido().
        assertEquals(961651L, g.getLoteFabricacao().getIdentificador());
        assertEquals(961651L, t.getOrigem().getIdentificador());
    }

    /**
     * Builds the fixture's grade 961651 of product 961651 in memory, with update stamps at the
     * epoch, without reading the database. Each call returns new objects, so where a test gives
     * two forecasts each their own grade(), the single merged entry that test expects comes from
     * two separate instances with one id.
     */
    private static GradeCor grade() {
        Produto p = new Produto();
        p.setIdentificador(961651L);
        p.setDataAtualizacao(new Timestamp(0));
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setIdentificador(961651L);
        g.setDataAtualizacao(new Timestamp(0));
        g.setProdutoGrade(pg);
        return g;
    }

    /**
     * Each call gives a fresh context with company 961651 and the single centre 961651 set as
     * origin, destination and reservation centre, so the balance read and the reservation both
     * fall on the fixture's centre. Tests then add subOS or planejamento to it.
     */
    private static CoreRequestContext pedido() {
        CentroEstoque c = new CentroEstoque();
        c.setIdentificador(961651L);
        c.setDataAtualizacao(new Timestamp(0));
        c.setTipoEstProprioTerceiros((short) 1);
        Empresa e = new Empresa();
        e.setIdentificador(961651L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", e);
        r.setAttribute("centroEstoqueOrigem", c);
        r.setAttribute("centroEstoqueDestino", c);
        r.setAttribute("centroEstoqueReserva", c);
        return r;
    }

    /**
     * Line OS: formula items of one grade merged, (2 + 10%) x 10 + 1 x 10 = 32 reserved from 106. Order OS: 50 x 3 = 150 asked,
     * the 106 in stock reserved and the shortfall of 44 told. The last item of a transfer answering a warehouse order.
     */
    @Test
    void gerarTransferenciasOS() throws Exception {
        GradeCor g = grade();
        GradeFormulaProduto f = new GradeFormulaProduto();
        // Both formula rows use the same grade, so their 32 reaches item() as one item with one
        // grade row; per unit, one row asks 2 plus 10% and the other 1 with nothing extra.
        f.setItemGradeFormulaProduto(Arrays.asList(formula(g, 2, 10), formula(g, 1, 0)));
        SubdivisaoOSProdLinhaProd lin = new SubdivisaoOSProdLinhaProd();
        lin.setGradeFormulaProduto(f);
        // The reference quantity multiplies each formula row's per-unit amount; the two rows alone
        // come to only 2.2 + 1 = 3.2.
        lin.setQuantidadeRefPrevProd(10.0);
        TransfEstoqueOSLinOS tl = new TransfEstoqueOSLinOS();
        tl.setSubOS(lin);
        CoreRequestContext r = pedido();
        r.setAttribute("subOS", Arrays.asList(tl));
        HashMap h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_OS_LIN);
        // 32 fits within the 106 in stock, so the whole amount is reserved, no shortfall is
        // written and observacao stays empty.
        item((TransferenciaCentroEstoque) h.get("transferencia"), 32);
        assertEquals("", h.get("observacao"));

        ItemFormFasesProdutivas fase = new ItemFormFasesProdutivas();
        fase.setGradeCor(g);
        // On the order side the per-unit quantity comes from the production phase item, not from a
        // product formula; its 50 is multiplied by the order's planned 3 set below.
        fase.setQuantidade(50.0);
        ItemFormulacaoFases fases = new ItemFormulacaoFases();
        fases.setItensFormFasesProdutivas(Arrays.asList(fase));
        OrdemServicoProdSobEnc os = new OrdemServicoProdSobEnc();
        os.setQuantidadePrevProd(3.0);
        SubdivisaoOSProdSobEnc enc = new SubdivisaoOSProdSobEnc();
        enc.setItemFormulacaoFases(fases);
        enc.setOrdemServicoProdSobEnc(os);
        TransfEstoqueOSEncOS te = new TransfEstoqueOSEncOS();
        te.setSubOS(enc);
        // The same context is reused with subOS replaced, so the company and centres are still
        // those from pedido().
        r.setAttribute("subOS", Arrays.asList(te));
        h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_OS_ENC);
        // The reservation stops at the balance: 106 is reserved, not the 150 asked for.
        item((TransferenciaCentroEstoque) h.get("transferencia"), 106);
        // The shortfall is checked only as a substring of the note; passing the note as the
        // failure message shows its whole text when the check fails.
        assertTrue(((String) h.get("observacao")).contains("Qtd/Falta: 150.0 / 44.0"), (String) h.get("observacao"));

        // Looks for the last transfer item of a transfer tied to a warehouse order through
        // atend_pedido_almox; the link stored in store() names transfer 961651, whose item is
        // 961651.
        ItemTransfCentroEstoque ultimo = (ItemTransfCentroEstoque) new ServiceTransfCentroEstoque().execute(r,
                ServiceTransfCentroEstoque.FIND_ULTIMO_ITEM_TRANSF_ATEND_PED_ALMOX);
        assertEquals(961651L, ultimo.getIdentificador());
    }

    /**
     * Production plans (line and order) reserving 30 of the 106 in the company's own available centres; an order plan not yet
     * released for reservation is refused.
     */
    @Test
    void gerarTransferenciasPCP() throws Exception {
        PlanejProdLinProdPrevConsProd pl = new PlanejProdLinProdPrevConsProd();
        pl.setGradeCor(grade());
        // enviarParaReserva 1 marks this forecast for reservation, and qtdReserva asks for 30,
        // well within the 106 in stock.
        pl.setEnviarParaReserva((short) 1);
        pl.setQtdReserva(30.0);
        PlanejamentoProdLinhaProd lin = new PlanejamentoProdLinhaProd();
        // The line plan is released for stock reservation; the order plan below shows the refusal
        // when that flag is missing.
        lin.setLiberarReservaEstoque((short) 1);
        lin.setPrevisaoConsProdutos(Arrays.asList(pl));
        CoreRequestContext r = pedido();
        r.setAttribute("planejamento", lin);
        HashMap h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_PCP_LIN);
        assertEquals("", h.get("observacao"));
        // One entry in itens, carrying the transfer built for the one forecast; that transfer must
        // hold the 30 in lot 961651.
        assertEquals(1, ((List) h.get("itens")).size());
        item(((TransfEstoquePCPLinItem) ((List) h.get("itens")).get(0)).getTransferenciaCentroEst(), 30);

        PlanejProdSobEncPrevConsProd pe = new PlanejProdSobEncPrevConsProd();
        pe.setGradeCor(grade());
        pe.setEnviarParaReserva((short) 1);
        pe.setQtdReserva(30.0);
        PlanejamentoProdSobEnc enc = new PlanejamentoProdSobEnc();
        enc.setPrevisaoConsProdutos(Arrays.asList(pe));
        r.setAttribute("planejamento", enc);
        // Without liberarReservaEstoque the order plan is refused; any exception passes, so the
        // message is not pinned down.
        assertThrows(Exception.class, () -> new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_PCP_ENC));
        // With the flag set on the same plan, in the same context, the same call goes through.
        enc.setLiberarReservaEstoque((short) 1);
        h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_PCP_ENC);
        assertEquals("", h.get("observacao"));
        item(((TransfEstoquePCPSobEncItem) ((List) h.get("itens")).get(0)).getTransferenciaCentroEst(), 30);
    }

    /**
     * Two planned products of one grade, 60 each, drawing on the one row of 106: the grade entry holds 60 + 46, not only the
     * last 46.
     */
    @Test
    void gerarTransferenciasPCPDoisProdutosMesmaGrade() throws Exception {
        PlanejProdLinProdPrevConsProd pl1 = new PlanejProdLinProdPrevConsProd();
        pl1.setGradeCor(grade());
        pl1.setEnviarParaReserva((short) 1);
        // Two forecasts of 60 each ask for 120 of one grade against a balance of 106.
        pl1.setQtdReserva(60.0);
        PlanejProdLinProdPrevConsProd pl2 = new PlanejProdLinProdPrevConsProd();
        pl2.setGradeCor(grade());
        pl2.setEnviarParaReserva((short) 1);
        pl2.setQtdReserva(60.0);
        PlanejamentoProdLinhaProd lin = new PlanejamentoProdLinhaProd();
        lin.setLiberarReservaEstoque((short) 1);
        // Both forecasts sit in one plan, so they draw on the same lot row and the second sees
        // only what the first left: 106 − 60 = 46.
        lin.setPrevisaoConsProdutos(Arrays.asList(pl1, pl2));
        CoreRequestContext r = pedido();
        r.setAttribute("planejamento", lin);
        HashMap h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_PCP_LIN);
        // item() on the first entry checks that the transfer's single grade entry holds the 106
        // reserved over both forecasts.
        item(((TransfEstoquePCPLinItem) ((List) h.get("itens")).get(0)).getTransferenciaCentroEst(), 106);

        PlanejProdSobEncPrevConsProd pe1 = new PlanejProdSobEncPrevConsProd();
        pe1.setGradeCor(grade());
        pe1.setEnviarParaReserva((short) 1);
        pe1.setQtdReserva(60.0);
        PlanejProdSobEncPrevConsProd pe2 = new PlanejProdSobEncPrevConsProd();
        pe2.setGradeCor(grade());
        pe2.setEnviarParaReserva((short) 1);
        pe2.setQtdReserva(60.0);
        PlanejamentoProdSobEnc enc = new PlanejamentoProdSobEnc();
        // Released from the start, unlike in gerarTransferenciasPCP, so this call is expected to
        // succeed.
        enc.setLiberarReservaEstoque((short) 1);
        enc.setPrevisaoConsProdutos(Arrays.asList(pe1, pe2));
        r.setAttribute("planejamento", enc);
        h = (HashMap) new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.GERAR_TRANSF_CENT_EST_PCP_ENC);
        // Same result as for the line plan: 60 + 46 in one grade entry.
        item(((TransfEstoquePCPSobEncItem) ((List) h.get("itens")).get(0)).getTransferenciaCentroEst(), 106);
    }

    /** A plan's reservation removed with its transfer. */
    @Test
    void excluirTransfCentroEstoquePcpEnc() throws Exception {
        // The plan, its transfer and the item linking them are stored directly; the transfer's
        // data_atualizacao is fixed so the VO below can carry the same value.
        sql("insert into transf_estoque_pcp_s_enc (id_transf_estoque_pcp_s_enc, id_empresa) values (961652, 961651)",
                "insert into transf_centro_est (id_transf_centro_est, data_atualizacao, data_transferencia, id_empresa) values (961652, '2026-03-02 00:00:00', '2026-03-02', 961651)",
                "insert into transf_estoque_pcp_s_enc_it (id_transf_estoque_pcp_s_enc_it, id_transf_centro_est_pcp_s_enc, id_transferencia_centro_est) values (961652, 961652, 961652)");
        TransferenciaCentroEstoque t = new TransferenciaCentroEstoque();
        t.setIdentificador(961652L);
        // Equal to the stored data_atualizacao, which this code base uses as the row's version.
        t.setDataAtualizacao(Timestamp.valueOf("2026-03-02 00:00:00"));
        TransfEstoquePCPSobEnc pcp = new TransfEstoquePCPSobEnc();
        pcp.setIdentificador(961652L);
        TransfEstoquePCPSobEncItem it = new TransfEstoquePCPSobEncItem();
        it.setIdentificador(961652L);
        it.setTransferenciaCentroEst(t);
        it.setTransfEstoqueSobEnc(pcp);
        // The list is wrapped in an ArrayList, which, unlike Arrays.asList alone, can grow and
        // shrink.
        pcp.setTransferencias(new ArrayList<>(Arrays.asList(it)));
        CoreRequestContext r = new CoreRequestContext();
        // Only the plan goes in the context; its item and the item's transfer are reachable from
        // it.
        r.setAttribute("transfEstoquePCPSobEnc", pcp);
        new ServiceTransfCentroEstoque().execute(r, ServiceTransfCentroEstoque.EXCLUIR_TRANSF_CENTRO_ESTOQUE_PCP_ENC);
        CoreRequestContext c = new CoreRequestContext();
        // Three counts summed into one value, read from the database's one-row system table; plan,
        // transfer and item each add 1 while they still exist.
        c.setAttribute("sql", "select (select count(*) from transf_estoque_pcp_s_enc where id_transf_estoque_pcp_s_enc = 961652) + (select count(*) from transf_centro_est "
                + "where id_transf_centro_est = 961652) + (select count(*) from transf_estoque_pcp_s_enc_it where id_transf_estoque_pcp_s_enc_it = 961652) from rdb$database");
        // A sum of 0 means the plan, its item and the transfer were all deleted; the value is the
        // first element of the returned list.
        assertEquals(0, ((Number) ((List) new ServiceSql().execute(c, "consultarSql")).get(0)).intValue());
    }

    /** One item of a line plan's reservation deleted on its own: the plan and its other item stay. */
    @Test
    void excluirItemTransfEstoquePcpLin() throws Exception {
        // Ids 571001 and 571002 keep these rows apart from the order-plan test's 571003 and
        // 571004.
        excluirUmItem(TransfEstoquePCPLinItem.class, "transf_estoque_pcp_lin", "transf_estoque_pcp_lin_item", "id_transf_centro_est_pcp_lin", 571001L);
    }

    /** One item of an order plan's reservation deleted on its own: the plan and its other item stay. */
    @Test
    void excluirItemTransfEstoquePcpEnc() throws Exception {
        // Ids 571003 and 571004 keep these rows apart from the line-plan test's 571001 and 571002.
        excluirUmItem(TransfEstoquePCPSobEncItem.class, "transf_estoque_pcp_s_enc", "transf_estoque_pcp_s_enc_it", "id_transf_centro_est_pcp_s_enc", 571003L);
    }

    /**
     * Stores plan {@code id} of {@code plano} with items {@code id} and {@code id + 1}, each on a
     * transfer of its own, deletes item {@code id} through the session and counts what stays.
     */
    private static void excluirUmItem(Class<?> voClass, String plano, String item, String colunaPlano, long id) throws Exception {
        // Each table here keys on id_ followed by its own name, so the key columns are built from
        // the table names. For the line plan, id 571001 deletes items and transfers 571001 to
        // 571002 and then plan 571001. Items go first because they point at both the transfers and
        // the plan.
        String[] limpar = {"delete from " + item + " where id_" + item + " between " + id + " and " + (id + 1),
            "delete from transf_centro_est where id_transf_centro_est between " + id + " and " + (id + 1),
            "delete from " + plano + " where id_" + plano + " = " + id};
        // Clearing first keeps an interrupted earlier run from blocking the inserts; the finally
        // block clears again whether or not the assertion passes.
        sql(limpar);
        try {
            sql("insert into " + plano + " (id_" + plano + ", id_empresa) values (" + id + ", 961651)");
            for (long i = id; i <= id + 1; i++) {
                // Each transfer shares its id with the item pointing at it, and both items point
                // at plan id.
                sql("insert into transf_centro_est (id_transf_centro_est, data_atualizacao, data_transferencia, id_empresa) values (" + i + ", '2026-03-02 00:00:00', '2026-03-02', 961651)",
                        "insert into " + item + " (id_" + item + ", " + colunaPlano + ", id_transferencia_centro_est) values (" + i + ", " + id + ", " + i + ")");
            }
            // An anonymous DAO whose one override names the item class, so the generic lookup and
            // delete below act on that class.
            CoreBaseDAO dao = new CoreBaseDAO() {
                @Override
                public Class getVOClass() {
                    return voClass;
                }
            };
            // Finds item id by primary key and deletes that one VO through CoreService.
            CoreService.simpleDelete(dao, CoreService.simpleFindByPrimaryKey(dao, id));
            CoreRequestContext c = new CoreRequestContext();
            // Counts plan id and the other item, id + 1, in one row.
            c.setAttribute("sql", "select (select count(*) from " + plano + " where id_" + plano + " = " + id + ") + (select count(*) "
                    + "from " + item + " where id_" + item + " = " + (id + 1) + ") from rdb$database");
            // 2 means both stayed: deleting item id removed neither the plan nor the other item.
            assertEquals(2, ((Number) ((List) new ServiceSql().execute(c, "consultarSql")).get(0)).intValue());
        } finally {
            sql(limpar);
        }
    }

    /**
     * Quantity per unit of product plus an additional percentage on it; with 2 and 10 the first
     * formula row counts as 2.2 per unit.
     */
    private static ItemGradeFormulaProduto formula(GradeCor g, double qtd, double perc) {
        ItemGradeFormulaProduto i = new ItemGradeFormulaProduto();
        i.setGradeCor(g);
        i.setQuantidade(qtd);
        i.setPercAdicional(perc);
        return i;
    }
}
