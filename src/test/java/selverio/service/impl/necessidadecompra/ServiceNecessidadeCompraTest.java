/*
 * Stores a product with one grade, a company and a user, then purchase needs, an open quotation,
 * requester e-mails and two production plans. It checks ServiceNecessidadeCompra's jobs through
 * execute. These cover listings of open, released and unreleased needs, the open balance of the
 * grade, the requester's e-mails and the plans awaiting needs. They also cover needs built in
 * memory from plans, replenishment needs and needs from warehouse-order attendances. Rows go in
 * through SpedSql.sql, cleanup runs before and after each test, and pedido builds the shared
 * request of company, grade, user and the May 2026 period. Tests that add their own rows undo them
 * in a finally block.
 */
package selverio.service.impl.necessidadecompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Purchase needs of one product grade stored by the test: open, released and deactivated needs,
 * an open quotation, requester e-mails and production plans released to purchasing.
 */
public class ServiceNecessidadeCompraTest {

    /** The product, grade, company and user rows (ids 960000..), reused by the purchasing tests. */
    public static final String[] PRODUTO = {
        "complemento|id_complemento=960000,data_atualizacao=current_timestamp",
        "endereco|id_endereco=960000,cep='35500000'",
        "pessoa|id_pessoa=960000,ativo=1,nome='EMPRESA 960000',id_complemento=960000,id_endereco=960000",
        "empresa|id_emp=960000,id_pessoa=960000",
        "especie|id_especie=960000,data_atualizacao=current_timestamp,data_cadastro=current_date,nome='ESPECIE 960000',id_empresa=960000",
        "unidade_medida|id_unidade_medida=960000,data_atualizacao=current_timestamp,sigla='U96'",
        "cor|id_cor=960000",
        "produto|id_produto=960000,ativo=1,nome='PRODUTO 960000',peso_unitario=1,id_empresa=960000,id_especie=960000,id_unidade_medida=960000",
        "produto_grade|id_produto_grade=960000,id_empresa=960000,id_produto=960000",
        "grade_cor|id_grade_cor=960000,data_atualizacao=current_timestamp,id_cor=960000,id_produto_grade=960000",
        "usuario|id_usuario=960000,data_atualizacao=current_timestamp,id_pessoa=960000"};

    /**
     * The rows of PRODUTO in reverse order, so each is deleted before the rows it refers to.
     */
    public static final String[] PRODUTO_CLEANUP = {
        "delete from usuario where id_usuario = 960000", "delete from grade_cor where id_grade_cor = 960000",
        "delete from produto_grade where id_produto_grade = 960000", "delete from produto where id_produto = 960000",
        "delete from cor where id_cor = 960000", "delete from unidade_medida where id_unidade_medida = 960000",
        "delete from especie where id_especie = 960000", "delete from empresa where id_emp = 960000",
        "delete from pessoa where id_pessoa = 960000", "delete from endereco where id_endereco = 960000",
        "delete from complemento where id_complemento = 960000"};

    /**
     * Shared start of every need row: company, grade and requester 960000 and a need date of
     * 2026-05-10, inside the May period of pedido; the trailing comma lets each row append its own
     * columns.
     */
    private static final String NEC = "necessidade_de_compra|id_empresa=960000,id_grade_cor=960000,id_usuario_solicitante=960000,data_necessidade='2026-05-10',";

