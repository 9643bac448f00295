/*
 * Runs the job that creates marketing contacts for a customer classification that bought products
 * below its sales plan, on a fixed dataset with ids around 967701. Each test runs CLEANUP and then
 * SETUP, and CLEANUP runs again afterwards, all through SpedSql.sql. The results are read back
 * with the ServiceSql helpers of another test class: the contact's subject, its marketing
 * classification and its log state.
 */
package selverio.service.impl.criarmarketingprodutoabaixovenda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * A customer classification that bought a product below its sales plan on the day the job reads
 * (today) gets one marketing contact listing that product; products sold above the plan are
 * left out.
 */
public class ServiceCriarMarketingProdutoAbaixoVendaTest {

    /**
     * Selects the ids of the contacts created for the customer person. CLEANUP and the last
     * assertion reuse it as a subquery to reach their log rows, which are deleted before the
     * contacts.
     */
    private static final String REL = "select id_relacionamento_pessoa from relacionamento_pessoa where id_pessoa = 967702";

    /**
     * Each entry names a table followed by column=value pairs, and every row comes after the rows
     * it references. The data links a company, a customer in classification 967701, an invoice
     * dated current_date with two items under a revenue CFOP, and a sales plan for that
     * classification. Product A is planned at 120 and sold 30, which is 25% of plan. Product B is
     * planned at 40 and sold 50, above plan, so it must not appear.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967701", "endereco|id_endereco=967701", "complemento|id_complemento=967702", "endereco|id_endereco=967702",
        "pessoa|id_pessoa=967701,nome='EMPRESA MKT 967',id_complemento=967701,id_endereco=967701",
        "pessoa|id_pessoa=967702,nome='CLIENTE MKT 967',id_complemento=967702,id_endereco=967702",
        "empresa|id_emp=967701,id_pessoa=967701",
        "classificacao_clientes|id_classificacao_clientes=967701,descricao='CLASSE 967'",
        "cliente|id_cliente=967701,id_empresa=967701,id_pessoa=967702,id_classificacao_clientes=967701",
        "unidade_fat_cliente|id_unidade_fat_cliente=967701,id_cliente=967701,id_pessoa=967702,id_endereco=967701",
        "unidade_medida|id_unidade_medida=967701,sigla='M967',descricao='UNIDADE 967'",
        "especie|id_especie=967701,nome='ESPECIE 967',id_empresa=967701",
        "produto|id_produto=967701,nome='PRODUTO A 967',id_empresa=967701,id_especie=967701,id_unidade_medida=967701",
        "produto|id_produto=967702,nome='PRODUTO B 967',id_empresa=967701,id_especie=967701,id_unidade_medida=967701",
        "cfop|id_cfop=967701,codigo='9967',descricao='VENDA 967',cfop_receita_venda=1",
        "natureza_operacao|id_natureza_operacao=967701,descricao='VENDA 967',serie='1',entrada_saida=1,id_empresa=967701",
        "nota_propria|id_nota_propria=967701,serie='1',id_empresa=967701,data_emissao=current_date,id_unidade_fat_cliente=967701,id_natureza_operacao=967701",
        "item_nota_propria|id_item_nota_propria=967701,quantidade_total=30,valor_unitario=2,id_nota_fiscal_propria=967701,id_produto=967701",
        "item_nota_propria|id_item_nota_propria=967702,quantidade_total=50,valor_unitario=1,id_nota_fiscal_propria=967701,id_produto=967702",
        "item_nota_livro_fiscal|id_item_nota_lf=967701,id_cfop=967701,id_item_nota_fiscal_propria=967701",
        "item_nota_livro_fiscal|id_item_nota_lf=967702,id_cfop=967701,id_item_nota_fiscal_propria=967702",
        "prev_vendas_produto|id_prev_vendas_produto=967701",
        "prev_vendas_produto_produto|id_prev_vendas_produto_produto=967701,quantidade=120,valor_total=480,id_prev_vendas_produto=967701,id_produto=967701",
        "prev_vendas_produto_produto|id_prev_vendas_produto_produto=967702,quantidade=40,valor_total=40,id_prev_vendas_produto=967701,id_produto=967702",
        "prev_vendas_class_cli|id_prev_vendas_class_cli=967701,id_prev_vendas_produto=967701",
        "item_prev_vendas_class_cli|id_item_prev_vendas_class_cli=967701,id_classificacao_clientes=967701,id_prev_vendas_class_cli=967701",
        "usuario|id_usuario=967701", "procedencia_solicitacao|id_procedencia_solicitacao=967701,nome='PROC 967'",
        "classificacao_marketing|id_classificacao_marketing=967701,descricao='MKT 967'"
    };

    /**
     * Deletes children before parents, the reverse of SETUP, so no delete hits a row still
     * referenced. Every delete is by fixed id or by the customer person, so it also clears
     * leftovers of an earlier run and does nothing when the rows are absent.
     */
    private static final String[] CLEANUP = {
        "delete from relacionamento_pessoa_log where id_relacionamento_pessoa in (" + REL + ")",
        "delete from relacionamento_pessoa where id_pessoa = 967702",
        "delete from classificacao_marketing where id_classificacao_marketing = 967701",
        "delete from procedencia_solicitacao where id_procedencia_solicitacao = 967701", "delete from usuario where id_usuario = 967701",
        "delete from item_prev_vendas_class_cli where id_item_prev_vendas_class_cli = 967701",
        "delete from prev_vendas_class_cli where id_prev_vendas_class_cli = 967701",
        "delete from prev_vendas_produto_produto where id_prev_vendas_produto = 967701",
        "delete from prev_vendas_produto where id_prev_vendas_produto = 967701",
        "delete from item_nota_livro_fiscal where id_item_nota_lf in (967701, 967702)",
        "delete from item_nota_propria where id_item_nota_propria in (967701, 967702)",
        "delete from nota_propria where id_nota_propria = 967701", "delete from natureza_operacao where id_natureza_operacao = 967701",
        "delete from cfop where id_cfop = 967701", "delete from produto where id_produto in (967701, 967702)",
        "delete from especie where id_especie = 967701", "delete from unidade_medida where id_unidade_medida = 967701",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 967701", "delete from cliente where id_cliente = 967701",
        "delete from classificacao_clientes where id_classificacao_clientes = 967701", "delete from empresa where id_emp = 967701",
        "delete from pessoa where id_pessoa in (967701, 967702)", "delete from endereco where id_endereco in (967701, 967702)",
        "delete from complemento where id_complemento in (967701, 967702)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first keeps rows left by a run that stopped before remove from clashing with
        // the fixed-id inserts.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void contactListsTheProductSoldBelowPlan() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The four ids point at the user, company, request origin and marketing classification
        // rows made in SETUP.
        r.setAttribute("idUsuario", 967701L);
        r.setAttribute("idEmpresa", 967701L);
        r.setAttribute("idProcedenciaSolicitacao", 967701L);
        r.setAttribute("idClassificacaoMarketing", 967701L);
        new ServiceCriarMarketingProdutoAbaixoVenda().execute(r, ServiceCriarMarketingProdutoAbaixoVenda.CRIAR_MARKETING_PRODUTO_ABAIXO_VENDA);

        // One element means exactly one contact for the customer. Its subject lists product A as
        // id - name, then the planned and sold quantities and the percentage 30 / 120 × 100 =
        // 25.0, separated by five spaces and ending in a newline.
        assertEquals(Arrays.asList("967701 - PRODUTO A 967     Quant. Prevista: 120.0     Quant. Vendida: 30.0     Percentual: 25.0\n"),
                ServiceSql.query("select assunto from relacionamento_pessoa where id_pessoa = 967702"));
        // The contact takes the marketing classification passed in the request.
        assertEquals(Arrays.asList(967701L), ServiceSql.longs("select id_classificacao_marketing from relacionamento_pessoa where id_pessoa = 967702"));
        // Its single log row is left open, with finalizado 0.
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select finalizado from relacionamento_pessoa_log where id_relacionamento_pessoa in (" + REL + ")"));
    }
}
