/*
 * Stores a company, a product with one color grade, a third-party note whose single item is split
 * over two grades, a supplier, and a release header linked to four release rows, all with id
 * 991941 except the second grade, 991942. It then drives ServiceConferenciaNFTerceiros through the
 * nested ServiceSql, which loads the stored row and calls the service within its own call, and
 * checks the stored columns by native queries. Release of the note is read from
 * conferida_totalmente, and stock movement from the grades' movimentacao_fisica. Rows are cleared
 * and inserted before each test and cleared after it.
 */
package selverio.service.impl.conferencianfterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConferenciaNFTerceiros;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InfAdicionalItemConfNFTerc;
import selverio.model.vo.LiberacaoNFTerceirosFinanceiro;
import selverio.model.vo.LiberacaoNFTerceirosFiscal;
import selverio.model.vo.LiberacaoNFTerceirosQualidade;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The releases (stock conference, quality, financial, fiscal) of a stored third-party note: saving
 * one checked or unchecked, the note released when the last one the options use is checked, and
 * removing each.
 */
public class ServiceConferenciaNFTerceirosTest {

    /**
     * Runs statements and queries, and the jobs on the stored release, inside the service
     * transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each statement of the "sql" list as a native update, in order, and returns null.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Returns the single value of the "sql" query. Hibernate's uniqueResult gives null when no
         * row is found and throws when more than one row matches.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).uniqueResult();
        }

        /**
         * Runs the job on the stored release (or note), checked or not as asked, with options that
         * use the releases named and no accounting of third-party notes.
         */
        public Object liberacao(CoreRequestContext r) throws Exception {
            // The note and every release row share id 991941, so only the class decides which one
            // is loaded.
            Object vo = CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), 991941L);
            // Removal calls pass no conferida, so the row goes to the service as stored. Otherwise
            // setConferida is invoked by reflection, which needs the loaded class to have a public
            // setConferida taking a Short.
            if (r.getAttribute("conferida") != null) {
                vo.getClass().getMethod("setConferida", Short.class).invoke(vo, r.getAttribute("conferida"));
            }
            List usadas = (List) r.getAttribute("usadas");
            OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
            op.setUtilizarSomenteLibSel((short) 0);
            op.setAtualizarDataNFLiberacao((short) 0);
            // Each of the four release flags is 1 only when its name, spelled estoque, qualidade,
            // financeira or fiscal, is in the list. Any other spelling leaves it 0.
            op.setLiberacaoEstoque((short) (usadas.contains("estoque") ? 1 : 0));
            op.setLiberacaoQualidade((short) (usadas.contains("qualidade") ? 1 : 0));
            op.setLiberacaoFinanceiro((short) (usadas.contains("financeira") ? 1 : 0));
            op.setLiberacaoFiscal((short) (usadas.contains("fiscal") ? 1 : 0));
            EmpresaContabilidade ec = new EmpresaContabilidade();
            ec.setLancNotaTerceiros((short) 1);
            CoreRequestContext job = new CoreRequestContext();
            // The key under which the service reads the row depends on the method, so the caller
            // names it: conferenciaNFTerceiros, liberacaoQualidade, liberacaoFinanceira or
            // liberacaoFiscal.
            job.setAttribute((String) r.getAttribute("atributo"), vo);
            job.setAttribute("opcoesCompra", op);
            job.setAttribute("empresaContabil", ec);
            // The service result is returned as it is. The removal tests expect Boolean.TRUE.
            return new ServiceConferenciaNFTerceiros().execute(job, (String) r.getAttribute("metodo"));
        }

        /**
         * Asks the service, for supplier 991941, for the additional item information of
         * conferences in a date window, and returns the ids of the rows it gives back.
         */
        public Object fichas(CoreRequestContext r) throws Exception {
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("fornecedor", CoreBdUtil.getInstance().getSession().get(UnidadeFatFornecedor.class, 991941L));
            // One day either side of today brackets the conference stored with data_cadastro =
            // current_date, whatever the hour of the run.
            job.setAttribute("dataInicial", java.sql.Date.valueOf(java.time.LocalDate.now().minusDays(1)));
            job.setAttribute("dataFinal", java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(1)));
            List<InfAdicionalItemConfNFTerc> l = (List) new ServiceConferenciaNFTerceiros().execute(job, ServiceConferenciaNFTerceiros.FIND_ITENS_MODELO_FICHA_TECNICA_CONF_NF_TERCEIROS);
            return l.stream().map(i -> i.getIdentificador()).collect(java.util.stream.Collectors.toList());
        }

        /**
         * Checks the stored note's item count against the note as the caller edited it (detached,
         * one grade's quantity changed).
         */
        public Object validar(CoreRequestContext r) throws Exception {
            NotaFiscalTerceiros nota = CoreBdUtil.getInstance().getSession().get(NotaFiscalTerceiros.class, 991941L);
            // size() reads the item's grades while the note is still attached. clear() then
            // detaches the note, so the quantity set next changes only the caller's copy and not a
            // managed entity.
            nota.getItemNotaTerceiros().get(0).getGrade().size();
            CoreBdUtil.getInstance().getSession().clear();
            // The stored grades hold 6 and 4, adding up to the item's quantidade_total of 10. Only
            // the first grade of the list gets the new quantity.
            nota.getItemNotaTerceiros().get(0).getGrade().get(0).setQuantidade((Double) r.getAttribute("quantidade"));
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("notaTerceiros", nota);
            return new ServiceConferenciaNFTerceiros().execute(job, ServiceConferenciaNFTerceiros.VALIDAR_QTDE_ITENS_NF_TERCEIROS_CONFERIDA);
        }
    }

    /**
     * Column list for the two grades of the note's single item.
     */
    private static final String GRADE = "insert into grade_item_nota_terceiros (id_grade_item_nota_terceiros, movimentacao_fisica, quantidade, id_empresa, id_grade_cor, id_item_nota_terceiros) values ";

    /**
     * The header is inserted without links, then the four release rows that point to it through
     * id_liberacao_nota, and only then does the final update fill its four link columns, since the
     * two sides name each other. The item's 10 units are split into grades of 6 and 4, both with
     * movimentacao_fisica 0, so no stock has moved at the start.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991941, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991941, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991941, 1, current_date, 0, 'EMPRESA CONFERENCIA', 991941, 991941)",
        "insert into empresa (id_emp, id_pessoa) values (991941, 991941)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991941, current_timestamp, current_date, 'ESPECIE CONFERENCIA', 991941)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991941, current_timestamp, 'UCF')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991941, 0, 1, current_timestamp, current_date, 0, 'PRODUTO CONFERENCIA', 0, 0, 1, 991941, 991941, 991941)",
        "insert into cor (id_cor, nome) values (991941, 'COR CONFERENCIA')",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991941, current_timestamp, current_date, 991941, 991941)",
        "insert into grade_cor (id_grade_cor, qtd_grade_rateio, id_cor, id_produto_grade) values (991941, 0, 991941, 991941)",
        "insert into modelo_fiscal (id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, gerar_financeiro, movimentacao_fisica, opcao_contabilizacao, tipo_inscricao_estadual, "
            + "tipo_inscricao_federal, valor_minimo_ir, valor_minimo_iss, valor_minimo_outros, id_empresa) values (991941, 1, '102', current_date, 'MODELO CONFERENCIA', 0, 1, 0, 0, 0, 0, 0, 0, 991941)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (991941, 1, current_timestamp, current_date, 'COMPRA CONFERENCIA', 0, '1', 0, 991941)",
        "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, data_entrada_saida, numero_nota, id_empresa) "
            + "values (991941, current_timestamp, current_date, current_date, current_date, 41, 991941)",
        "insert into item_nota_terceiros (id_item_nota_terceiros, fator_conversao, numero_item, perc_desconto, quantidade_total, valor_desconto, valor_unitario, vr_servico, "
            + "id_modelo_fiscal, id_natureza_operacao, id_nota_terceiros, id_produto) values (991941, 1, 1, 0, 10, 0, 1, 0, 991941, 991941, 991941, 991941)",
        GRADE + "(991941, 0, 6, 991941, 991941, 991941)",
        GRADE + "(991942, 0, 4, 991941, 991941, 991941)",
        "insert into unidade_fat_forn (id_unidade_fat_forn, descricao, id_pessoa) values (991941, 'FORNECEDOR CONFERENCIA', 991941)",
        "insert into liberacao_nfterceiros (id_liberacao_nfterceiros, conferida_totalmente, data_atualizacao, id_nota_terceiros) values (991941, 0, current_timestamp, 991941)",
        "insert into conferencia_nf_terc (id_conferencia_nf_terc, conferida, liberar_conferencia, data_atualizacao, data_cadastro, id_liberacao_nota, id_unidade_fat_forn) "
            + "values (991941, 0, 0, current_timestamp, current_date, 991941, 991941)",
        "insert into liberac_nfterceir_qualidade (id_liberac_nfterceir_qualidade, conferida, data_atualizacao, id_liberacao_nota) values (991941, 0, current_timestamp, 991941)",
        "insert into liberac_nfterceir_financei (id_liberac_nfterceir_financei, conferida, data_atualizacao, id_liberacao_nota) values (991941, 0, current_timestamp, 991941)",
        "insert into liberacao_nfterceir_fiscal (id_liberacao_nfterceir_fiscal, conferida, data_atualizacao, id_liberacao_nota) values (991941, 0, current_timestamp, 991941)",
        "update liberacao_nfterceiros set id_liberacao_estoque = 991941, id_liberacao_qualidade = 991941, id_liberacao_financeira = 991941, id_liberacao_fiscal = 991941 "
            + "where id_liberacao_nfterceiros = 991941"
    };

    /**
     * The first three deletes remove rows that only the technical sheet test inserts. The header's
     * links are set to null before its release rows are deleted, and the rest follows the reverse
     * of SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from inf_ad_item_conf_nf_terc where id_inf_ad_item_conf_nf_terc in (991941, 991942)",
        "delete from item_conf_nf_terc where id_item_conf_nf_terc = 991941",
        "delete from modelo_ficha_tecnica where id_modelo_ficha_tecnica = 991941",
        "update liberacao_nfterceiros set id_liberacao_estoque = null, id_liberacao_qualidade = null, id_liberacao_financeira = null, id_liberacao_fiscal = null "
            + "where id_liberacao_nfterceiros = 991941",
        "delete from liberacao_nfterceir_fiscal where id_liberacao_nfterceir_fiscal = 991941",
        "delete from liberac_nfterceir_financei where id_liberac_nfterceir_financei = 991941",
        "delete from liberac_nfterceir_qualidade where id_liberac_nfterceir_qualidade = 991941",
        "delete from conferencia_nf_terc where id_conferencia_nf_terc = 991941",
        "delete from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 991941",
        "delete from grade_item_nota_terceiros where id_grade_item_nota_terceiros in (991941, 991942)",
        "delete from item_nota_terceiros where id_item_nota_terceiros = 991941",
        "delete from nota_terceiros where id_nota_terceiros = 991941",
        "delete from natureza_operacao where id_natureza_operacao = 991941",
        "delete from modelo_fiscal where id_modelo_fiscal = 991941",
        "delete from grade_cor where id_grade_cor = 991941",
        "delete from produto_grade where id_produto_grade = 991941",
        "delete from cor where id_cor = 991941",
        "delete from produto where id_produto = 991941",
        "delete from unidade_medida where id_unidade_medida = 991941",
        "delete from especie where id_especie = 991941",
        "delete from empresa where id_emp = 991941",
        "delete from pessoa where id_pessoa = 991941",
        "delete from endereco where id_endereco = 991941",
        "delete from complemento where id_complemento = 991941"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first lets the fixed ids be inserted again after a run that stopped before its
        // AfterEach.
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
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Single value of a query through ServiceSql.consultar. It is null both when no row is found
     * and when the column holds null.
     */
    private static Object valor(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return new ServiceSql().execute(r, "consultar");
    }

    /**
     * 1 once the note is released, 0 while it is held. Reading through Number accepts whatever
     * numeric type the driver returns.
     */
    private static int conferidaTotalmente() throws Exception {
        return ((Number) valor("select conferida_totalmente from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941")).intValue();
    }

    /**
     * How many of the item's two grades are flagged as moved: 0 while the stock is held, 2 once it
     * is released.
     */
    private static int gradesMovimentadas() throws Exception {
        return ((Number) valor("select count(*) from grade_item_nota_terceiros where id_item_nota_terceiros = 991941 and movimentacao_fisica = 1")).intValue();
    }

    /**
     * Packs the arguments under the keys ServiceSql.liberacao reads. usadas names the releases the
     * options turn on, and a null conferida leaves the row's flag as stored.
     */
    private static Object liberacao(String metodo, String atributo, Class classe, Short conferida, String... usadas) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("metodo", metodo);
        r.setAttribute("atributo", atributo);
        r.setAttribute("classe", classe);
        r.setAttribute("conferida", conferida);
        r.setAttribute("usadas", Arrays.asList(usadas));
        return new ServiceSql().execute(r, "liberacao");
    }

    @Test
    void checkedStockConferenceReleasesTheNoteOnlyWhenItIsTheLastReleaseUsed() throws Exception {
        String m = ServiceConferenciaNFTerceiros.SALVA_LIBERACAO_ESTOQUE_NF_TERCEIROS;
        // Quality is used too and not checked: the note stays held.
        liberacao(m, "conferenciaNFTerceiros", ConferenciaNFTerceiros.class, (short) 1, "estoque", "qualidade");
        assertEquals(0, conferidaTotalmente());
        assertEquals(0, gradesMovimentadas());

        // With stock as the only release used, its check is the last one needed: the note is
        // released and both grades, 991941 and 991942, are flagged as moved.
        liberacao(m, "conferenciaNFTerceiros", ConferenciaNFTerceiros.class, (short) 1, "estoque");
        assertEquals(1, conferidaTotalmente());
        assertEquals(2, gradesMovimentadas());

        // Unchecking it holds the note and its stock again.
        liberacao(m, "conferenciaNFTerceiros", ConferenciaNFTerceiros.class, (short) 0, "estoque");
        assertEquals(0, conferidaTotalmente());
        assertEquals(0, gradesMovimentadas());
    }

    @Test
    void checkedQualityReleaseReleasesTheNote() throws Exception {
        // Quality is the only release used, so checking it releases the note, and the quality row
        // itself is stored as checked.
        liberacao(ServiceConferenciaNFTerceiros.SALVA_LIBERACAO_QUALIDADE_NF_TERCEIROS, "liberacaoQualidade", LiberacaoNFTerceirosQualidade.class, (short) 1, "qualidade");
        assertEquals(1, conferidaTotalmente());
        assertEquals(1, ((Number) valor("select conferida from liberac_nfterceir_qualidade where id_liberac_nfterceir_qualidade = 991941")).intValue());
    }

    @Test
    void checkedFinancialReleaseWithTheFiscalOneUncheckedKeepsTheNoteHeld() throws Exception {
        // The financial row is stored as checked, but fiscal is also used and still unchecked, so
        // the note stays at 0.
        liberacao(ServiceConferenciaNFTerceiros.SALVA_LIBERACAO_FINANCEIRA_NF_TERCEIROS, "liberacaoFinanceira", LiberacaoNFTerceirosFinanceiro.class, (short) 1,
                "financeira", "fiscal");
        assertEquals(0, conferidaTotalmente());
        assertEquals(1, ((Number) valor("select conferida from liberac_nfterceir_financei where id_liberac_nfterceir_financei = 991941")).intValue());
    }

    @Test
    void uncheckedFiscalReleaseHoldsAReleasedNote() throws Exception {
        // The note starts at 1, so the drop to 0 below can only come from saving the unchecked
        // fiscal release.
        sql("update liberacao_nfterceiros set conferida_totalmente = 1 where id_liberacao_nfterceiros = 991941");
        liberacao(ServiceConferenciaNFTerceiros.SALVA_LIBERACAO_FISCAL_NF_TERCEIROS, "liberacaoFiscal", LiberacaoNFTerceirosFiscal.class, (short) 0, "fiscal");
        assertEquals(0, conferidaTotalmente());
    }

    @Test
    void conferredQuantityMustMatchTheNotesItems() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // 6.0 is accepted and the call returns without error. 5.0 is then refused with an
        // ExceptionService whose message is checked below.
        r.setAttribute("quantidade", 6.0);
        new ServiceSql().execute(r, "validar");
        r.setAttribute("quantidade", 5.0);
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceSql().execute(r, "validar"));
        assertTrue(e.getMessage().contains("A quantidade de itens não é igual"), e.getMessage());
    }

    @Test
    void conferenceItemsWithATechnicalSheetModelOfTheSupplier() throws Exception {
        // Two information rows on one conference item: 991941 has technical sheet model 991941 and
        // 991942 has none, and only 991941 comes back.
        sql("insert into modelo_ficha_tecnica (id_modelo_ficha_tecnica, ativo, data_cadastro, descricao, id_empresa) values (991941, 1, current_date, 'FICHA CONFERENCIA', 991941)",
                "insert into item_conf_nf_terc (id_item_conf_nf_terc, quantidade_a_conf, quantidade_conferida, id_conferencia_nf_terc, id_grade_cor) values (991941, 10, 10, 991941, 991941)",
                "insert into inf_ad_item_conf_nf_terc (id_inf_ad_item_conf_nf_terc, id_item_conf_nf_terc, id_modelo_ficha_tecnica) values (991941, 991941, 991941)",
                "insert into inf_ad_item_conf_nf_terc (id_inf_ad_item_conf_nf_terc, id_item_conf_nf_terc) values (991942, 991941)");
        assertEquals(Arrays.asList(991941L), new ServiceSql().execute(new CoreRequestContext(), "fichas"));
    }

    @Test
    void removingTheStockConferenceUnlinksItAndHoldsItsStock() throws Exception {
        // Starts from a checked conference whose grades are flagged as moved, so the removal has
        // stock to hold again.
        sql("update conferencia_nf_terc set conferida = 1 where id_conferencia_nf_terc = 991941",
                "update grade_item_nota_terceiros set movimentacao_fisica = 1 where id_item_nota_terceiros = 991941");
        // Removal passes no conferida and must return Boolean.TRUE.
        assertEquals(Boolean.TRUE, liberacao(ServiceConferenciaNFTerceiros.EXCLUIR_LIBERACAO_ESTOQUE_NF_TERCEIROS, "conferenciaNFTerceiros", ConferenciaNFTerceiros.class, null, "estoque"));
        // The deleted row is no longer found, so valor gives null.
        assertNull(valor("select id_conferencia_nf_terc from conferencia_nf_terc where id_conferencia_nf_terc = 991941"));
        // The header row still exists, but its stock link column is now null.
        assertNull(valor("select id_liberacao_estoque from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941"));
        // Removing the stock conference also sets both grades back to not moved.
        assertEquals(0, gradesMovimentadas());
    }

    @Test
    void removingTheQualityReleaseUnlinksIt() throws Exception {
        // For quality, as for financial and fiscal below, the release row must be gone and the
        // header's matching link column null.
        assertEquals(Boolean.TRUE, liberacao(ServiceConferenciaNFTerceiros.EXCLUIR_LIBERACAO_QUALIDADE_NF_TERCEIROS, "liberacaoQualidade", LiberacaoNFTerceirosQualidade.class, null, "qualidade"));
        assertNull(valor("select id_liberac_nfterceir_qualidade from liberac_nfterceir_qualidade where id_liberac_nfterceir_qualidade = 991941"));
        assertNull(valor("select id_liberacao_qualidade from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941"));
    }

    @Test
    void removingTheFinancialReleaseUnlinksIt() throws Exception {
        // Same checks for the financial release and id_liberacao_financeira.
        assertEquals(Boolean.TRUE, liberacao(ServiceConferenciaNFTerceiros.EXCLUIR_LIBERACAO_FINANCEIRA_NF_TERCEIROS, "liberacaoFinanceira", LiberacaoNFTerceirosFinanceiro.class, null, "financeira"));
        assertNull(valor("select id_liberac_nfterceir_financei from liberac_nfterceir_financei where id_liberac_nfterceir_financei = 991941"));
        assertNull(valor("select id_liberacao_financeira from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941"));
    }

    @Test
    void removingTheFiscalReleaseUnlinksIt() throws Exception {
        // Same checks for the fiscal release and id_liberacao_fiscal.
        assertEquals(Boolean.TRUE, liberacao(ServiceConferenciaNFTerceiros.EXCLUIR_LIBERACAO_FISCAL_NF_TERCEIROS, "liberacaoFiscal", LiberacaoNFTerceirosFiscal.class, null, "fiscal"));
        assertNull(valor("select id_liberacao_nfterceir_fiscal from liberacao_nfterceir_fiscal where id_liberacao_nfterceir_fiscal = 991941"));
        assertNull(valor("select id_liberacao_fiscal from liberacao_nfterceiros where id_liberacao_nfterceiros = 991941"));
    }
}
