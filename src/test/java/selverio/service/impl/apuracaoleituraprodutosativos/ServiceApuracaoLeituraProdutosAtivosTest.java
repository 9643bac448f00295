/*
 * Checks the assessment of a rented machine's product outputs and a report of the products
 * machines gave out, through ServiceApuracaoLeituraProdutosAtivos on rows the test writes. SETUP
 * chains a company, a product with its grade_cor row, a machine, a rental contract with
 * express-machine prices and a franchise, the asset stocking the product, and one reading with two
 * outputs. CLEANUP undoes that in reverse and also removes what the report test adds. The run
 * helper turns name/value pairs into request attributes. carregar loads stored entities, so the
 * service gets the contract and grade as persisted.
 */
package selverio.service.impl.apuracaoleituraprodutosativos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ApuracaoLeiProdAtvValores;
import selverio.model.vo.ApuracaoLeituraProdutosAtivos;
import selverio.model.vo.ApuracaoLeituraProdutosAtivosItem;
import selverio.model.vo.ApuracaoLeituraProdutosAtivosProdutos;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.GradeCor;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.service.impl.planomanutencaoativo.ServicePlanoManutencaoAtivoTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The assessment of the products a rented machine gave out (two outputs of 3 and 4 of one product, priced 2.50
 * in the contract, with a franchise of 100 at 1.50), built through the service's execute on Firebird.
 */
public class ServiceApuracaoLeituraProdutosAtivosTest {

    /**
     * Output rows: quantity, suggested refill, the grade_cor given out, the asset item and the
     * reading they belong to.
     */
    private static final String SAIDA = "insert into leitura_prod_ativ_item_saida (id_ltura_prod_atv_item_saida, quantidade, quantidade_sugerida_repor, id_grade_cor,"
            + " id_item_ativo_cent_est, id_leitura_produtos_ativos) values ";

    /**
     * The contract links through contrato_loc_maq_expressas to a price of 2.5 for grade_cor 991771
     * and a franchise of 100 units at 1.5; the reading of 2026-11-10 10:00 holds outputs of 3 and
     * 4.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991771, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991771, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991771, 1, current_date, 0, 'EMPRESA LOCACAO', 991771, 991771)",
        "insert into empresa (id_emp, id_pessoa) values (991771, 991771)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991771, current_timestamp, current_date, 'ESPECIE MAQ', 991771)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991771, current_timestamp, 'P17')",
        "insert into cor (id_cor) values (991771)",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991771, 0, 1, current_timestamp, current_date, 0, 'CAFE EXPRESSO', 0, 0, 1, 991771, 991771, 991771)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991771, current_timestamp, current_date, 991771, 991771)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991771, current_timestamp, 0, 991771, 991771)",
        "insert into equipamento (id_equipamento, ativo, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa)"
            + " values (991771, 1, 'PR17-MAQ', current_timestamp, current_date, 'MAQUINA CAFE', 0, 991771)",
        "insert into contrato_locacao (id_contrato_locacao, data_atualizacao, data_cadastro, numero_contrato, valor_total_contrato, id_empresa)"
            + " values (991771, current_timestamp, current_date, 991771, 0, 991771)",
        "insert into contrato_loc_maq_expressas (id_contrato_loc_maq_expressas, data_cadastro, id_contrato_locacao, id_empresa) values (991771, current_date, 991771, 991771)",
        "insert into classific_prod_maq_expresso (id_classific_prod_maq_expresso, descricao, id_empresa) values (991771, 'BEBIDAS', 991771)",
        "insert into precos_prod_maq_expressas (id_precos_prod_maq_expressas, valor_unitario, id_classific_prod_maq_expresso, id_contrato_loc_maq_expressas, id_grade_cor)"
            + " values (991771, 2.5, 991771, 991771, 991771)",
        "insert into franquia_prod_maq_expressas (id_franquia_prod_maq_express, quantidade, valor_unitario, id_classific_prod_maq_expresso, id_contrato_loc_maq_expressas)"
            + " values (991771, 100, 1.5, 991771, 991771)",
        "insert into contrato_locacao_bem (id_contrato_locacao_bem, valor_total, id_ativo) values (991771, 0, 991771)",
        "insert into ativo_centro_estoque (id_ativo_centro_estoque, data_cadastro, id_contrato_locacao_bem, id_empresa) values (991771, current_date, 991771, 991771)",
        "insert into item_ativo_centro_estoque (id_item_ativo_cent_est, quantidade_maxima, id_ativo_centro_estoque, id_grade_cor) values (991771, 10, 991771, 991771)",
        "insert into leitura_produtos_ativos (id_leitura_produtos_ativos, data_cadastro, data_movimento, id_ativo_centro_estoque, id_contrato_locacao, id_empresa)"
            + " values (991771, current_date, '2026-11-10 10:00:00', 991771, 991771, 991771)",
        SAIDA + "(991771, 3, 0, 991771, 991771, 991771)",
        SAIDA + "(991772, 4, 0, 991771, 991771, 991771)"
    };

    /**
     * The first six statements undo the report test. The assessment item goes before its
     * assessment, and the contract's client and the product's sub-species are set to null before
     * those rows are deleted, so no foreign key still points at them. The setup rows follow, each
     * child before its parent.
     */
    private static final String[] CLEANUP = {
        "delete from apuracao_leit_prd_atv_item where id_apr_leit_prd_atv_item = 977001",
        "delete from apuracao_leitura_prod_ativos where id_apuracao_leitura_prod_atv = 977001",
        "update contrato_locacao set id_cliente = null where id_contrato_locacao = 991771",
        "delete from cliente where id_cliente = 977001",
        "update produto set id_sub_especie = null where id_produto = 991771",
        "delete from sub_especie where id_sub_especie = 977003",
        "delete from leitura_prod_ativ_item_saida where id_ltura_prod_atv_item_saida in (991771, 991772)",
        "delete from leitura_produtos_ativos where id_leitura_produtos_ativos = 991771",
        "delete from item_ativo_centro_estoque where id_item_ativo_cent_est = 991771",
        "delete from ativo_centro_estoque where id_ativo_centro_estoque = 991771",
        "delete from contrato_locacao_bem where id_contrato_locacao_bem = 991771",
        "delete from franquia_prod_maq_expressas where id_franquia_prod_maq_express = 991771",
        "delete from precos_prod_maq_expressas where id_precos_prod_maq_expressas = 991771",
        "delete from classific_prod_maq_expresso where id_classific_prod_maq_expresso = 991771",
        "delete from contrato_loc_maq_expressas where id_contrato_loc_maq_expressas = 991771",
        "delete from contrato_locacao where id_contrato_locacao = 991771",
        "delete from equipamento where id_equipamento = 991771",
        "delete from grade_cor where id_grade_cor = 991771",
        "delete from produto_grade where id_produto_grade = 991771",
        "delete from produto where id_produto = 991771",
        "delete from cor where id_cor = 991771",
        "delete from unidade_medida where id_unidade_medida = 991771",
        "delete from especie where id_especie = 991771",
        "delete from empresa where id_emp = 991771",
        "delete from pessoa where id_pessoa = 991771",
        "delete from endereco where id_endereco = 991771",
        "delete from complemento where id_complemento = 991771"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs before the inserts so rows left by an aborted run cannot clash with the
        // fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Passes the statements as the "sql" list to ServiceSql's executarSql.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Loads through ServiceSql's carregar and casts with Class.cast, which throws
     * ClassCastException on a wrong type but lets null through.
     */
    private static <T> T carregar(Class<T> classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return classe.cast(new ServiceSql().execute(r, "carregar"));
    }

    /**
     * Attributes come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException and
     * a name that is not a String throws ClassCastException.
     */
    private static Object run(String metodo, Object... atributos) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            r.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        // A new service instance runs each call.
        return new ServiceApuracaoLeituraProdutosAtivos().execute(r, metodo);
    }

