/*
 * Runs product-side services against one stored product family: product search, supplier billing
 * unit, lead times, requisition accounting and a profitability report. Each test gets a fresh copy
 * of SETUP, with CLEANUP run before and after it, and may add its own rows through SpedSql.sql.
 * Those extra rows are covered by CLEANUP's statements, except the profitability rows, which the
 * test removes itself in a finally block. Services are called through execute with requests built
 * by req. Report rows are read back through cfopRelatorio as pipe-joined field strings.
 */
package selverio.service.impl.produto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Especie;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LeadTimeFornProduto;
import selverio.model.vo.LeadTimeFornecedor;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ParamCodAuxProduto;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.service.CoreRequestContext;
import selverio.service.impl.consultaprecoestoque.ServiceConsultaPrecoEstoque;
import selverio.service.impl.fornecedor.ServiceFornecedor;
import selverio.service.impl.integracaocontabil.requisicao.AuxCachePrecoMedioRequisicaoProd;
import selverio.service.impl.leadtimefornecedor.ServiceLeadTimeFornecedor;
import selverio.service.impl.paramcodauxproduto.ServiceParamCodAuxProduto;
import selverio.service.impl.produtossimilares.ServiceProdutosSimilares;
import selverio.service.impl.requisicao.ServiceRequisicao;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Product, supplier and lead-time lookups on one product family stored by the test (ids 962001-962009).
 */
public class ServiceProdutoCadastrosTest {