    /**
     * Need 960001 (5) belongs to group 960000, need 960002 (7) is released through
     * liberacao_nec_compra 960000, and need 960003 (100) is deactivated. The group and need 960001
     * each get one e-mail. Quotation 960000 is open (fechada=0) with 3 of the grade, and both
     * production plans have liberar_compras set.
     */
    private static final String[] NECESSIDADES = {
        "grupo_nec_compra|id_grupo_nec_compra=960000,data_atualizacao=current_timestamp,id_empresa=960000,id_usuario_solicitante=960000",
        "email_grupo_nec_compra|id_email_grupo_nec_compra=960000,email='grupo960000@teste',id_grupo_nec_compra=960000",
        NEC + "id_necessidade_compra=960001,quantidade_necessidade=5,desativar_necessidade=0,id_grupo_nec_compra=960000",
        NEC + "id_necessidade_compra=960002,quantidade_necessidade=7,desativar_necessidade=0",
        NEC + "id_necessidade_compra=960003,quantidade_necessidade=100,desativar_necessidade=1",
        "email_grupo_nec_compra|id_email_grupo_nec_compra=960001,email='nec960000@teste',id_necessidade_compra=960001",
        "liberacao_nec_compra|id_liberacao_nec_compra=960000,data_cadastro='2026-05-11',id_empresa=960000",
        "liberacao_nec_compra_item|id_liberacao_nec_compra_item=960000,id_lib_necessidade_compra=960000,id_necessidade_compra=960002",
        "cotacao_compra|id_cotacao_compra=960000,data_atualizacao=current_timestamp,fechada=0,id_empresa=960000",
        "item_cotacao_compra|id_item_cotacao_compra=960000,quantidade=3,id_cotacao_compra=960000,id_grade_cor=960000",
        "planejamento_prod_os_lin_p|id_planej_prod_os_lin_p=960000,data_atualizacao=current_timestamp,liberar_compras=1,id_empresa=960000",
        "planejamento_prod_os_sob_e|id_planej_prod_os_sob_e=960000,data_atualizacao=current_timestamp,liberar_compras=1,id_empresa=960000"};

    /**
     * Needs are deleted by company rather than by id, so rows added by a single test, such as
     * 552001, go too. Release items, quotation items and e-mails are deleted before the rows they
     * refer to.
     */
    private static final String[] CLEANUP = {
        "delete from planejamento_prod_os_sob_e where id_planej_prod_os_sob_e = 960000",
        "delete from planejamento_prod_os_lin_p where id_planej_prod_os_lin_p = 960000",
        "delete from item_cotacao_compra where id_item_cotacao_compra = 960000", "delete from cotacao_compra where id_cotacao_compra = 960000",
        "delete from liberacao_nec_compra_item where id_liberacao_nec_compra_item = 960000",
        "delete from liberacao_nec_compra where id_liberacao_nec_compra = 960000",
        "delete from email_grupo_nec_compra where id_email_grupo_nec_compra between 960000 and 960999",
        "delete from necessidade_de_compra where id_empresa = 960000", "delete from grupo_nec_compra where id_grupo_nec_compra = 960000"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs first, so leftovers of an aborted run do not clash with the fixed ids.
        remove();
        SpedSql.sql(PRODUTO);
        SpedSql.sql(NECESSIDADES);
    }

    @AfterEach
    void remove() throws Exception {
        // The purchase rows go before the product, grade, company and user rows they refer to.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(PRODUTO_CLEANUP);
    }

    /**
     * Company and grade are new objects carrying only their id, while the user is loaded from the
     * database. Each call returns a new context, so attributes that one test chains on with
     * setAttribute do not reach another.
     */
    private static CoreRequestContext pedido() throws Exception {
        Empresa e = new Empresa();
        e.setIdentificador(960000L);
        GradeCor g = new GradeCor();
        g.setIdentificador(960000L);
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setExibirNecCompraOutrosUs((short) 0);
        Usuario u = SpedSql.find(Usuario.class, 960000L);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return CoreRequestContext.newInstance().setAttribute("empresa", e).setAttribute("gradeCor", g).setAttribute("opcoesComprasSup", op)
                .setAttribute("usuario", u).setAttribute("usuarioSolicitante", u).setAttribute("filtrarUsuarioSolicitante", (short) 1)
                .setAttribute("dataInicial", f.parse("2026-05-01")).setAttribute("dataFinal", f.parse("2026-05-31"));
    }

    /**
     * A HashMap row gives its value under key, a NecessidadeCompra gives its identifier, and
     * anything else is kept as it is; key may be null when the rows are entities.
     */
    private static List<Object> ids(Object rows, String key) {
        return ((List<?>) rows).stream().map(o -> o instanceof HashMap ? ((HashMap) o).get(key)
                : o instanceof NecessidadeCompra ? ((NecessidadeCompra) o).getIdentificador() : o).collect(Collectors.toList());
    }

