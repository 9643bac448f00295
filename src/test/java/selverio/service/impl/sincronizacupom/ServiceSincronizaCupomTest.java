/*
 * Exercises ServiceSincronizaCupom's terminal operations. These cover listing open pre-sales,
 * closing or refusing consumption-card orders, sending a pre-sale and marking it done, and sending
 * rows changed since the last sync. They also cover turning card orders into a pre-sale and
 * reading and saving XML rows from the terminal, including readings X and closings Z with their
 * fiscal books and postings. Each test starts from SETUP, written after statements taken from
 * ServiceSaldoEstProprioTest through naFaixa, and CLEANUP removes the rows afterwards. The nested
 * ServiceSql writes statements and reads values back through the service, so every check looks at
 * what was stored.
 */
package selverio.service.impl.sincronizacupom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ControleCaixaFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.service.impl.sincronizacupom.model.WebResCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebResCupomInfoCartaoCons;
import selverio.service.impl.sincronizacupom.model.WebResCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebSolCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebResCupomPreVenda;
import selverio.service.impl.sincronizacupom.model.WebSolCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebSolCupomPreVenda;
import selverio.service.impl.sincronizacupom.model.WebSolDadosSincronizar;
import selverio.start.MentorStart;

/**
 * Terminal synchronisation of pre-sales and consumption cards on rows the test stores on the
 * Firebird database set up by scripts/setup-db.sh: an open pre-sale (number 81, client with CNPJ) and
 * a finished one of a company, two orders on consumption card CARTAO991491 (one at zero, one still
 * owing 7), and a cash control.
 */
public class ServiceSincronizaCupomTest {

    /**
     * Runs the given statements inside the service transaction, or reads one number.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each String of the sql attribute as a native update, in list order.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Returns every row of one native query; for the one-column selects used here, that is a
         * list of single values.
         */
        public Object lerLista(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }

