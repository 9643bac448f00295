/*
 * Exercises the points-campaign service through execute, with one operation constant per call: a
 * person's points balance and entry list, the campaign item that applies to a product on a date,
 * and the bonus order a sale earns. Every test starts from fresh rows, because CLEANUP and then
 * SETUP run before it and CLEANUP runs again after it. The rows use ids in the 991521-991525 range
 * so they can be found and removed. SETUP gives person 991521 four entries, three in May and one
 * in June, and gives person 991522 one entry that must never reach the first person's sums. A May
 * campaign with one product item backs the product and bonus tests.
 */
package selverio.service.impl.campanhapontvendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.impl.SaldoPontoVendas;
import selverio.model.vo.CampanhaPontVendasItem;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.LancCampVendas;
import selverio.model.vo.Pedido;
import selverio.model.vo.Produto;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Points entries of the sales campaigns stored on the Firebird database, read through the
 * service's execute: a person's balance (credits less debits) and entries, with the date filter.
 */
public class ServiceCampanhaPontVendasTest {

    /**
     * Shared head of every entry insert. deb_cred is 1 for a credit and 0 for a debit, as the
     * balance test's sums show.
     */
    private static final String LANC = "insert into lanc_camp_vendas (id_lanc_camp_vendas, data_lancamento, deb_cred, qtd_pontos, qtd_item, id_pessoa) values ";

    /**
     * Rows go in an order where each reference already exists: complements and addresses before
     * the people, people before entries and the company, the company before species, unit, product
     * and campaign, and campaign and product before the campaign item. The campaign covers 01/05
     * to 31/05 with deb_credito 1 and quantidade_total 10. Its single item sets nr_pontos 2 and
     * quantidade 1 for product 991521.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991521, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991522, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991521, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991522, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991521, 1, current_date, current_timestamp, 0, 'CLIENTE PONTOS', 991521, 991521)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991522, 1, current_date, current_timestamp, 0, 'OUTRO CLIENTE', 991522, 991522)",
        LANC + "(991521, '2026-05-02', 1, 10, 1, 991521)",
        LANC + "(991522, '2026-05-20', 0, 4, 1, 991521)",
        LANC + "(991523, '2026-05-10', 1, 5, 1, 991521)",
        LANC + "(991524, '2026-06-15', 1, 7, 1, 991521)",
        LANC + "(991525, '2026-05-10', 1, 100, 1, 991522)",
        "insert into empresa (id_emp, id_pessoa) values (991521, 991521)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991521, current_timestamp, current_date, 'ESPECIE PONTOS', 991521)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991521, current_timestamp, 'UP15')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991521, 0, 1, current_timestamp, current_date, 0, 'PRODUTO PONTOS', 0, 0, 1, 991521, 991521, 991521)",
        "insert into campanha_pont_vendas (id_campanha_pont_vendas, descricao, data_inicial, data_final, deb_credito, quantidade_total, id_empresa) values (991521, 'MAIO', '2026-05-01', '2026-05-31', 1, 10, 991521)",
        "insert into campanha_pont_vendas_it (id_campanha_pont_vendas_it, nr_pontos, quantidade, id_campanha_pont_vendas, id_produto) values (991521, 2, 1, 991521, 991521)"
    };

    /**
     * Referencing rows are deleted before the rows they point at. The entry range 991521-991525
     * covers all five SETUP entries, including the other person's.
     */
    private static final String[] CLEANUP = {
        "delete from lanc_camp_vendas where id_lanc_camp_vendas between 991521 and 991525",
        "delete from campanha_pont_vendas_it where id_campanha_pont_vendas_it = 991521",
        "delete from campanha_pont_vendas where id_campanha_pont_vendas = 991521",
        "delete from produto where id_produto = 991521",
        "delete from unidade_medida where id_unidade_medida = 991521",
        "delete from especie where id_especie = 991521",
        "delete from empresa where id_emp = 991521",
        "delete from pessoa where id_pessoa in (991521, 991522)",
        "delete from endereco where id_endereco in (991521, 991522)",
        "delete from complemento where id_complemento in (991521, 991522)"
    };