    /** The listing jobs: open needs leave out the deactivated one; released and unreleased split the open two. */
    @Test
    void listagensESaldoAberto() throws Exception {
        CoreRequestContext r = pedido();
        ServiceNecessidadeCompra s = new ServiceNecessidadeCompra();
        List<HashMap> abertas = (List) s.execute(r, ServiceNecessidadeCompra.FIND_NECESSIDADES_COMPRA_ABERTAS);
        // Sorted because the order of the open listing is not checked; 960003 is absent because it
        // is deactivated.
        assertEquals(List.of(960001L, 960002L), ids(abertas, "idNecessidadeCompra").stream().sorted().collect(Collectors.toList()));
        // The first row carries the product's name alongside the need.
        assertEquals("PRODUTO 960000", abertas.get(0).get("nomeProduto"));
        List<HashMap> liberadas = (List) s.execute(r, ServiceNecessidadeCompra.FIND_NECESSIDADES_COMPRA_ABERTAS_LIBERADAS);
        assertEquals(List.of(960002L), ids(liberadas, "idNecessidadeCompra"));
        // Read through Number, so the check holds whatever numeric type the row map carries.
        assertEquals(7d, ((Number) liberadas.get(0).get("quantidadeNecessidade")).doubleValue(), 1e-9);
        // Need 960002 is released, so only 960001 is left; the rows are entities, so no key is
        // needed.
        assertEquals(List.of(960001L), ids(s.execute(r, ServiceNecessidadeCompra.PESQUISAR_NECESSIDADES_COMPRA_NAO_LIBERADAS), null));
        // open balance: needs 5 + 7 (the deactivated 100 left out) and the open quotation's 3
        assertEquals(15d, (Double) s.execute(r, ServiceNecessidadeCompra.FIND_SALDO_COMPRA_ABERTO_GRADE_COR), 1e-9);
        // the requester's latest e-mails, of the group and of the need
        assertEquals(List.of("grupo960000@teste"), ids(s.execute(r, ServiceNecessidadeCompra.PESQUISAR_ULTIMOS_EMAIL_SOLICITANTE_GRUPO), "EMAIL"));
        assertEquals(List.of("nec960000@teste"), ids(s.execute(r, ServiceNecessidadeCompra.PESQUISAR_ULTIMOS_EMAIL_SOLICITANTE_NECESSIDADE), "EMAIL"));
        // production plans released to purchasing with no need group yet
        assertTrue(((List<?>) s.execute(r, ServiceNecessidadeCompra.PESQUISA_PLANEJAMENTOS_PROD_LIN_PROD_PARA_GERAR_NEC_COMPRA)).stream()
                .anyMatch(p -> ((selverio.model.vo.PlanejamentoProdLinhaProd) p).getIdentificador() == 960000L));
        assertTrue(((List<?>) s.execute(r, ServiceNecessidadeCompra.PESQUISA_PLANEJAMENTOS_PROD_SOB_ENC_PARA_GERAR_NEC_COMPRA)).stream()
                .anyMatch(p -> ((selverio.model.vo.PlanejamentoProdSobEnc) p).getIdentificador() == 960000L));
    }

    /** A need whose deactivation flag was never set is open, so it counts in the open balance as in the listings. */
    @Test
    void saldoAbertoComNecessidadeSemFlagDesativar() throws Exception {
        SpedSql.sql(NEC + "id_necessidade_compra=552001,quantidade_necessidade=4");
        // The open balance becomes 5 + 7 + 4 plus the quotation's 3, giving 19; the new row has no
        // desativar_necessidade value. CLEANUP removes it because it deletes needs by company.
        assertEquals(19d, (Double) new ServiceNecessidadeCompra().execute(pedido(), ServiceNecessidadeCompra.FIND_SALDO_COMPRA_ABERTO_GRADE_COR), 1e-9);
    }

    /**
     * A grade linked to a new product grade and product, none with an id, for the in-memory
     * generation test.
     */
    private static GradeCor grade() {
        selverio.model.vo.Produto p = new selverio.model.vo.Produto();
        selverio.model.vo.ProdutoGrade pg = new selverio.model.vo.ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setProdutoGrade(pg);
        return g;
    }