    /** One item of the product: 3 + 4 = 7 at 2.50 = 17.50, for the assessment and for the machine. */
    private static void assertApuracao(ApuracaoLeituraProdutosAtivos ap, ContratoLocacao contrato) {
        // The assessment must refer to the given contract, compared with equals.
        assertEquals(contrato, ap.getContratoLocacao());
        ApuracaoLeituraProdutosAtivosItem item = ap.getApuracaoLeituraProdutosAtivosItem().get(0);
        assertEquals(1, ap.getApuracaoLeituraProdutosAtivosItem().size());
        assertEquals(7.0, item.getQuantidade(), 0.001);
        assertEquals(17.5, item.getValorTotal(), 0.001);
        // The machine entry is the asset 991771 that contrato_locacao_bem points to, with the same
        // 7 units and 17.50.
        assertEquals(991771L, ap.getApuracaoLeituraProdutosAtivosMaquinas().get(0).getAtivo().getIdentificador().longValue());
        ApuracaoLeituraProdutosAtivosProdutos produto = ap.getApuracaoLeituraProdutosAtivosMaquinas().get(0).getApuracaoLeituraProdutos().get(0);
        assertEquals(7.0, produto.getQuantidade(), 0.001);
        assertEquals(17.5, produto.getValorTotal(), 0.001);
        // The first value entry carries the franchise quantity of 100 from the contract.
        assertEquals(100.0, ap.getApuracaoValores().get(0).getQuantidade(), 0.001);
    }