    /**
     * Boots the application once for the class, before any test reaches the service or the
     * database.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP also runs before SETUP, so rows left by a run that stopped before remove cannot
        // make the inserts fail on their fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        // Runs the statements in the given order through the SQL helper nested in the route test
        // class.
        ServiceSql.run(statements);
    }

    /**
     * Asks GET_SALDO_PONTOS for person 991521, who is passed as an id, over May. With filtrarData
     * 0 every entry of the person counts whatever its date. With 1 only the entries between
     * dataInicial and dataFinal count, as the two assertions of the balance test show.
     */
    private static SaldoPontoVendas saldo(short filtrarData) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPessoa", 991521L);
        r.setAttribute("filtrarData", filtrarData);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/05/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/05/2026"));
        return (SaldoPontoVendas) new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.GET_SALDO_PONTOS);
    }

    @Test
    void balanceIsCreditsLessDebitsOfThePerson() throws Exception {
        // Unfiltered: credits 10 + 5 + 7 = 22, the single debit is 4, and the balance is 22 - 4 =
        // 18. Person 991522's 100-point credit stays out. Filtered to May: 10 + 5 - 4 = 11.
        SaldoPontoVendas todos = saldo((short) 0);
        assertEquals(22.0, todos.getPontosCredito(), 0.0001);
        assertEquals(4.0, todos.getPontosDebito(), 0.0001);
        assertEquals(18.0, todos.getSaldo(), 0.0001);
        // Only May: the June credit is left out.
        assertEquals(11.0, saldo((short) 1).getSaldo(), 0.0001);
    }

    @Test
    void entriesOfThePersonInDateOrder() throws Exception {
        // This operation takes the loaded Pessoa under 'pessoa', unlike the balance, which takes
        // only the id, so the person is read from the database first.
        Pessoa pessoa = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), 991521L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa);
        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("dataIn", DateUtil.strToDate("01/05/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/05/2026"));
        List<Long> ids = new ArrayList<Long>();
        // Collects the entry ids in the order the service returns them.
        for (Object o : (List) new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.GET_LANCAMENTOS_PONTOS)) {
            ids.add(((LancCampVendas) o).getIdentificador());
        }
        // The May entries sorted by date are 02/05 (991521), 10/05 (991523) and 20/05 (991522).
        // The June entry 991524 is filtered out. Since 991523 comes before 991522, the order is by
        // date and not by id.
        assertEquals(Arrays.asList(991521L, 991523L, 991522L), ids);
    }

    @Test
    void campaignItemOfTheProductAndNoBonusBelowTheCampaignQuantity() throws Exception {
        Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), 991521L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", produto);
        // debCred 1 is the campaign's deb_credito value. The emission date of 15/05 lies inside
        // the campaign's May range, so the search finds item 991521. The later date of 15/06 lies
        // past 31/05, so the same search returns null.
        r.setAttribute("debCred", (short) 1);
        r.setAttribute("dataEmissao", DateUtil.strToDate("15/05/2026"));
        assertEquals(991521L, ((CampanhaPontVendasItem) new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.PESQUISA_CAMP_VENDAS_PROD)).getIdentificador());
        r.setAttribute("dataEmissao", DateUtil.strToDate("15/06/2026"));
        assertNull(new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.PESQUISA_CAMP_VENDAS_PROD));

        // 4 units of a campaign asking 10 earn no bonus order.
        Pedido pedido = new Pedido();
        pedido.setDataEmissao(DateUtil.strToDate("15/05/2026"));
        ItemPedido item = new ItemPedido();
        item.setProduto(produto);
        item.setQuantidadeTotal(4.0);
        pedido.setItemPedido(new ArrayList<ItemPedido>(Arrays.asList(item)));
        // The same context, still on 15/05 with debCred 1, now also carries the order under
        // 'pedido'.
        r.setAttribute("pedido", pedido);
        assertNull(new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.GERAR_PEDIDO_BONIFICACAO_SOBRE_CAMPANHA));
    }

    /**
     * 25 units of a campaign asking 10 earn 2 of its exchange item: a bonus order under the campaign's nature and
     * payment condition, of 2 units at 5.00, carrying the sale's client and company.
     */
    @Test
    void bonusOrderOfTheEarnedUnits() throws Exception {
        // Clears what the bonus test adds, in an order that frees each row before it is deleted.
        // The campaign's links to the new nature and payment condition are nulled first. The
        // exchange item goes before the colour grid it points at, and that grid goes before the
        // product grid and colour. The cleanup runs before the test to remove leftovers of a
        // stopped run, and again in finally, ahead of remove deleting the campaign itself.
        String[] limpar = {"update campanha_pont_vendas set id_nat_operacao_novo_ped = null, id_cond_pag_novo_ped = null where id_campanha_pont_vendas = 991521",
            "delete from campanha_pont_vendas_it_tr where id_campanha_pont_vendas_it_tr = 976001", "delete from grade_cor where id_grade_cor = 976001",
            "delete from produto_grade where id_produto_grade = 976001", "delete from cor where id_cor = 976001",
            "delete from condicoes_pagamento where id_condicoes_pagamento = 976001", "delete from natureza_operacao where id_natureza_operacao = 976001",
            "delete from categoria_pessoa where id_categoria_pessoa = 976001", "delete from uf where id_uf = 976002"};
        sql(limpar);
        try {
            // Each argument is either a 'table|column=value' row or a plain SQL statement, run in
            // order. The exchange item offers quantity 1 at unit value 5 of colour grid 976001,
            // which belongs to the campaign's product. The campaign gets 976001 as nature and
            // payment condition for new orders, and the product gets volume 0.5.
            selverio.service.impl.spedpiscofins.SpedSql.sql("natureza_operacao|id_natureza_operacao=976001,data_atualizacao=current_timestamp,descricao='NAT 976001',id_empresa=991521",
                "condicoes_pagamento|id_condicoes_pagamento=976001,data_atualizacao=current_timestamp,nome='COND 976001',numero_parcelas=1,id_empresa=991521,"
                    + "ativo=0,cond_mutante=0,data_fixa=0,deducao_taxa=0,delay_dias=0,dia_fixo=0,dia_variavel=0,dias_deslocamento=0,excluir_dias_nao_uteis=0,forcar_data=0,majoracao_preco=0,minoracao_comissao=0,mutante_fixa=0,taxa_cartao=0,tp_condicao=0",
                "uf|id_uf=976002,cod_ibge='88',descricao='UF 976002',sigla='J8',data_atualizacao=current_timestamp",
                "categoria_pessoa|id_categoria_pessoa=976001,descricao='CAT 976001',data_atualizacao=current_timestamp,id_empresa=991521",
                "cor|id_cor=976001", "produto_grade|id_produto_grade=976001,id_empresa=991521,id_produto=991521",
                "grade_cor|id_grade_cor=976001,data_atualizacao=current_timestamp,id_cor=976001,id_produto_grade=976001",
                "campanha_pont_vendas_it_tr|id_campanha_pont_vendas_it_tr=976001,quantidade=1,vlr_unitario=5,id_campanha_pont_vendas=991521,id_grade_cor=976001",
                "update campanha_pont_vendas set id_nat_operacao_novo_ped = 976001, id_cond_pag_novo_ped = 976001 where id_campanha_pont_vendas = 991521",
                "update produto set volume = 0.5 where id_produto = 991521");
            // Only the UF and the customer category are read back as entities. The rest of the
            // client graph built below lives in memory and is never saved.
            selverio.model.vo.UnidadeFederativa uf = selverio.service.impl.spedpiscofins.SpedSql.find(selverio.model.vo.UnidadeFederativa.class, 976002L);
            selverio.model.vo.CategoriaPessoa categoria = selverio.service.impl.spedpiscofins.SpedSql.find(selverio.model.vo.CategoriaPessoa.class, 976001L);
            selverio.model.vo.Cidade cidade = new selverio.model.vo.Cidade();
            cidade.setUf(uf);
            Pessoa pc = new Pessoa();
            pc.setComplemento(new selverio.model.vo.Complemento());
            selverio.model.vo.Cliente cliente = new selverio.model.vo.Cliente();
            cliente.setPessoa(pc);
            cliente.setPlanoConta(new selverio.model.vo.PlanoConta());
            cliente.setFaturamento(new selverio.model.vo.ClienteFaturamento());
            cliente.getFaturamento().setCategoriaPessoa(categoria);
            selverio.model.vo.UnidadeFatCliente unidade = new selverio.model.vo.UnidadeFatCliente();
            unidade.setCliente(cliente);
            unidade.setEndereco(new selverio.model.vo.Endereco());
            unidade.getEndereco().setCidade(cidade);
            Pedido venda = new Pedido();
            venda.setDataEmissao(DateUtil.strToDate("15/05/2026"));
            venda.setUnidadeFatCliente(unidade);
            venda.setSituacaoPedido(new selverio.model.vo.SituacaoPedidos());
            venda.setEmpresa((selverio.model.vo.Empresa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), 991521L));
            ItemPedido item = new ItemPedido();
            item.setProduto((Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), 991521L));
            // 25 / 10 = 2.5, and only the 2 whole multiples of the campaign quantity become bonus
            // units, as the quantity assertion shows.
            item.setQuantidadeTotal(25.0);
            venda.setItemPedido(new ArrayList<ItemPedido>(Arrays.asList(item)));
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("pedido", venda);
            // Empty billing and financial option objects go into the context beside the sale.
            r.setAttribute("opcoesFaturamento", new selverio.model.vo.OpcoesFaturamento());
            r.setAttribute("opcoesFinanceiras", new selverio.model.vo.OpcoesFinanceiras());
            Pedido brinde = (Pedido) new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.GERAR_PEDIDO_BONIFICACAO_SOBRE_CAMPANHA);
            assertEquals(976001L, brinde.getNaturezaOperacao().getIdentificador());
            assertEquals(976001L, brinde.getCondicoesPagamento().getIdentificador());
            assertEquals(unidade, brinde.getUnidadeFatCliente());
            assertEquals(1, brinde.getItemPedido().size());
            assertEquals(2.0, brinde.getItemPedido().get(0).getQuantidadeTotal(), 0.0001);
            assertEquals(5.0, brinde.getItemPedido().get(0).getValorUnitario(), 0.0001);
            // The product volume of 0.5 set above, times the 2 bonus units, gives 1.0.
            assertEquals(1.0, brinde.getVolumeTotal(), 0.0001);
            // The bonus item carries the exchange item's colour grid, not only the product.
            assertEquals(976001L, brinde.getItemPedido().get(0).getGradeItemPedido().get(0).getGradeCor().getIdentificador());
            // A bonus order already linked to the sale is the one refreshed: its items rebuilt from the points, a stale one dropped.
            brinde.getItemPedido().add(new ItemPedido());
            venda.setPedidoBonificacaoBrinde(brinde);
            // assertSame requires the very instance linked to the sale back, not an equal new
            // order.
            assertSame(brinde, new ServiceCampanhaPontVendas().execute(r, ServiceCampanhaPontVendas.GERAR_PEDIDO_BONIFICACAO_SOBRE_CAMPANHA));
            assertEquals(1, brinde.getItemPedido().size());
            assertEquals(2.0, brinde.getItemPedido().get(0).getQuantidadeTotal(), 0.0001);
        } finally {
            // Runs whether or not an assertion failed, so this test's rows are removed before the
            // class cleanup deletes the campaign.
            sql(limpar);
        }
    }
}