    /**
     * Needs of the production plans, made in memory: one group a plan, one need per forecast row
     * with a purchase quantity sent to purchasing, carrying its detail items.
     */
    @Test
    void geraNecCompraPlanejamentos() throws Exception {
        Empresa e = new Empresa();
        GradeCor g = grade();
        selverio.model.vo.PlanejamentoProdLinhaProd lin = new selverio.model.vo.PlanejamentoProdLinhaProd();
        lin.setEmpresa(e);
        // Each pair is {purchase quantity, send to purchasing}: {8, 1} makes a need, {0, 1} has
        // nothing to buy and {3, 0} is not sent, hence a single need of 8.
        for (double[] q : new double[][]{{8, 1}, {0, 1}, {3, 0}}) {
            selverio.model.vo.PlanejProdLinProdPrevConsProd pp = new selverio.model.vo.PlanejProdLinProdPrevConsProd();
            pp.setGradeCor(g);
            pp.setQtdCompra(q[0]);
            pp.setEnviarParaCompras((short) q[1]);
            selverio.model.vo.ItemPlanejProdLinProdPrevConsProd it = new selverio.model.vo.ItemPlanejProdLinProdPrevConsProd();
            // One detail item of 2 per forecast row, which the need made from that row is expected
            // to carry.
            it.setQuantidade(2d);
            pp.getItemPlanejProdLinProdPrevConsProd().add(it);
            lin.getPrevisaoConsProdutos().add(pp);
        }
        selverio.model.vo.PlanejamentoProdSobEnc sob = new selverio.model.vo.PlanejamentoProdSobEnc();
        sob.setEmpresa(e);
        selverio.model.vo.PlanejProdSobEncPrevConsProd ps = new selverio.model.vo.PlanejProdSobEncPrevConsProd();
        ps.setGradeCor(g);
        ps.setQtdCompra(4d);
        ps.setEnviarParaCompras((short) 1);
        sob.getPrevisaoConsProdutos().add(ps);
        ServiceNecessidadeCompra s = new ServiceNecessidadeCompra();
        // Each job gives every plan in "planejamentos" a need group, read back through
        // getGrupoNecCompra.
        s.execute(CoreRequestContext.newInstance().setAttribute("planejamentos", List.of(lin)), ServiceNecessidadeCompra.GERA_NEC_COMPRA_PLANEJAMENTO_PROD_LIN_PROD);
        s.execute(CoreRequestContext.newInstance().setAttribute("planejamentos", List.of(sob)), ServiceNecessidadeCompra.GERA_NEC_COMPRA_PLANEJAMENTO_PROD_SOB_ENC);
        List<NecessidadeCompra> n = lin.getGrupoNecCompra().getNecessidadesCompra();
        assertEquals(1, n.size());
        assertEquals(8d, n.get(0).getQuantidadeNecessidade(), 1e-9);
        // assertSame checks that the need holds the plan's own company instance.
        assertSame(e, n.get(0).getEmpresa());
        assertEquals(1, n.get(0).getItemNecCompraDetalhes().size());
        assertEquals(2d, n.get(0).getItemNecCompraDetalhes().get(0).getQuantidade(), 1e-9);
        // The plan-under-order job turns its one row of 4 into a need of 4.
        assertEquals(4d, sob.getGrupoNecCompra().getNecessidadesCompra().get(0).getQuantidadeNecessidade(), 1e-9);
        // run again: the plan keeps its group, whose needs are replaced
        s.execute(CoreRequestContext.newInstance().setAttribute("planejamentos", List.of(lin)), ServiceNecessidadeCompra.GERA_NEC_COMPRA_PLANEJAMENTO_PROD_LIN_PROD);
        assertEquals(1, lin.getGrupoNecCompra().getNecessidadesCompra().size());
    }