    /**
     * Company 962001's pessoa also acts as supplier 962001, so the CNPJ stored on its complemento
     * and the billing unit's state registration 962001 identify that one supplier. Product 962001
     * (BETA, code W962B) owns grade 962001. Both products form one similar group. Product 962001
     * appears on two own notes, dated Jan 10 and Feb 10 of 2090. The lead-time supplier has a
     * preferred row with lead 7 and a non-preferred row with lead 3; only the second has a
     * fiscal-info row.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=962001,cnpj='96200100000100'",
        "endereco|id_endereco=962001",
        "pessoa|id_pessoa=962001,ativo=1,nome='W3C EMPRESA 962001',id_complemento=962001,id_endereco=962001",
        "empresa|id_emp=962001,id_pessoa=962001",
        "especie|id_especie=962001,nome='W3C 962001',id_empresa=962001",
        "sub_especie|id_sub_especie=962001,nome='W3C 962001',id_especie=962001",
        "unidade_medida|id_unidade_medida=962001,sigla='W962'",
        "cor|id_cor=962001",
        "produto|id_produto=962001,ativo=1,entrada_saida=1,nome='W3C962 BETA',codigo_auxiliar='W962B',id_empresa=962001,id_especie=962001,id_unidade_medida=962001",
        "produto|id_produto=962002,ativo=1,entrada_saida=1,nome='W3C962 ALFA',codigo_auxiliar='W962A',id_empresa=962001,id_especie=962001,id_unidade_medida=962001",
        "produto_grade|id_produto_grade=962001,id_empresa=962001,id_produto=962001",
        "grade_cor|id_grade_cor=962001,data_atualizacao=current_timestamp,id_cor=962001,id_produto_grade=962001",
        "fornecedor|id_fornecedor=962001,id_pessoa=962001",
        "unidade_fat_forn|id_unidade_fat_forn=962001,inscricao_estadual='962001',unidade_fat_padrao=1,id_fornecedor=962001,id_pessoa=962001",
        "depara_item_est_fornecedor|id_depara_item_est_forn=962001,codigo='F962',id_fornecedor=962001,id_produto=962001",
        "produtos_similares|id_produtos_similares=962001,id_empresa=962001",
        "produtos_similares_itens|id_produtos_similares_itens=962001,id_produto=962001,id_produtos_similares=962001",
        "produtos_similares_itens|id_produtos_similares_itens=962002,id_produto=962002,id_produtos_similares=962001",
        "param_cod_aux_prod|id_param_cod_aux_prod=962001,formula='W962'",
        "param_cod_aux_prod_especie|id_param_cod_aux_prod_especie=962001,id_especie=962001,id_param_cod_aux_prod=962001",
        "param_cod_aux_prod_subespec|id_param_cod_aux_prod_subespec=962001,id_sub_especie=962001,id_param_cod_aux_prod=962001",
        "nota_propria|id_nota_propria=962001,data_emissao='2090-01-10',serie='962',id_empresa=962001",
        "nota_propria|id_nota_propria=962002,data_emissao='2090-02-10',serie='962',id_empresa=962001",
        "item_nota_propria|id_item_nota_propria=962001,id_nota_fiscal_propria=962001,id_produto=962001",
        "item_nota_propria|id_item_nota_propria=962002,id_nota_fiscal_propria=962002,id_produto=962001",
        "lead_time_fornecedor|id_lead_time_fornecedor=962001,id_empresa=962001,id_unidade_fat_fornecedor=962001",
        "lead_time_forn_produto|id_lead_time_forn_produto=962001,aquisicao_preferencial=1,lead_time=7,id_grade_cor=962001,id_lead_time_fornecedor=962001",
        "lead_time_forn_produto|id_lead_time_forn_produto=962002,aquisicao_preferencial=0,lead_time=3,id_grade_cor=962001,id_lead_time_fornecedor=962001",
        "lead_time_forn_prod_inf_fisc|id_lead_time_forn_prod_inf_fisc=962001,id_lead_time_forn_produto=962002"
    };

    /**
     * Deletes children before their parents. It also covers tables that only single tests fill
     * (receipts, purchase orders, third-party notes, stock centre, own-note grades). Lead-time
     * product rows are deleted by their supplier's company, which catches rows added in leadTime
     * under supplier 962002.
     */
    private static final String[] CLEANUP = {
        "delete from lead_time_forn_prod_inf_fisc where id_lead_time_forn_prod_inf_fisc = 962001",
        "delete from lead_time_forn_produto where id_lead_time_fornecedor in (select id_lead_time_fornecedor from lead_time_fornecedor where id_empresa between 962001 and 962002)",
        "delete from lead_time_fornecedor where id_empresa between 962001 and 962002",
        "delete from item_recepcao_mercadorias where id_item_rec_mercadorias = 962001",
        "delete from recepcao_mercadorias where id_recepcao_mercadorias = 962001",
        "delete from item_ordem_compra where id_item_ordem_compra = 962001",
        "delete from item_ordem_comp_lf where id_item_ordem_comp_liv_fisc = 962001",
        "delete from ordem_compra where id_ordem_compra = 962001",
        "delete from grade_item_nota_terceiros where id_grade_item_nota_terceiros = 962001",
        "delete from item_nota_terceiros where id_item_nota_terceiros = 962001",
        "delete from nota_terceiros where id_nota_terceiros = 962001",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 962001",
        "delete from natureza_operacao where id_natureza_operacao = 962001",
        "delete from modelo_fiscal where id_modelo_fiscal = 962001",
        "delete from item_nota_propria where id_item_nota_propria between 962001 and 962009",
        "delete from nota_propria where id_nota_propria between 962001 and 962009",
        "delete from param_cod_aux_prod_subespec where id_param_cod_aux_prod = 962001",
        "delete from param_cod_aux_prod_especie where id_param_cod_aux_prod = 962001",
        "delete from param_cod_aux_prod where id_param_cod_aux_prod = 962001",
        "delete from produtos_similares_itens where id_produtos_similares = 962001",
        "delete from produtos_similares where id_produtos_similares = 962001",
        "delete from depara_item_est_fornecedor where id_depara_item_est_forn = 962001",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 962001",
        "delete from fornecedor where id_fornecedor = 962001",
        "delete from grade_item_nota_propria where id_grade_item_nota_propria = 962001",
        "delete from centro_estoque where id_centro_estoque = 962001",
        "delete from grade_cor where id_grade_cor = 962001",
        "delete from produto_grade where id_produto_grade = 962001",
        "delete from produto where id_produto between 962001 and 962002",
        "delete from cor where id_cor = 962001",
        "delete from unidade_medida where id_unidade_medida = 962001",
        "delete from sub_especie where id_sub_especie = 962001",
        "delete from especie where id_especie = 962001",
        "delete from empresa where id_emp between 962001 and 962002",
        "delete from pessoa where id_pessoa between 962001 and 962002",
        "delete from endereco where id_endereco between 962001 and 962002",
        "delete from complemento where id_complemento between 962001 and 962002"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first lets the fixed ids be reused after a run that failed before remove.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Takes alternating key and value arguments. Keys must be Strings or the cast fails. An odd
     * count throws ArrayIndexOutOfBoundsException on the missing last value.
     */
    private static CoreRequestContext req(Object... kv) {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /** Supplier code, text search, similar products, auxiliary-code parameter and the product's latest own note. */
    @Test
    void produto() throws Exception {
        Produto p = SpedSql.find(Produto.class, 962001L);
        // The supplier-product pair resolves to the supplier's product code from
        // depara_item_est_fornecedor, returned as a one-element list.
        assertEquals(Arrays.asList("F962"), new ServiceProduto().execute(req("idFornecedor", 962001L, "idProduto", 962001L), ServiceProduto.GET_FATOR_CONVERSAO_ITEM));

        // both names contain the text: rows ordered by name; the auxiliary code finds the one product
        List<Object[]> texto = (List<Object[]>) new ServiceProduto().execute(req("texto", "w3c962"), ServiceProduto.GET_PRODUTOS_BY_TEXTO);
        // Column 0 holds the id. The lowercase text still matches the uppercase names, and ALFA
        // (962002) comes before BETA (962001).
        assertEquals(Arrays.asList(962002L, 962001L), texto.stream().map(o -> ((Number) o[0]).longValue()).collect(Collectors.toList()));
        List<Object[]> codigo = (List<Object[]>) new ServiceProduto().execute(req("texto", "W962B"), ServiceProduto.GET_PRODUTOS_BY_TEXTO);
        assertEquals(1, codigo.size());
        // Column 4 holds the auxiliary code, and searching by it returns only product 962001.
        assertEquals("W962B", codigo.get(0)[4]);

        List<Produto> similares = (List<Produto>) new ServiceProdutosSimilares().execute(req("produto", p), ServiceProdutosSimilares.FIND_PRODUTOS_SIMILARES);
        // The group holds both products, but the product passed in is left out of its own similar
        // list.
        assertEquals(Arrays.asList(962002L), similares.stream().map(Produto::getIdentificador).collect(Collectors.toList()));

        ParamCodAuxProduto param = (ParamCodAuxProduto) new ServiceParamCodAuxProduto().execute(req("especie", SpedSql.find(Especie.class, 962001L),
            "subEspecie", SpedSql.find(SubEspecie.class, 962001L)), ServiceParamCodAuxProduto.FIND_PARAM_COD_AUXILIAR_PRODUTO);
        // The parameter is found through the species and sub-species pair stored in SETUP, both
        // linked to parameter 962001.
        assertEquals("W962", param.getFormula());

        NotaFiscalPropria nota = (NotaFiscalPropria) new ServiceConsultaPrecoEstoque().execute(req("produto", p), ServiceConsultaPrecoEstoque.FIND_ULTIMA_NOTA_POR_PRODUTO);
        // Note 962002 (Feb 10, 2090) is later than note 962001 (Jan 10), so it is returned as the
        // latest.
        assertEquals(962002L, nota.getIdentificador());
    }

    /** The billing unit by CNPJ and state registration; not found and inactive suppliers are refused. */
    @Test
    void fornecedor() throws Exception {
        UnidadeFatFornecedor u = (UnidadeFatFornecedor) new ServiceFornecedor().execute(req("cnpj", "96200100000100", "inscricaoEstadual", "962001"),
            ServiceFornecedor.FIND_UNIDADE_FAT_FORN_CNPJ_INSC_EST);
        // Lookup by the CNPJ from the pessoa's complemento together with the billing unit's state
        // registration.
        assertEquals(962001L, u.getIdentificador());
        // A state registration that matches no billing unit makes the lookup throw.
        assertThrows(Exception.class, () -> new ServiceFornecedor().execute(req("cnpj", "96200100000100", "inscricaoEstadual", "X"),
            ServiceFornecedor.FIND_UNIDADE_FAT_FORN_CNPJ_INSC_EST));
        // The pessoa is shared by the company, the supplier and the billing unit. The change
        // cannot leak, since the fixture is rebuilt before the next test.
        SpedSql.sql("update pessoa set ativo = 0 where id_pessoa = 962001");
        assertThrows(Exception.class, () -> new ServiceFornecedor().execute(req("cnpj", "96200100000100", "inscricaoEstadual", "962001"),
            ServiceFornecedor.FIND_UNIDADE_FAT_FORN_CNPJ_INSC_EST));
    }

    /** The preferred supplier, the grade's lead times (preferred first, as entities and maps) and the approved ones. */
    @Test
    void leadTime() throws Exception {
        GradeCor g = SpedSql.find(GradeCor.class, 962001L);
        Empresa e = SpedSql.find(Empresa.class, 962001L);
        LeadTimeFornecedor l = (LeadTimeFornecedor) new ServiceLeadTimeFornecedor().execute(req("gradeCor", g, "empresa", e),
            ServiceLeadTimeFornecedor.FIND_LEAD_TIME_FORNECEDOR_PRODUTO);
        // The supplier returned is the one owning the grade's preferred row 962001.
        assertEquals(962001L, l.getIdentificador());
        List<LeadTimeFornProduto> grade = (List<LeadTimeFornProduto>) new ServiceLeadTimeFornecedor().execute(req("gradeCor", g, "empresa", e),
            ServiceLeadTimeFornecedor.FIND_LEAD_TIME_GRADE_COR);
        // Lead times come back preferred first, 7 and then 3, as the Integers that getLeadTime
        // returns.
        assertEquals(Arrays.asList(7, 3), grade.stream().map(LeadTimeFornProduto::getLeadTime).collect(Collectors.toList()));
        // The map variant takes the grade's id under "idGradeCor" instead of a GradeCor entity.
        List<Map> hash = (List<Map>) new ServiceLeadTimeFornecedor().execute(req("idGradeCor", 962001L, "empresa", e),
            ServiceLeadTimeFornecedor.FIND_LEAD_TIME_GRADE_COR_HASH);
        assertEquals(962001L, ((Number) hash.get(0).get("idUnidadeFatFornecedor")).longValue());
        assertEquals(2, hash.size());
        List<LeadTimeFornProduto> homologado = (List<LeadTimeFornProduto>) new ServiceLeadTimeFornecedor().execute(req("gradeCor", g, "empresa", e),
            ServiceLeadTimeFornecedor.FIND_LEAD_TIME_GRADE_COR_HOMOLOGADO);
        // Only row 962002 has a lead_time_forn_prod_inf_fisc entry, and it alone is returned as
        // approved.
        assertEquals(Arrays.asList(962002L), homologado.stream().map(LeadTimeFornProduto::getIdentificador).collect(Collectors.toList()));
        // a receipt entered 10 days after its purchase order was issued sets the grade's lead time of the unit's stored row
        SpedSql.sql("modelo_fiscal|id_modelo_fiscal=962001,id_empresa=962001", "natureza_operacao|id_natureza_operacao=962001,id_empresa=962001",
            "condicoes_pagamento|id_condicoes_pagamento=962001,id_empresa=962001",
            "nota_terceiros|id_nota_terceiros=962001,data_entrada_saida='2090-01-21',id_empresa=962001,id_unidade_fat_forn=962001",
            "item_nota_terceiros|id_item_nota_terceiros=962001,id_modelo_fiscal=962001,id_natureza_operacao=962001,id_nota_terceiros=962001,id_produto=962001",
            "grade_item_nota_terceiros|id_grade_item_nota_terceiros=962001,id_grade_cor=962001,id_item_nota_terceiros=962001",
            "ordem_compra|id_ordem_compra=962001,data_emissao='2090-01-11',id_condicoes_pagamento=962001,id_unidade_fat_forn=962001",
            "item_ordem_comp_lf|id_item_ordem_comp_liv_fisc=962001",
            "item_ordem_compra|id_item_ordem_compra=962001,id_item_ord_compra_lf=962001,id_natureza_operacao=962001,id_ordem_compra=962001,id_produto=962001,id_unidade_medida=962001",
            "recepcao_mercadorias|id_recepcao_mercadorias=962001,id_empresa=962001,id_nota_terceiros=962001",
            "item_recepcao_mercadorias|id_item_rec_mercadorias=962001,id_item_ordem_compra=962001,id_recepcao_mercadoria=962001");
        // The base date of 2090-01-01 comes before both the order (issued 2090-01-11) and the
        // receipt (entered 2090-01-21). The receipt reaches its order through its item and the
        // order item, giving a lead time of 21 - 11 = 10 days.
        new ServiceLeadTimeFornecedor().execute(req("dataBase", java.sql.Date.valueOf("2090-01-01"), "empresa", e), ServiceLeadTimeFornecedor.PROCESSAR_LEAD_TIME_FORNECEDOR_PRODUTO);
        LeadTimeFornProduto processado = SpedSql.find(LeadTimeFornProduto.class, 962001L);
        // The stored value 7 is replaced by the computed 10, and the receipt's entry date is
        // recorded as the last entry.
        assertEquals(10, processado.getLeadTime());
        assertEquals(java.sql.Date.valueOf("2090-01-21"), processado.getUltimaEntrada());
        // another company, with no receipt of its own, gets no lead time from this one's
        SpedSql.sql("complemento|id_complemento=962002", "endereco|id_endereco=962002",
            "pessoa|id_pessoa=962002,nome='W3C 962002',id_complemento=962002,id_endereco=962002", "empresa|id_emp=962002,id_pessoa=962002");
        Empresa outra = SpedSql.find(Empresa.class, 962002L);
        new ServiceLeadTimeFornecedor().execute(req("dataBase", java.sql.Date.valueOf("2090-01-01"), "empresa", outra), ServiceLeadTimeFornecedor.PROCESSAR_LEAD_TIME_FORNECEDOR_PRODUTO);
        // Processing for company 962002 finds no receipt of its own and creates no lead-time row
        // for the grade under it.
        assertEquals(0, ((List) new ServiceLeadTimeFornecedor().execute(req("gradeCor", g, "empresa", outra), ServiceLeadTimeFornecedor.FIND_LEAD_TIME_GRADE_COR)).size());
        // a second preferred supplier of the grade is refused
        SpedSql.sql("lead_time_fornecedor|id_lead_time_fornecedor=962002,id_empresa=962001,id_unidade_fat_fornecedor=962001",
            "lead_time_forn_produto|id_lead_time_forn_produto=962003,aquisicao_preferencial=1,lead_time=1,id_grade_cor=962001,id_lead_time_fornecedor=962002");
        assertThrows(Exception.class, () -> new ServiceLeadTimeFornecedor().execute(req("gradeCor", g, "empresa", e),
            ServiceLeadTimeFornecedor.FIND_LEAD_TIME_FORNECEDOR_PRODUTO));
    }

    /**
     * A requisition of 4 of the product, whose own stock entered 10 at 5.00, costs 20.00 in one management entry and one
     * cost-centre entry per grade; the item taken from a third-party centre gets none.
     */
    @Test
    void requisicao() throws Exception {
        // An own-stock centre (tipo_est_proprio_terceiros=1) with a stock entry of 10 at 5.00,
        // dated Jan 5, before the requisition date of Jan 10, 2090.
        SpedSql.sql("centro_estoque|id_centro_estoque=962001,data_atualizacao=current_timestamp,descricao='W3C 962001',id_empresa=962001,tipo_sintetico_analitico=1,"
            + "codigo='962',tipo_disponibilidade=1,tipo_est_proprio_terceiros=1",
            "grade_item_nota_propria|id_grade_item_nota_propria=962001,data_entrada_saida='2090-01-05',entrada_saida=0,movimentacao_fisica=1,quantidade=10,valor_custo=5,"
            + "id_centro_estoque=962001,id_empresa=962001,id_grade_cor=962001");
        Requisicao r = new Requisicao();
        r.setEmpresa(SpedSql.find(Empresa.class, 962001L));
        r.setDataRequisicao(java.sql.Date.valueOf("2090-01-10"));
        CentroEstoque terceiros = new CentroEstoque();
        // This centre is never stored. Its type 2 alone marks item 2 as taken from a third-party
        // centre.
        terceiros.setTipoEstProprioTerceiros((short) 2);
        r.setItensRequisicao(Arrays.asList(item(1L, SpedSql.find(CentroEstoque.class, 962001L)), item(2L, terceiros)));
        // One request, and therefore one fresh cost cache under "saldos", is shared by both calls
        // below.
        CoreRequestContext req = req("requisicao", r, "saldos", new AuxCachePrecoMedioRequisicaoProd());

        Map<Long, LancamentoCtbGerencial> gerencial = (Map) new ServiceRequisicao().execute(req, ServiceRequisicao.GERAR_LANCAMENTOS_GERENCIAIS_POR_INTEGRACAO_REQUISICAO);
        // Results are keyed by requisition item id. Item 2, from the third-party centre, gets no
        // management entry.
        assertEquals(Arrays.asList(1L), Arrays.asList(gerencial.keySet().toArray()));
        // 4 units at the stored cost of 5.00 give 4 x 5.00 = 20.00.
        assertEquals(20.0, gerencial.get(1L).getValor(), 0.001);
        // The history text embeds the product name and ends with a trailing space.
        assertEquals("Lanc. por requisição, para o produto W3C962 BETA. ", gerencial.get(1L).getHistorico());

        Map<Long, List<LancamentoCentroCusto>> cc = (Map) new ServiceRequisicao().execute(req, ServiceRequisicao.GERAR_LANCAMENTOS_CENTRO_CUSTO_POR_INTEGRACAO_REQUISICAO);
        assertEquals(Arrays.asList(1L), Arrays.asList(cc.keySet().toArray()));
        assertEquals(1, cc.get(1L).size());
        // Item 1 has one grade line, giving one cost-centre entry with that line's 4 units and
        // their 20.00.
        assertEquals(4.0, cc.get(1L).get(0).getQuantidade(), 0.001);
        assertEquals(20.0, cc.get(1L).get(0).getValor(), 0.001);
    }

    /**
     * Two grade lines of the same colour, 1 and 3 of the product at 5.00, give one cost-centre entry of 4 costing 20.00.
     */
    @Test
    void requisicaoComDuasGradesDaMesmaCor() throws Exception {
        SpedSql.sql("centro_estoque|id_centro_estoque=962001,data_atualizacao=current_timestamp,descricao='W3C 962001',id_empresa=962001,tipo_sintetico_analitico=1,"
            + "codigo='962',tipo_disponibilidade=1,tipo_est_proprio_terceiros=1",
            "grade_item_nota_propria|id_grade_item_nota_propria=962001,data_entrada_saida='2090-01-05',entrada_saida=0,movimentacao_fisica=1,quantidade=10,valor_custo=5,"
            + "id_centro_estoque=962001,id_empresa=962001,id_grade_cor=962001");
        ItemRequisicao i = item(1L, SpedSql.find(CentroEstoque.class, 962001L));
        // The line comes from item, which builds exactly one grade line per item.
        GradeItemRequisicao um = i.getGradeItemRequisicao().get(0);
        um.setQuantidade(1.0);
        GradeItemRequisicao tres = new GradeItemRequisicao();
        // Both lines share the very same GradeCor, which is what makes them count as the same
        // colour.
        tres.setGradeCor(um.getGradeCor());
        tres.setQuantidade(3.0);
        // The list is replaced rather than added to, because the list item builds comes from
        // Arrays.asList and has a fixed size.
        i.setGradeItemRequisicao(Arrays.asList(um, tres));
        Requisicao r = new Requisicao();
        r.setEmpresa(SpedSql.find(Empresa.class, 962001L));
        r.setDataRequisicao(java.sql.Date.valueOf("2090-01-10"));
        r.setItensRequisicao(Arrays.asList(i));
        Map<Long, List<LancamentoCentroCusto>> cc = (Map) new ServiceRequisicao().execute(req("requisicao", r, "saldos", new AuxCachePrecoMedioRequisicaoProd()),
            ServiceRequisicao.GERAR_LANCAMENTOS_CENTRO_CUSTO_POR_INTEGRACAO_REQUISICAO);
        assertEquals(1, cc.get(1L).size());
        assertEquals(4.0, cc.get(1L).get(0).getQuantidade(), 0.001);
        // The lines of 1 and 3 are merged into one entry: 1 + 3 = 4 units, and 4 x 5.00 = 20.00.
        assertEquals(20.0, cc.get(1L).get(0).getValor(), 0.001);
    }

    /**
     * Profitability of one sales note of product 962001: item A (10 for 100.00, cost 6.00, last purchase 7.00) under the
     * note's representative, item B (5 for 60.00, cost 8.00, last purchase 9.00) under its own; an entry note is left out.
     */
    @Test
    void gerarRentabilidadeProduto() throws Exception {
        // Both prefixes end with the id column's name, so each row string appends its id and then
        // its own fields.
        String gr = "grade_item_nota_propria|movimentacao_fisica=1,id_empresa=962001,id_grade_cor=962001,id_grade_item_nota_propria=";
        String it = "item_nota_propria|id_produto=962001,id_item_nota_propria=";
        // These 976xxx rows lie outside CLEANUP's ranges. They are deleted before the inserts to
        // clear leftovers, and again in finally whatever the asserts do.
        String[] limpar = {"delete from grade_item_nota_propria where id_grade_item_nota_propria between 976001 and 976003",
            "delete from item_nota_propria where id_item_nota_propria between 976001 and 976003",
            "delete from nota_propria where id_nota_propria between 976001 and 976002",
            "delete from representante where id_representante between 976001 and 976002", "delete from unidade_fat_cliente where id_unidade_fat_cliente = 976001",
            "delete from cliente where id_cliente = 976001", "delete from pessoa where id_pessoa between 976001 and 976003"};
        SpedSql.sql(limpar);
        try {
            // The new pessoas reuse complemento and endereco 962001 from SETUP. Item 976002 names
            // representative 976002 (ALFA) over its note's 976001 (ZETA). Note 976002's only grade
            // line has entrada_saida=0, the entry left out of the report.
            SpedSql.sql("pessoa|id_pessoa=976001,nome='CLIENTE 976001',id_complemento=962001,id_endereco=962001", "pessoa|id_pessoa=976002,nome='ZETA 976002',id_complemento=962001,id_endereco=962001", "pessoa|id_pessoa=976003,nome='ALFA 976003',id_complemento=962001,id_endereco=962001",
                "cliente|id_cliente=976001,id_empresa=962001,id_pessoa=976001", "unidade_fat_cliente|id_unidade_fat_cliente=976001,id_cliente=976001,id_pessoa=976001",
                "representante|id_representante=976001,id_empresa=962001,id_pessoa=976002",
                "representante|id_representante=976002,id_empresa=962001,id_pessoa=976003",
                "nota_propria|id_nota_propria=976001,data_emissao='2090-03-10',serie='976',id_empresa=962001,id_unidade_fat_cliente=976001,id_representante=976001",
                "nota_propria|id_nota_propria=976002,data_emissao='2090-03-11',serie='976',id_empresa=962001,id_unidade_fat_cliente=976001",
                it + "976001,quantidade_total=10,vr_produto=100,id_nota_fiscal_propria=976001",
                it + "976002,quantidade_total=5,vr_produto=60,id_nota_fiscal_propria=976001,id_representante=976002",
                it + "976003,quantidade_total=4,vr_produto=40,id_nota_fiscal_propria=976002",
                gr + "976001,entrada_saida=1,quantidade=10,valor_custo=6,valor_ult_preco_compra=7,id_item_nota_fiscal_propria=976001",
                gr + "976002,entrada_saida=1,quantidade=5,valor_custo=8,valor_ult_preco_compra=9,id_item_nota_fiscal_propria=976002",
                gr + "976003,entrada_saida=0,quantidade=4,valor_custo=1,id_item_nota_fiscal_propria=976003");
            // The company id and product bounds are passed as Integers. The product filter is
            // narrowed to product 962001 alone.
            CoreRequestContext r = req("ID_EMPRESA", 962001, "DATA_INICIAL", java.sql.Date.valueOf("2090-03-01"), "DATA_FINAL", java.sql.Date.valueOf("2090-03-31"),
                "ORDENACAO", "quantidade", "TIPO_RENTABILIDADE", 1, "TIPO_PRECO_MEDIO", 0, "FILTRAR_PRODUTO", 1, "ID_PRODUTO_INICIAL", 962001, "ID_PRODUTO_FINAL", 962001);
            // Every other filter is switched off explicitly with 0.
            for (String f : new String[] {"ESPECIE", "CLIENTE", "SUB_ESPECIE", "REPRESENTANTE", "FABRICANTE"}) {
                r.setAttribute("FILTRAR_" + f, 0);
            }
            String caminho = "mercado/gestaovendas/controlemetas/listagens/listagemrentabilidade/LISTAGEM_RENTABILIDADE.jasper";
            // by product at the average cost: 15 sold for 160.00 that cost 100.00, a margin of 37.5%
            List<String> produto = cfopRelatorio(caminho, r, "ID_PRODUTO", "UM_PRODUTO", "QUANTIDADE", "VALOR_VENDA", "VR_CUSTO_COMPRA", "PERCENTUAL");
            assertEquals(1, produto.size());
            // The regex removes the last field, the percentage, and keeps its leading pipe so the
            // other fields can be compared exactly.
            assertEquals("962001|W962|15.0|160.0|100.0|", produto.get(0).replaceAll("[^|]*$", ""));
            assertEquals(37.5, Double.parseDouble(produto.get(0).replaceAll(".*\\|", "")), 1e-9);
            // by representative at the last purchase price, lowest margin first: ALFA 60.00 vs 45.00 (25%), then ZETA 100.00 vs 70.00 (30%)
            r.setAttribute("TIPO_RENTABILIDADE", 2);
            r.setAttribute("TIPO_PRECO_MEDIO", 1);
            r.setAttribute("ORDENACAO", "percentual ascending");
            // At the last purchase price, ALFA costs 5 x 9 = 45 against 60, a margin of 25%, and
            // ZETA costs 10 x 7 = 70 against 100, a margin of 30%. Ascending percentage puts ALFA
            // first.
            assertEquals(Arrays.asList("ALFA 976003|5.0|45.0", "ZETA 976002|10.0|70.0"), cfopRelatorio(caminho, r, "NOME_REPRESENTANTE", "QUANTIDADE", "VR_CUSTO_COMPRA"));
            // by client, filtered to another client: no row
            r.setAttribute("TIPO_RENTABILIDADE", 0);
            r.setAttribute("FILTRAR_CLIENTE", 1);
            // The sales note's client is 976001, so filtering to client 976002 leaves nothing to
            // report.
            r.setAttribute("ID_CLIENTE_INICIAL", 976002);
            r.setAttribute("ID_CLIENTE_FINAL", 976002);
            assertEquals(0, cfopRelatorio(caminho, r, "CLIENTE").size());
        } finally {
            SpedSql.sql(limpar);
        }
    }

    /**
     * Hands the report path, a callable that runs GERAR_RENTABILIDADE_PRODUTO with the given
     * request, and the field names to RelatorioTeste.executar. The result is one string per report
     * row, with the named fields joined by "|".
     */
    private static List<String> cfopRelatorio(String caminho, CoreRequestContext r, String... campos) throws Exception {
        return selverio.service.impl.cfop.RelatorioTeste.executar(caminho, () -> new ServiceProduto().execute(r, ServiceProduto.GERAR_RENTABILIDADE_PRODUTO), campos);
    }

    /**
     * Every item built here is for product 962001, with a total of 4 and one grade line of 4 on
     * grade 962001. Only the item id and stock centre vary between calls.
     */
    private static ItemRequisicao item(Long id, CentroEstoque centro) throws Exception {
        GradeItemRequisicao g = new GradeItemRequisicao();
        g.setGradeCor(SpedSql.find(GradeCor.class, 962001L));
        g.setQuantidade(4.0);
        ItemRequisicao i = new ItemRequisicao();
        i.setIdentificador(id);
        i.setCentroEstoque(centro);
        i.setProduto(SpedSql.find(Produto.class, 962001L));
        i.setQuantidadeTotal(4.0);
        i.setGradeItemRequisicao(Arrays.asList(g));
        return i;
    }
}