    @Test
    void assessmentOfTheContractsOutputs() throws Exception {
        ContratoLocacao contrato = carregar(ContratoLocacao.class, 991771L);
        GradeCor grade = carregar(GradeCor.class, 991771L);
        // The unit price is the 2.5 stored for this contract and grade_cor.
        assertEquals(2.5, (Double) run(ServiceApuracaoLeituraProdutosAtivos.FIND_CONTRATO_VALOR_UNITARIO, "contratoLocacao", contrato, "gradeCor", grade), 0.001);

        List<ApuracaoLeiProdAtvValores> valores = (List) run(ServiceApuracaoLeituraProdutosAtivos.FIND_VALORES_APURACAO_LEITURA, "contratoLocacao", contrato);
        assertEquals(1, valores.size());
        // One franchise row, priced at 1.5.
        assertEquals(1.5, valores.get(0).getValorFranquia(), 0.001);

        Date inicio = Date.valueOf("2026-11-01");
        Date fim = Date.valueOf("2026-11-30");
        // The November range contains the reading of 10 November, so the single-contract
        // assessment holds both outputs.
        assertApuracao((ApuracaoLeituraProdutosAtivos) run(ServiceApuracaoLeituraProdutosAtivos.GERA_APURACAO_LEITURA_ATIVOS_IND,
                "dataInicial", inicio, "dataFinal", fim, "contrato", contrato), contrato);

        // The batch takes every contract read on 2026-11-10.
        Date dia = Date.valueOf("2026-11-10");
        // Start and end are the same date while the reading is at 10:00, so the batch is expected
        // to cover the whole day.
        List<ApuracaoLeituraProdutosAtivos> grupo = (List) run(ServiceApuracaoLeituraProdutosAtivos.GERAR_GRUPO_APURACAO_LEITURA, "dataInicial", dia, "dataFinal", dia);
        // Other contracts in the database may also be assessed, so only this contract's entries
        // are counted, and it must appear exactly once.
        assertEquals(1, grupo.stream().filter(a -> a.getContratoLocacao().equals(contrato)).count());
        assertApuracao(grupo.stream().filter(a -> a.getContratoLocacao().equals(contrato)).findFirst().get(), contrato);
    }

    @Test
    void listingOfTheProductsGivenOutByTheMachines() throws Exception {
        // These rows give the contract client 977001 and attach the asset to the contract. They
        // also put the product under sub-species 977003 and store an assessment with one item of 7
        // at 2.5 = 17.5. CLEANUP removes all of them.
        SpedSql.sql("cliente|id_cliente=977001,data_atualizacao=current_timestamp,id_empresa=991771,id_pessoa=991771",
            "update contrato_locacao set id_cliente = 977001 where id_contrato_locacao = 991771",
            "update contrato_locacao_bem set id_contrato_locacao = 991771 where id_contrato_locacao_bem = 991771",
            "sub_especie|id_sub_especie=977003,nome='CAFES 977',id_especie=991771",
            "update produto set id_sub_especie = 977003 where id_produto = 991771",
            "apuracao_leitura_prod_ativos|id_apuracao_leitura_prod_atv=977001,data_inicial='2026-11-01',id_contrato_locacao=991771,id_empresa=991771",
            "apuracao_leit_prd_atv_item|id_apr_leit_prd_atv_item=977001,quantidade=7,valor_unitario=2.5,valor_total=17.5,id_apuracao_leitura_prod_atv=977001,id_grade_cor=991771");
        CoreRequestContext r = new CoreRequestContext();
        // Only the company filter is on (1); the machine, client and product filters are off (0)
        // but still get the 991771 bounds.
        for (String f : new String[] {"EMPRESA", "MAQUINA", "CLIENTE", "PRODUTO"}) {
            r.setAttribute("FILTRAR_" + f, (short) (f.equals("EMPRESA") ? 1 : 0));
            r.setAttribute(f + "_INICIAL", 991771L);
            r.setAttribute(f + "_FINAL", 991771L);
        }
        // The period filter is on, for November 2026.
        r.setAttribute("FILTRAR_DATA_PERIODO", (short) 1);
        r.setAttribute("DATA_PERIODO_INICIAL", Date.valueOf("2026-11-01"));
        r.setAttribute("DATA_PERIODO_FINAL", Date.valueOf("2026-11-30"));
        // FECHO comes back in the expected report row as the P:FECHO column, next to the
        // P:FILTRAR_EMPRESA flag 1. The row's other fields are the product, its sub-species, unit
        // P17, quantity 7.0 and total 17.5.
        r.setAttribute("FECHO", "FECHO 977");
        r.setAttribute("PARAMS", new HashMap());
        // The report gets the filters with the rows.
        assertEquals(List.of("CAFE EXPRESSO|CAFES 977|P17|7.0|17.5|FECHO 977|1"),
            RelatorioTeste.executar("locacao/leituraprodutosativos/listagemsaidaprodutos/LISTAGEM_VENDA_PROD_MAQ_EXPRESSAS.jasper",
                () -> new ServiceApuracaoLeituraProdutosAtivos().execute(r, ServiceApuracaoLeituraProdutosAtivos.FIND_SAIDA_PRODUTOS_POR_SUB_ESPECIE),
                "PRODUTO", "SUB_ESPECIE", "UNIDADE_MEDIDA", "QUANTIDADE", "VALOR_TOTAL", "P:FECHO", "P:FILTRAR_EMPRESA"));
    }
}