    /**
     * Replenishment of a product with no stock movement: its resupply point of 30, less the stock
     * (none) and the 15 already open in needs and quotations, gives a need of 15, under the purchase
     * nature of the product's SPED item type.
     */
    @Test
    void generateNecessidadeRessuprimentoProduto() throws Exception {
        // The product gets a resupply point of 30 (maximum 40, minimum 5), subspecies 960000 and
        // SPED item type 976000, whose purchase nature is 976000.
        SpedSql.sql("sub_especie|id_sub_especie=960000,data_atualizacao=current_timestamp,data_cadastro=current_date,nome='SUB 960000',id_especie=960000",
                "natureza_operacao|id_natureza_operacao=976000,data_atualizacao=current_timestamp,descricao='NAT 976000',id_empresa=960000",
                "tipo_item_sped|id_tipo_item_sped=976000,codigo='Z7',descricao='TIPO 976000',id_natureza_operacao_nec_compra=976000",
                "update produto set id_sub_especie = 960000, ponto_resuprimento_est = 30, qtd_max = 40, qtd_min = 5, id_tipo_item_sped = 976000 where id_produto = 960000");
        // The finally block puts the product back and removes the added rows even when an
        // assertion fails.
        try {
            selverio.model.vo.Especie especie = new selverio.model.vo.Especie();
            especie.setIdentificador(960000L);
            // Species 960000 picks the product, and produtosSemMovimentacao set to 1 lets in a
            // product that has no stock movement.
            List<NecessidadeCompra> n = (List) new ServiceNecessidadeCompra().execute(pedido().setAttribute("especie", especie)
                    .setAttribute("produtosSemMovimentacao", (short) 1), ServiceNecessidadeCompra.GENERATE_NECESSIDADES_RESSUPRIMENTO_PRODUTO);
            assertEquals(1, n.size());
            assertEquals(960000L, n.get(0).getGradeCor().getIdentificador());
            // 30 less no stock less the 15 already open (5 + 7 + 3) gives 15, both as the quantity
            // bought and as the quantity needed.
            assertEquals(15d, n.get(0).getQuantidadeComprada(), 1e-9);
            assertEquals(15d, n.get(0).getQuantidadeNecessidade(), 1e-9);
            assertEquals(30d, n.get(0).getEstoqueRessuprimento(), 1e-9);
            // the purchase nature of the product's SPED item type
            assertEquals(976000L, n.get(0).getNaturezaOperacao().getIdentificador());
        } finally {
            // The product's references are cleared before the subspecies and SPED type rows they
            // point to are deleted, and the nature goes after the SPED type that refers to it.
            SpedSql.sql("update produto set id_sub_especie = null, id_tipo_item_sped = null where id_produto = 960000", "delete from sub_especie where id_sub_especie = 960000",
                "delete from tipo_item_sped where id_tipo_item_sped = 976000", "delete from natureza_operacao where id_natureza_operacao = 976000");
        }
    }