        /**
         * Returns the single result of one native query: null when no row matches, and an
         * exception when more than one does.
         */
        public Object ler(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).uniqueResult();
        }
    }

    /**
     * In SETUP, order 991491 has every amount at 0, while order 991492 has a total and gross total
     * of 7; both start with status_pedido 0.
     */
    private static final String PEDIDO = "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, "
            + "valor_acrescimo, valor_desconto, valor_total, valor_total_bruto, status_pedido, id_empresa) values ";

    /**
     * In SETUP, pre-sale 991491 is number 81, not realizado, with total 42.5. Pre-sale 991492 is
     * number 82, realizado 1, with total 10. Both belong to company 991491 and use the company's
     * own person as pessoa.
     */
    private static final String PRE_VENDA = "insert into pre_venda_cp_fiscal (id_pre_venda_cp_fiscal, data_atualizacao, data_cadastro, nr_pre_venda, realizado, "
            + "valor_desconto, valor_total, id_empresa, id_pessoa) values ";

    /**
     * Parents are inserted before children. The item's 2 x 20, less discount 1, plus addition 3.5,
     * gives 42.5, which equals pre-sale 991491's total. The item refers to product 986001, which
     * SETUP does not insert itself. Pre-sale 991492's data_atualizacao is set far beyond the
     * ultimaSincronia of the sync test.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, cnpj, data_atualizacao) values (991491, '11222333000181', current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991491, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991491, 1, current_date, 0, 'EMPRESA SINC CUPOM', 991491, 991491)",
        "insert into empresa (id_emp, id_pessoa) values (991491, 991491)",
        PRE_VENDA + "(991491, current_timestamp, current_date, 81, 0, 0, 42.5, 991491, 991491)",
        PRE_VENDA + "(991492, current_timestamp, current_date, 82, 1, 0, 10, 991491, 991491)",
        PEDIDO + "(991491, current_timestamp, current_date, current_date, 0, 0, 0, 0, 0, 0, 0, 991491)",
        PEDIDO + "(991492, current_timestamp, current_date, current_date, 0, 0, 0, 0, 7, 7, 0, 991491)",
        "insert into cartoes_consumo (id_cartoes_consumo, ativo, numero_cartao) values (991491, 1, 'CARTAO991491')",
        "update pedido_comercio set id_cartao_consumo = 991491, id_cliente = 991491 where id_pedido_comercio between 991491 and 991492",
        "update pre_venda_cp_fiscal set data_atualizacao = '2099-01-01 10:00:00' where id_pre_venda_cp_fiscal = 991492",
        "insert into controle_caixa_fiscal (id_controle_caixa_fiscal, data_abertura, data_atualizacao, valor_cartao_debito, valor_cheque_inf, valor_diferenca_dinheiro, "
            + "valor_dinheiro_inf, valor_reman_caixa, valor_suprimento, valor_tef_credito_inf) values (991491, current_timestamp, current_timestamp, 0, 0, 0, 0, 0, 0, 0)",
        "insert into item_pre_venda_cp_fiscal (id_item_pre_venda_cp_fiscal, percentual_desconto_atacado, quantidade, valor_unitario, valor_total, valor_desconto, "
            + "valor_acrescimo, id_pre_venda_cp_fiscal, id_produto) values (986001, 0, 2, 20, 42.5, 1, 3.5, 991491, 986001)"
    };

    /**
     * Children are deleted before parents. First go the posting and book rows that saving a
     * closing Z creates, then the CUPOM rows of printer 975101, then the SETUP rows. Pre-sales are
     * deleted by company, so pre-sales of company 991491 outside the fixed ids are removed too.
     */
    private static final String[] CLEANUP = {
        "delete from item_pre_venda_cp_fiscal where id_item_pre_venda_cp_fiscal = 986001",
        "delete from lancamento where id_lote_contabil in (select id_lote_contabil from reducao_z where id_impressora_fiscal = 975101)",
        "delete from reducao_z_livros_fiscais where id_reducao_z in (select id_reducao_z from reducao_z where id_impressora_fiscal = 975101)",
        "delete from reducao_z where id_impressora_fiscal = 975101",
        "delete from lote_contabil where id_grupo_empresa = 975101",
        "delete from empresa_contabilidade where id_empresa_contabilidade = 975101",
        "delete from livro_fiscal where id_empresa = 991491",
        "delete from leitura_x where id_impressora_fiscal = 975101",
        "delete from item_cupom_fiscal where id_item_cp_fiscal between 975101 and 975104",
        "delete from cupom_fiscal where id_cupom_fiscal = 975101",
        "delete from cupom where id_cupom = 975101",
        "delete from tributacao_item_produto where id_trib_item_prod between 975101 and 975103",
        "delete from tributacao_item where id_trib_item between 975101 and 975103",
        "delete from tipo_tributacao_item_cp_f where id_tipo_tributacao_item_cp_f between 975101 and 975103",
        "delete from incidencia_icms where id_incidencia_icms = 975101",
        "delete from incidencia_ipi where id_incidencia_ipi = 975101",
        "delete from cfop where id_cfop = 975101",
        "delete from opcoes_cupom_fiscal where id_opcoes_cp_fiscal = 975101",
        "delete from plano_conta where id_plano_conta = 975101",
        "delete from impressora_fiscal where id_impressora_fiscal = 975101",
        "delete from pedido_comercio where id_pedido_comercio between 991491 and 991492",
        "delete from pre_venda_cp_fiscal where id_empresa = 991491",
        "delete from cartoes_consumo where id_cartoes_consumo = 991491",
        "delete from controle_caixa_fiscal where id_controle_caixa_fiscal = 991491",
        "delete from empresa where id_emp = 991491",
        "delete from empresa_dados where id_empresa_dados = 975101",
        "delete from grupo_empresa where id_grupo_empresa = 975101",
        "delete from pessoa where id_pessoa = 991491",
        "delete from endereco where id_endereco = 991491",
        "delete from complemento where id_complemento = 991491"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // This test's own cleanup runs before the borrowed one because its item row refers to
        // product 986001. For the same reason, the borrowed setup runs before SETUP.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "98600"));
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "98600"));
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "98600"));
    }

    @Test
    void openPreSalesOfTheCompanyWithTheirClient() throws Exception {
        WebSolCupomInfoPreVendasAbertas sol = new WebSolCupomInfoPreVendasAbertas();
        sol.setIdEmpresa(991491L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("webSolPreVenda", sol);
        List<WebResCupomInfoPreVendasAbertas> abertas = (List<WebResCupomInfoPreVendasAbertas>) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.GET_DADOS_PRE_VENDAS_ABERTAS);
        // Only pre-sale 81 is open, since 82 is marked realizado.
        assertEquals(1, abertas.size());
        assertEquals(81L, abertas.get(0).getNumeroPreVenda());
        assertEquals(42.5, abertas.get(0).getValorTotal(), 0.0001);
        assertEquals("EMPRESA SINC CUPOM", abertas.get(0).getNomeCliente());
        // The client name and CNPJ come from pessoa 991491 and its complemento.
        assertEquals("11222333000181", abertas.get(0).getCnpj());
    }

    @Test
    void cardsAtZeroAreClosedAndACardStillOwingIsRefused() throws Exception {
        // Order 991491 has a total of 0, so it is closed and its status_pedido goes from 0 to 1.
        new ServiceSincronizaCupom().execute(cartao(991491L), ServiceSincronizaCupom.SOLICITA_FINALIZA_CARTOES_ZERADOS);
        assertEquals(1, ((Number) ler("select status_pedido from pedido_comercio where id_pedido_comercio = 991491")).intValue());

        // Order 991492 still owes 7, so the call fails with a message naming the order id, and the
        // order's status stays 0.
        ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceSincronizaCupom().execute(cartao(991492L), ServiceSincronizaCupom.SOLICITA_FINALIZA_CARTOES_ZERADOS));
        assertTrue(ex.getMessage().contains("991492"), ex.getMessage());
        assertEquals(0, ((Number) ler("select status_pedido from pedido_comercio where id_pedido_comercio = 991492")).intValue());
    }

    @Test
    void preSaleIsSentToTheTerminalMarkedDoneAndChangedRowsAreSent() throws Exception {
        WebSolCupomPreVenda sol = new WebSolCupomPreVenda();
        sol.setIdPreVenda(991491L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("webSolPreVenda", sol);
        // The same object is stored under both attribute names, and the request is reused for
        // SET_PRE_VENDA_REALIZADO and the sync below.
        request.setAttribute("webSolCupomPreVenda", sol);
        WebResCupomPreVenda pre = (WebResCupomPreVenda) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.GET_DADOS_PRE_VENDA);
        assertEquals(81L, pre.getNumeroPreVenda());
        assertEquals(42.5, pre.getValorTotal(), 0.0001);
        assertEquals(991491L, pre.getIdentificadorPessoa());
        // its item, with the product the terminal sells
        WebResCupomPreVenda.ItemPreVendaCupomFiscal item = pre.getItens().get(0);
        // Joining the fields into one string lets a single assertion show every amount of the
        // item.
        assertEquals("986001 2.0 20.0 42.5 1.0 3.5", item.getIdProduto() + " " + item.getQuantidade() + " " + item.getValorUnitario() + " " + item.getValorTotal() + " "
                + item.getValorDesconto() + " " + item.getValorAcrescimo());
        WebResCupomGerPreVendaPedCom res = (WebResCupomGerPreVendaPedCom) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SET_PRE_VENDA_REALIZADO);
        assertEquals(81L, res.getNumeroPreVenda());
        // Marking the pre-sale done writes realizado 1 to its row.
        assertEquals(1, ((Number) ler("select realizado from pre_venda_cp_fiscal where id_pre_venda_cp_fiscal = 991491")).intValue());

        WebSolDadosSincronizar dados = new WebSolDadosSincronizar();
        // Maps two pre-sale fields to the terminal columns NR and VALOR, with dataAtualizacao as
        // the change flag; each returned row is an Object[] in field order.
        dados.setXmlConfi("<entidade name='selverio.model.vo.PreVendaCupomFiscal' flag_name='dataAtualizacao'>"
                + "<field name='nrPreVenda' column_cupom='NR'/><field name='valorTotal' column_cupom='VALOR'/></entidade>");
        // Months count from 0 in GregorianCalendar. Pre-sale 81 is not sent even though it was
        // just marked done; only 82, whose data_atualizacao lies after this cut-off, comes back,
        // as [82, 10.0].
        dados.setUltimaSincronia(new GregorianCalendar(2098, 11, 31).getTime());
        dados.setNrMaximoRegistros(10);
        request.setAttribute("solicitacao", dados);
        HashMap h = (HashMap) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.GET_DADOS_REQUISICAO_ENVIO_DADOS_CUPOM);
        List<Object[]> linhas = (List<Object[]>) h.get("data");
        assertEquals(1, linhas.size());
        assertEquals(List.of(82L, 10.0), List.of(linhas.get(0)));
    }

    @Test
    void ordersOfAConsumptionCardBecomeAPreSale() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idEmpresa", 991491L);
        request.setAttribute("nrCartao", "CARTAO991491");
        List<WebResCupomInfoCartaoCons> abertos = (List) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SOLICITA_INFO_CARTAO_CONSUMO);
        // Both orders on the card are open, including the one at 0.
        assertEquals(2, abertos.size());
        // Picks the order that still owes, 991492, with total 7.
        WebResCupomInfoCartaoCons devendo = abertos.stream().filter(c -> c.getValorTotal() > 0).findFirst().get();
        assertEquals(991492L, devendo.getIdPedidoComercio());
        assertEquals("11222333000181", devendo.getCnpj());
        WebSolCupomGerPreVendaPedCom sol = new WebSolCupomGerPreVendaPedCom();
        sol.setCartoesConsumo(List.of(devendo));
        request.setAttribute("webSolGerPreVenda", sol);
        // Generating the pre-sale closes the order with status 1, stores the new pre-sale's id on
        // it, and gives the pre-sale pessoa 991491.
        WebResCupomGerPreVendaPedCom res = (WebResCupomGerPreVendaPedCom) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.GERAR_PRE_VENDA_FROM_PEDIDO_COMERCIO);
        assertEquals(res.getIdPreVenda().longValue(), ((Number) ler("select id_pre_venda_cupom_fiscal from pedido_comercio where id_pedido_comercio = 991492 and status_pedido = 1")).longValue());
        assertEquals(991491L, ((Number) ler("select id_pessoa from pre_venda_cp_fiscal where id_pre_venda_cp_fiscal = " + res.getIdPreVenda())).longValue());
        // Afterwards, only order 991491 remains open on the card.
        assertEquals(1, ((List) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SOLICITA_INFO_CARTAO_CONSUMO)).size());
    }

    @Test
    void dataSentByTheTerminalIsReadOntoTheStoredRowAndSaved() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // The stored row is found through the search element, identificador 991491 as a Long, and
        // only valorSuprimento is set on it.
        request.setAttribute("mensagem", "<rows class='selverio.model.vo.ControleCaixaFiscal'><row><search>"
                + "<c field='identificador' value='991491' class='java.lang.Long'/></search><field name='valorSuprimento' value='12.5'/></row></rows>");
        List objetos = (List) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.PROCESSAR_DADOS_VINDOS_CUPOM);
        assertEquals(991491L, ((ControleCaixaFiscal) objetos.get(0)).getIdentificador());
        assertEquals(12.5, ((ControleCaixaFiscal) objetos.get(0)).getValorSuprimento(), 0.0001);
        request.setAttribute("objects", objetos);
        // The objects from PROCESSAR are passed back as the objects attribute. SALVAR returns true
        // and leaves 12.5 in the stored row.
        assertTrue((Boolean) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SALVAR_DADOS_VINDOS_CUPOM));
        assertEquals(12.5, ((Number) ler("select valor_suprimento from controle_caixa_fiscal where id_controle_caixa_fiscal = 991491")).doubleValue(), 0.0001);
    }

    /**
     * Item insert prefix: cofins, pis, cancelled and discount are 0, and the CFOP, both incidences
     * and the coupon are 975101. Each use appends the item id, ICMS rate, final value, ICMS amount
     * and tributacao_item_produto id.
     */
    private static final String ITEM = "insert into item_cupom_fiscal (aliq_cofins, aliq_pis, cancelado, valor_desconto, id_cfop, id_incidencia_icms, id_incidencia_ipi, "
            + "id_cupom_fiscal, id_item_cp_fiscal, aliquota_icms, valor_final, vlr_icms, id_tributacao_item_produto) values (0, 0, 0, 0, 975101, 975101, 975101, 975101, ";

    /** A coupon of 10 March on printer 975101: items of 10 and 20 taxed (TT) at 18%, one of 5 exempt (II), one of 7 under substitution (FF). */
    private static final String[] CUPOM = {
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (975101, current_timestamp, current_date, 'ECF 975101')",
        "insert into plano_conta (id_plano_conta, codigo, descricao, marca) values (975101, '9751010001', 'RECEITA 975101', 1)",
        "insert into opcoes_cupom_fiscal (id_opcoes_cp_fiscal, limite_perc_desconto, id_empresa, id_plano_conta_receita_red_z, id_plano_conta_reducao_z) "
            + "values (975101, 0, 991491, 975101, 975101)",
        "insert into cfop (id_cfop, codigo, descricao) values (975101, '9.975', 'CFOP 975101')",
        "insert into incidencia_icms (id_incidencia_icms, calcula_icms, codigo, descricao, calcula_icms_st) values (975101, 1, 'Z9', 'INCIDENCIA 975101', 0)",
        "insert into incidencia_ipi (id_incidencia_ipi, calcula_ipi, codigo, descricao) values (975101, 0, 'Z9', 'INCIDENCIA IPI 975101')",
        "insert into tipo_tributacao_item_cp_f (id_tipo_tributacao_item_cp_f, sigla, descricao) values (975101, 'TT', 'TRIBUTADO 975101')",
        "insert into tipo_tributacao_item_cp_f (id_tipo_tributacao_item_cp_f, sigla, descricao) values (975102, 'II', 'ISENTO 975101')",
        "insert into tipo_tributacao_item_cp_f (id_tipo_tributacao_item_cp_f, sigla, descricao) values (975103, 'FF', 'SUBSTITUICAO 975101')",
        "insert into tributacao_item (id_trib_item, descricao, id_tipo_tributacao_item_cp_f) values (975101, 'TRIB 975101', 975101)",
        "insert into tributacao_item (id_trib_item, descricao, id_tipo_tributacao_item_cp_f) values (975102, 'TRIB 975102', 975102)",
        "insert into tributacao_item (id_trib_item, descricao, id_tipo_tributacao_item_cp_f) values (975103, 'TRIB 975103', 975103)",
        "insert into tributacao_item_produto (id_trib_item_prod, id_tributacao_item) values (975101, 975101)",
        "insert into tributacao_item_produto (id_trib_item_prod, id_tributacao_item) values (975102, 975102)",
        "insert into tributacao_item_produto (id_trib_item_prod, id_tributacao_item) values (975103, 975103)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (975101, '2026-03-10', 1, 975101)",
        "insert into cupom_fiscal (id_cupom_fiscal, cancelado, valor_cofins, valor_prev_impostos, id_cupom) values (975101, 0, 0, 0, 975101)",
        "insert into grupo_empresa (id_grupo_empresa, descricao) values (975101, 'GRUPO 975101')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) "
            + "values (975101, 0, 1, current_timestamp, current_date, 975101)",
        "update empresa set id_empresa_dados = 975101 where id_emp = 991491",
        "insert into empresa_contabilidade (id_empresa_contabilidade, crc_contador, gerar_lanc_cupons, id_empresa) values (975101, 'CRC', 1, 991491)",
        ITEM + "975101, 18, 10, 1.8, 975101)", ITEM + "975102, 18, 20, 3.6, 975101)", ITEM + "975103, 0, 5, 0, 975102)", ITEM + "975104, 0, 7, 0, 975103)"
    };

    @Test
    void readingsXAndZSentByTheTerminalAreSavedTheZWithItsBooksPerTaxation() throws Exception {
        // CUPOM is stored only for this test. CLEANUP removes its rows and whatever saving the
        // closing Z creates for printer 975101.
        sql(CUPOM);
        CoreRequestContext request = new CoreRequestContext();
        // Links the row's impressoraFiscal to the stored printer, found by identificador 975101.
        String impressora = "<field name='impressoraFiscal' isEntity='true' fieldToCompare='identificador' value='975101'/>";
        request.setAttribute("mensagem", "<rows class='selverio.model.vo.LeituraX'><row><field name='identificador' value='975101'/><field name='nrCOO' value='975101'/>" + impressora + "</row></rows>");
        // Copied into an ArrayList so the closing Z batch can be appended and both batches saved
        // by one SALVAR call.
        List objetos = new ArrayList((List) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.PROCESSAR_DADOS_VINDOS_CUPOM));
        request.setAttribute("mensagem", "<rows class='selverio.model.vo.ReducaoZ'><row><field name='dataEmissao' value='10/03/2026 10:00:00'/>" + impressora
                + "<field name='empresa' isEntity='true' fieldToCompare='identificador' value='991491'/><field name='contadorCRZ' value='7'/>"
                + "<field name='valorVendaBruta' value='40'/><field name='valorDescontoICMS' value='5'/></row></rows>");
        objetos.addAll((List) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.PROCESSAR_DADOS_VINDOS_CUPOM));
        request.setAttribute("objects", objetos);
        // In the taxed book, 10 + 20 = 30 and ICMS is 1.8 + 3.6 = 5.4, read as 54. In the other
        // book, 5 exempt plus 7 substitution gives 12. The posting is the gross sale of 40 less
        // the ICMS discount of 5, which is 35, and its history carries contadorCRZ 7.
        assertTrue((Boolean) new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SALVAR_DADOS_VINDOS_CUPOM));
        assertEquals(975101, ((Number) ler("select nr_coo from leitura_x where id_impressora_fiscal = 975101")).intValue());
        // total, taxed, exempt, other, ICMS x 10 and rate of each book; the exempt and substitution rows share CFOP, incidences
        // and rate, so they make one book
        assertEquals(List.of("12 0 5 7 0 0", "30 30 0 0 54 18"), lerLista("select cast(l.valor_total as integer) || ' ' || cast(l.valor_icms_tributado as integer) || ' ' "
                + "|| cast(l.valor_icms_isento as integer) || ' ' || cast(l.valor_icms_outros as integer) || ' ' || cast(l.valor_icms * 10 as integer) || ' ' || cast(l.aliquota_icms as integer) from reducao_z z "
                + "join reducao_z_livros_fiscais r on r.id_reducao_z = z.id_reducao_z join livro_fiscal l on l.id_livro_fiscal = r.id_livro_fiscal "
                + "where z.id_impressora_fiscal = 975101 and z.id_plano_conta = 975101 and l.id_plano_conta = 975101 order by l.valor_total"));
        // the company posts its coupons: the day's net sales go from the costs to the revenue account
        assertEquals(List.of("35 975101 975101 Vendas da Reducao Z nr. 7 de 10/03/2026"), lerLista("select cast(l.valor as integer) || ' ' || l.id_plano_conta_deb "
                + "|| ' ' || l.id_plano_conta_cred || ' ' || l.historico from reducao_z z join lancamento l on l.id_lote_contabil = z.id_lote_contabil "
                + "where z.id_impressora_fiscal = 975101"));
        // a closing the terminal sent without its date, or a reading X without the terminal's id, is refused
        request.setAttribute("mensagem", "<rows class='selverio.model.vo.ReducaoZ'><row>" + impressora
                + "<field name='empresa' isEntity='true' fieldToCompare='identificador' value='991491'/></row></rows>");
        // A closing Z without dataEmissao still passes PROCESSAR, and SALVAR then refuses it with
        // a message starting Data de Emiss.
        request.setAttribute("objects", new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.PROCESSAR_DADOS_VINDOS_CUPOM));
        ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SALVAR_DADOS_VINDOS_CUPOM));
        assertTrue(ex.getMessage().startsWith("Data de Emiss"), ex.getMessage());
        // A reading X without identificador also passes PROCESSAR, and saving it fails with a
        // general message.
        request.setAttribute("mensagem", "<rows class='selverio.model.vo.LeituraX'><row><field name='nrCOO' value='975102'/>" + impressora + "</row></rows>");
        request.setAttribute("objects", new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.PROCESSAR_DADOS_VINDOS_CUPOM));
        ex = assertThrows(ExceptionService.class, () -> new ServiceSincronizaCupom().execute(request, ServiceSincronizaCupom.SALVAR_DADOS_VINDOS_CUPOM));
        assertEquals("Erro ao salvar as Leituras X.", ex.getMessage());
    }

    /**
     * Builds a request whose webSolicitacao carries one card entry with only the order id set;
     * that is all SOLICITA_FINALIZA_CARTOES_ZERADOS is given here.
     */
    private static CoreRequestContext cartao(Long idPedido) {
        WebResCupomInfoCartaoCons c = new WebResCupomInfoCartaoCons();
        c.setIdPedidoComercio(idPedido);
        WebSolCupomGerPreVendaPedCom sol = new WebSolCupomGerPreVendaPedCom();
        sol.setCartoesConsumo(List.of(c));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("webSolicitacao", sol);
        return request;
    }

    /**
     * The whole result list of the select, read through the service.
     */
    private static List lerLista(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return (List) new ServiceSql().execute(r, "lerLista");
    }

    /**
     * The one value of the select, or null when no row matches.
     */
    private static Object ler(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return new ServiceSql().execute(r, "ler");
    }

    /**
     * List.of throws a NullPointerException on a null element, so a null statement fails before
     * anything runs.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
