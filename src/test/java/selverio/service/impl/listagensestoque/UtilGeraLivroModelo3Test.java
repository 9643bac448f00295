/*
 * Builds a company with one stock centre and two products, each with one grade, colour and lot.
 * April entries stock the centre and one May requisition takes stock out; the test then prints
 * book model 3 for May and checks each product's movement row. store first calls remove so stale
 * rows with the fixed 874001–874003 ids are gone, and remove deletes in reverse dependency order.
 * The book generator and the company lookup it receives both run inside one TxService.tx call. The
 * second test splits the requisition across two grade rows and reruns the first test's checks
 * unchanged.
 */
package selverio.service.impl.listagensestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Book model 3 of May 2026 for stock centre 874001: products 874001 and 874002 enter 20 and 15 in
 * April (own-note grade items) and leave 6 and 9.5 by one requisition of 10 May.
 */
public class UtilGeraLivroModelo3Test {

    /**
     * Column list for own-note grade rows; with entrada_saida 0 and movimentacao_fisica 1, each
     * row adds quantidade to the centre at unit cost valor_custo.
     */
    private static final String GRADE_NOTA = "insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, "
        + "quantidade, valor_custo, id_centro_estoque, id_empresa, id_grade_cor) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // The company's supporting rows come first: complement, address and person, then the
        // company, its centre 874001 and the lookup rows each product row refers to.
        TxService.sql("insert into complemento (id_complemento, data_atualizacao, cnpj, inscricao_estadual) values (874001, current_timestamp, '87.400.100/0001-00', '874001')",
            "insert into endereco (id_endereco, bairro, cep, numero) values (874001, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (874001, 1, current_date, 0, 'EMPRESA 874001', 874001, 874001)",
            "insert into empresa (id_emp, id_pessoa) values (874001, 874001)",
            "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, "
                + "tipo_sintetico_analitico, codigo, tipo_disponibilidade, tipo_est_proprio_terceiros) values (874001, 0, 0, current_timestamp, current_date, 'CENTRO 874001', 874001, 0, 1, '01', 1, 1)",
            "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (874001, current_timestamp, current_date, 'ESPECIE 874001', 874001)",
            "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (874001, current_timestamp, 'U87400')",
            "insert into ncm (id_ncm, codigo, descricao) values (874001, '87400100', 'NCM 874001')",
            "insert into plano_conta (id_plano_conta, codigo, data_cadastro, descricao, marca) values (874001, '8740010000', current_date, 'CONTA 874001', 1)",
            "insert into tipo_item_sped (id_tipo_item_sped, codigo, descricao) values (874001, '06', 'TIPO 874001')",
            "insert into cor (id_cor) values (874001)");
        // Each product p gets product, product-grade, colour-grade and lot rows, all with id p, so
        // grade_cor 874001 belongs to product 874001 and grade_cor 874002 to product 874002.
        for (int p = 874001; p <= 874002; p++) {
            TxService.sql("insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
                + "id_empresa, id_especie, id_unidade_medida, id_ncm, id_plano_conta, id_tipo_item_sped) values (" + p + ", 0, 1, current_timestamp, current_date, 0, 'PRODUTO " + p
                + "', 0, 0, 1, 874001, 874001, 874001, 874001, 874001, 874001)",
                "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (" + p + ", current_timestamp, current_date, 874001, " + p + ")",
                "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (" + p + ", current_timestamp, 0, 874001, " + p + ")",
                "insert into lote_fabricacao (id_lote_fabricacao, lote_fabricacao, data_atualizacao, id_produto) values (" + p + ", 'L" + p + "', current_timestamp, " + p + ")");
        }
        // The 10 April entries are 20 of 874001 at cost 5 and 15 of 874002 at cost 4, both before
        // May, so they become the opening balances. The 10 May requisition takes 6 and 9.5, one
        // grade row per item.
        TxService.sql(GRADE_NOTA + "(874001, '2026-04-10', 0, 1, 20, 5, 874001, 874001, 874001)",
            GRADE_NOTA + "(874002, '2026-04-10', 0, 1, 15, 4, 874001, 874001, 874002)",
            "insert into requisicao (id_requisicao, data_atualizacao, data_cadastro, data_requisicao, id_empresa) values (874001, current_timestamp, current_date, '2026-05-10', 874001)",
            "insert into item_requisicao (id_item_requisicao, quantidade_total, id_centro_estoque, id_produto, id_requisicao) values (874001, 6, 874001, 874001, 874001)",
            "insert into item_requisicao (id_item_requisicao, quantidade_total, id_centro_estoque, id_produto, id_requisicao) values (874002, 9.5, 874001, 874002, 874001)",
            "insert into grade_item_requisicao (id_grade_item_requisicao, quantidade, id_grade_cor, id_item_requisicao, id_lote_fabricacao) values (874001, 6, 874001, 874001, 874001)",
            "insert into grade_item_requisicao (id_grade_item_requisicao, quantidade, id_grade_cor, id_item_requisicao, id_lote_fabricacao) values (874002, 9.5, 874002, 874002, 874002)");
    }

    @AfterEach
    void remove() throws Exception {
        // The range reaches 874003 so that the extra grade row of the two-grade test is removed
        // too. saldo_est_proprio rows of both products are cleared as well, though store inserts
        // none.
        TxService.sql("delete from grade_item_requisicao where id_grade_item_requisicao between 874001 and 874003",
            "delete from item_requisicao where id_item_requisicao between 874001 and 874002",
            "delete from requisicao where id_requisicao = 874001",
            "delete from grade_item_nota_propria where id_grade_item_nota_propria between 874001 and 874002",
            "delete from saldo_est_proprio where id_produto between 874001 and 874002",
            "delete from lote_fabricacao where id_lote_fabricacao between 874001 and 874002",
            "delete from grade_cor where id_grade_cor between 874001 and 874002",
            "delete from produto_grade where id_produto_grade between 874001 and 874002",
            "delete from produto where id_produto between 874001 and 874002",
            "delete from cor where id_cor = 874001",
            "delete from tipo_item_sped where id_tipo_item_sped = 874001",
            "delete from plano_conta where id_plano_conta = 874001",
            "delete from ncm where id_ncm = 874001",
            "delete from unidade_medida where id_unidade_medida = 874001",
            "delete from especie where id_especie = 874001",
            "delete from centro_estoque where id_centro_estoque = 874001",
            "delete from empresa where id_emp = 874001",
            "delete from pessoa where id_pessoa = 874001",
            "delete from endereco where id_endereco = 874001",
            "delete from complemento where id_complemento = 874001");
    }

    /** With the centre filter on, each product of the range opens with its own balance in that centre. */
    @Test
    void gerarLivroModelo3CentroEstoque() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The date filter covers May 2026, so the April entries count only toward the opening
        // balance and the 10 May requisition falls inside.
        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/05/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/05/2026"));
        // The product range takes both products, each opening with its own April entry: 874001
        // gives 20 - 6 = 14 and 874002 gives 15 - 9.5 = 5.5.
        r.setAttribute("filtrarProduto", (short) 1);
        r.setAttribute("produtoInicial", 874001L);
        r.setAttribute("produtoFinal", 874002L);
        r.setAttribute("filtrarCentroEstoque", (short) 1);
        // centroEstoque is an array of centre ids, here holding only 874001.
        r.setAttribute("centroEstoque", new Object[]{874001L});
        r.setAttribute("tipoEstoque", (short) 0);
        r.setAttribute("numInicialPagina", 1);
        // Products without movements are hidden, so only the two requisitioned products can
        // appear.
        r.setAttribute("exibirProdutosSemMovimentos", false);
        r.setAttribute("movimentacao", (short) 0);
        // The Empresa entity is read through the session inside the same TxService.tx call that
        // generates the book, and is set on the request just before the generator runs.
        List<String> linhas = RelatorioTeste.executar("suprimentos/gestaoestoque/listagens/livromodelo3/BEANS_LISTAGEM_LIVRO_MODELO_3.jasper", () -> TxService.tx(() -> {
            r.setAttribute("empresa", CoreBdUtil.getInstance().getSession().get(Empresa.class, 874001L));
            return new UtilGeraLivroModelo3().gerarLivroModelo3(r);
        }), "ID_PRO", "CAMPO9", "CAMPO8", "CAMPO17", "CAMPO20");
        // product, kind, opening balance, quantity out, closing balance
        assertEquals(List.of("874001|REQ|20.0|6.0|14.0", "874002|REQ|15.0|9.5|5.5"), linhas);
    }

    /** A requisition item taken from two grades (4 + 2) leaves once, with its whole quantity. */
    @Test
    void gerarLivroModelo3RequisicaoEmDuasGrades() throws Exception {
        // Grade row 874001 drops to 4 and row 874003 adds 2 with the same item, colour grade and
        // lot, so item 874001 still totals 6 but now spread over two grade rows.
        TxService.sql("update grade_item_requisicao set quantidade = 4 where id_grade_item_requisicao = 874001",
            "insert into grade_item_requisicao (id_grade_item_requisicao, quantidade, id_grade_cor, id_item_requisicao, id_lote_fabricacao) values (874003, 2, 874001, 874001, 874001)");
        // Calls the other test method directly after this test's own store, so the same request
        // and expected rows apply: one REQ row of 6.0 for 874001, not two.
        gerarLivroModelo3CentroEstoque();
    }
}