    /**
     * Replenishment of the grades of a stock-analysis group of the company and classification: the group's maximum of 50,
     * less the stock (none) and the 15 already open, gives 35, under the purchase nature of the product's SPED item type.
     */
    @Test
    void generateNecessidadeRessuprimento() throws Exception {
        // Run before as well as after, so rows from an aborted run are gone first; the product's
        // references are cleared before the rows they point to are deleted.
        String[] limpar = {"update produto set id_sub_especie = null, id_fabricante = null, id_produto_tipo_compra = null, id_tipo_item_sped = null where id_produto = 960000",
            "delete from grupo_analise_estoque_gc where id_grupo_analise_estoque_gc = 976000",
            "delete from grupo_anal_estoque_emp where id_grupo_analise_estoque = 976000",
            "delete from grupo_analise_estoque where id_grupo_analise_estoque = 976000",
            "delete from classificac_analise_estoque where id_classificac_analise_estoque between 976000 and 976001",
            "delete from tipo_item_sped where id_tipo_item_sped = 976000", "delete from natureza_operacao where id_natureza_operacao = 976000",
            "delete from produto_tipo_compra where id_produto_tipo_compra = 976000", "delete from fabricante where id_fabricante = 976000",
            "delete from sub_especie where id_sub_especie = 976000"};
        SpedSql.sql(limpar);
        try {
            // Stock-analysis group 976000, of classification 976000 and company 960000, holds
            // grade 960000 with maximum 50, minimum 5, resupply 20 and lead time 3. The product
            // also gets subspecies, maker, purchase type and SPED item type 976000.
            SpedSql.sql("sub_especie|id_sub_especie=976000,data_atualizacao=current_timestamp,data_cadastro=current_date,nome='SUB 976000',id_especie=960000",
                "fabricante|id_fabricante=976000,nome='FAB 976000',id_empresa=960000", "produto_tipo_compra|id_produto_tipo_compra=976000,tipo=1",
                "natureza_operacao|id_natureza_operacao=976000,data_atualizacao=current_timestamp,descricao='NAT 976000',id_empresa=960000",
                "tipo_item_sped|id_tipo_item_sped=976000,codigo='Z7',descricao='TIPO 976000',id_natureza_operacao_nec_compra=976000",
                "update produto set id_sub_especie = 976000, id_fabricante = 976000, id_produto_tipo_compra = 976000, id_tipo_item_sped = 976000 where id_produto = 960000",
                "classificac_analise_estoque|id_classificac_analise_estoque=976000", "classificac_analise_estoque|id_classificac_analise_estoque=976001",
                "grupo_analise_estoque|id_grupo_analise_estoque=976000,id_classifi_analise_estoque=976000",
                "grupo_anal_estoque_emp|id_grupo_analise_estoque=976000,id_empresa=960000",
                "grupo_analise_estoque_gc|id_grupo_analise_estoque_gc=976000,estoque_maximo=50,estoque_minimo=5,estoque_ressuprimento=20,lead_time=3,"
                    + "id_grade_cor=960000,id_grupo_analise_estoque=976000");
            selverio.model.vo.ClassificacaoAnaliseEstoque c = new selverio.model.vo.ClassificacaoAnaliseEstoque();
            c.setIdentificador(976000L);
            // A replenishment date of 2026-05-31 and classification 976000 are added to the shared
            // request.
            CoreRequestContext r = pedido().setAttribute("dataRessuprimento", new SimpleDateFormat("yyyy-MM-dd").parse("2026-05-31")).setAttribute("classificacao", c);
            List<NecessidadeCompra> n = (List) new ServiceNecessidadeCompra().execute(r, ServiceNecessidadeCompra.GENERATE_NECESSIDADES_RESSUPRIMENTO);
            assertEquals(1, n.size());
            assertEquals(960000L, n.get(0).getGradeCor().getIdentificador());
            // 50 less no stock less the 15 already open gives 35.
            assertEquals(35d, n.get(0).getQuantidadeNecessidade(), 1e-9);
            // The group's resupply level of 20 is carried on the need.
            assertEquals(20d, n.get(0).getEstoqueRessuprimento(), 1e-9);
            assertEquals(976000L, n.get(0).getNaturezaOperacao().getIdentificador());
            // a group of another classification gives none
            c.setIdentificador(976001L);
            // The same request is reused, so changing the classification's id changes what the job
            // receives; classification 976001 exists but has no group.
            assertEquals(0, ((List) new ServiceNecessidadeCompra().execute(r, ServiceNecessidadeCompra.GENERATE_NECESSIDADES_RESSUPRIMENTO)).size());
        } finally {
            SpedSql.sql(limpar);
        }
    }

    /**
     * Needs of the warehouse orders answered in the period: the quantities to quote of one grade
     * are summed into one need, or give one need each when asked apart.
     */
    @Test
    void findNecessidadesCompraAtendPedAlmoxAbertas() throws Exception {
        // Prefix of each attendance grade row; the id follows it.
        String gr = "atend_pedido_almox_item_gr|id_atend_pedido_almox_item_gr=";
        // Run only in the finally block; rows are deleted before the rows they refer to, and the
        // product's SPED type is cleared before that type is deleted.
        String[] limpar = {"delete from atend_pedido_almox_item_gr where id_atend_pedido_almox_item_gr between 960000 and 960001",
            "delete from atend_pedido_almox_item where id_atend_pedido_almox_item = 960000", "delete from atend_pedido_almox where id_atend_pedido_almox = 960000",
            "delete from grupo_atend_pedido_almox where id_grupo_atend_pedido_almox = 960000",
            "delete from grade_item_ped_almox where id_grade_item_ped_almox between 960000 and 960001",
            "delete from item_pedido_almoxarifado where id_item_pedido_almoxarifado = 960000",
            "delete from pedido_almoxarifado where id_pedido_almoxarifado = 960000", "delete from natureza_operacao where id_natureza_operacao = 960000",
            "update produto set id_tipo_item_sped = null where id_produto = 960000", "delete from tipo_item_sped where id_tipo_item_sped = 976000",
            "delete from natureza_operacao where id_natureza_operacao = 976000"};
        try {
            // Order 960000, of nature 960000, asks for 10 of the product, split into grades of 4
            // and 6. The attendance group is dated 2026-05-10, inside the period. Each grade row
            // asks to quote its amount, needed on 2026-05-20 and 2026-05-15.
            SpedSql.sql("natureza_operacao|id_natureza_operacao=960000,data_atualizacao=current_timestamp,descricao='NAT 960000',id_empresa=960000",
                    "pedido_almoxarifado|id_pedido_almoxarifado=960000,data_atualizacao=current_timestamp,id_empresa=960000,id_natureza_operacao=960000",
                    "item_pedido_almoxarifado|id_item_pedido_almoxarifado=960000,quantidade_total=10,id_pedido_almoxarifado=960000,id_produto=960000",
                    "grade_item_ped_almox|id_grade_item_ped_almox=960000,quantidade=4,id_grade_cor=960000,id_item_ped_almox=960000",
                    "grade_item_ped_almox|id_grade_item_ped_almox=960001,quantidade=6,id_grade_cor=960000,id_item_ped_almox=960000",
                    "grupo_atend_pedido_almox|id_grupo_atend_pedido_almox=960000,data_atualizacao=current_timestamp,data_atendimento='2026-05-10',id_empresa=960000,id_usuario=960000",
                    "atend_pedido_almox|id_atend_pedido_almox=960000,id_grupo_atend_pedido_almox=960000,id_pedido_almoxarifado=960000",
                    "atend_pedido_almox_item|id_atend_pedido_almox_item=960000,id_atend_pedido_almoxarifado=960000,id_item_pedido_almoxarifado=960000",
                    gr + "960000,quantidade_cotar=4,data_necessidade='2026-05-20',id_atend_pedido_almoxarifado_it=960000,id_grade_it_pedido_almoxarifado=960000",
                    gr + "960001,quantidade_cotar=6,data_necessidade='2026-05-15',id_atend_pedido_almoxarifado_it=960000,id_grade_it_pedido_almoxarifado=960001");
            ServiceNecessidadeCompra s = new ServiceNecessidadeCompra();
            // Flag 0 sums the grades into one need: 4 + 6 = 10, with the order's nature 960000,
            // the earlier date 2026-05-15 and links to both attendance rows.
            List<NecessidadeCompra> n = (List) s.execute(pedido().setAttribute("gerarNecCompraSepPedAlmox", (short) 0),
                    ServiceNecessidadeCompra.FIND_NECESSIDADES_COMPRA_ATEND_PED_ALMOX_ABERTAS);
            assertEquals(1, n.size());
            assertEquals(10d, n.get(0).getQuantidadeNecessidade(), 1e-9);
            assertEquals(960000L, n.get(0).getNaturezaOperacao().getIdentificador());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-05-15"), n.get(0).getDataNecessidade());
            assertEquals(2, n.get(0).getAtendPedAlmoxNecCompra().size());
            // Flag 1 gives one need per grade row, 4 then 6.
            n = (List) s.execute(pedido().setAttribute("gerarNecCompraSepPedAlmox", (short) 1), ServiceNecessidadeCompra.FIND_NECESSIDADES_COMPRA_ATEND_PED_ALMOX_ABERTAS);
            assertEquals(List.of(4d, 6d), n.stream().map(NecessidadeCompra::getQuantidadeNecessidade).collect(Collectors.toList()));
            // an order without nature takes the purchase nature of the product's SPED item type, and its grades still share one need
            SpedSql.sql("natureza_operacao|id_natureza_operacao=976000,data_atualizacao=current_timestamp,descricao='NAT 976000',id_empresa=960000",
                    "tipo_item_sped|id_tipo_item_sped=976000,codigo='Z7',descricao='TIPO 976000',id_natureza_operacao_nec_compra=976000",
                    "update produto set id_tipo_item_sped = 976000 where id_produto = 960000",
                    "update pedido_almoxarifado set id_natureza_operacao = null where id_pedido_almoxarifado = 960000");
            n = (List) s.execute(pedido().setAttribute("gerarNecCompraSepPedAlmox", (short) 0), ServiceNecessidadeCompra.FIND_NECESSIDADES_COMPRA_ATEND_PED_ALMOX_ABERTAS);
            assertEquals(1, n.size());
            // The single need takes nature 976000.
            assertEquals(976000L, n.get(0).getNaturezaOperacao().getIdentificador());
        } finally {
            // Removes the order, attendance and SPED rows whether or not the assertions passed.
            SpedSql.sql(limpar);
        }
    }
}
