package selverio.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.JasperPrint;
import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Expedicao;
import selverio.model.vo.GrupoDeSituacoes;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesVendas;
import selverio.model.vo.Pedido;
import selverio.model.vo.RotaClientePedido;
import selverio.model.vo.RotaClientePedidoPedido;
import selverio.model.vo.SituacaoPedidos;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedido;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Orders stored on the Firebird database, read through the service's execute: situation, child
 * orders, orders of a billing unit not yet invoiced, commission and observation data of the
 * order an expedition ships.
 */
public class ServicePedidoTest {

    static final String PEDIDO = "insert into pedido (id_pedido, data_atualizacao, data_cadastro, data_emissao, data_previsao_saida, nr_total_itens, perc_desconto, "
            + "perc_desp_acessorio, perc_frete, perc_seguro, qtde_total_itens, valor_banco_credito, valor_desconto, valor_desp_acessorio, valor_frete, valor_seguro, "
            + "valor_total, valor_total_bruto, valor_total_custo, id_empresa, id_natureza_operacao, id_pedido_pai, id_situacao_pedido, id_unidade_fat_cliente, "
            + "perc_comissao, codigo_pedido, observacao, id_condicoes_pagamento, cond_pag_mut) values ";
    static final String ITEM = "insert into item_pedido (id_item_pedido, perc_comissao, perc_desconto, perc_desp_acessoria, perc_frete, perc_seguro, quantidade_total, "
            + "valor_banco_de_credito, valor_custo, valor_desconto, valor_desp_acessoria, valor_fabrica, valor_frete, valor_seguro, valor_total, valor_total_bruto, "
            + "valor_unitario, id_pedido) values ";

    static final String COND = "insert into condicoes_pagamento (id_condicoes_pagamento, data_atualizacao, data_cadastro, entrada, nome, numero_dias_vencimento, "
            + "numero_parcelas, valor_minimo_parcela, id_empresa) values ";

    static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991581, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991581, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991581, 1, current_date, current_timestamp, 0, 'EMPRESA PEDIDOS', 991581, 991581)",
        "insert into empresa (id_emp, id_pessoa) values (991581, 991581)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (991581, 1, current_timestamp, current_date, 'NAT PEDIDOS', 1, '1', 0, 991581)",
        "insert into situacao_pedidos (id_situacao_pedidos, data_cadastro, data_atualizacao, descricao, cancelar_titulos) values (991581, current_date, current_timestamp, 'SIT PEDIDOS 15', 0)",
        "insert into situacao_pedidos (id_situacao_pedidos, data_cadastro, data_atualizacao, descricao, cancelar_titulos) values (991582, current_date, current_timestamp, 'SIT CANCELA 15', 1)",
        COND + "(991581, current_timestamp, current_date, 0, 'A VISTA 15', 0, 1, 0, 991581)",
        COND + "(991582, current_timestamp, current_date, 0, 'DUAS VEZES 15', 30, 2, 0, 991581)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao) values (991581, current_timestamp, 'UNIDADE PEDIDOS')",
        PEDIDO + "(991581, current_timestamp, current_date, '2026-03-10', current_date, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 100, 0, 991581, 991581, null, 991581, 991581, 0, 1, null, 991581, '1')",
        PEDIDO + "(991582, current_timestamp, current_date, '2026-03-12', current_date, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 50, 0, 991581, 991581, 991581, 991582, 991581, 0, 2, null, 991581, '1')",
        PEDIDO + "(991583, current_timestamp, current_date, '2026-04-02', current_date, 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 300, 300, 0, 991581, 991581, null, 991581, 991581, 7.5, 3, 'ENTREGAR PELA MANHA', 991582, '2')",
        ITEM + "(991581, 5, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 100, 100, 100, 991583)",
        ITEM + "(991582, 10, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 200, 200, 100, 991583)",
        "insert into grupo_de_situacoes (id_grupo_de_situacoes, data_atualizacao, descricao, id_empresa) values (991581, current_timestamp, 'GRUPO ROTA', 991581)",
        "insert into grupo_de_situacoes_grupo (id_grupo_de_situacoes_grupo, id_grupo_de_situacoes, id_situacao_pedidos) values (991581, 991581, 991581)",
        "insert into expedicao (id_expedicao, data_cadastro, id_pedido) values (991583, current_date, 991583)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa, id_expedicao) values (991583, current_date, current_date, '1', 991581, 991583)"
    };

    static final String[] CLEANUP = {
        "delete from nota_propria where id_nota_propria = 991583",
        "delete from expedicao where id_expedicao = 991583",
        "delete from item_pedido where id_item_pedido in (991581, 991582)",
        "delete from rota_cliente_pedido_pedido where id_pedido between 991581 and 991583",
        "delete from rota_cliente_pedido where id_empresa = 991581",
        "delete from grupo_de_situacoes_grupo where id_grupo_de_situacoes_grupo = 991581",
        "delete from grupo_de_situacoes where id_grupo_de_situacoes = 991581",
        "delete from pedido where id_pedido = 991582",
        "delete from pedido where id_pedido in (991581, 991583)",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991581",
        "delete from situacao_pedidos where id_situacao_pedidos in (991581, 991582)",
        "delete from condicoes_pagamento where id_condicoes_pagamento in (991581, 991582)",
        "delete from natureza_operacao where id_natureza_operacao = 991581",
        "delete from empresa where id_emp = 991581",
        "delete from pessoa where id_pessoa = 991581",
        "delete from endereco where id_endereco = 991581",
        "delete from complemento where id_complemento = 991581"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        ServiceSql.run(CLEANUP);
        ServiceSql.run(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceSql.run(CLEANUP);
    }

    static List<Long> ids(Object pedidos) {
        List<Long> ids = new ArrayList<Long>();
        for (Object p : (List) pedidos) {
            ids.add(((Pedido) p).getIdentificador());
        }
        return ids;
    }

    static Expedicao expedicao() throws Exception {
        Expedicao e = new Expedicao();
        e.setPedido(ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991583L));
        return e;
    }

    @Test
    void situationAndChildOrdersOfAnOrder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPedido", 991581L);
        HashMap info = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_INFO_SIT_PEDIDO_MOBILE);
        assertEquals(991581L, info.get("ID_SITUACAO_PEDIDO"));
        assertEquals("SIT PEDIDOS 15", info.get("DESCRICAO_SITUACAO"));
        assertEquals(Arrays.asList(991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_PEDIDO_FILHOS)));
        assertEquals(Arrays.asList(991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_VALORES_PRODUTO_ITEM_PEDIDO)));
        r.setAttribute("idPedido", 991582L);
        assertEquals(new ArrayList(), new ServicePedido().execute(r, ServicePedido.FIND_PEDIDO_FILHOS));
    }

    @Test
    void ordersOfTheBillingUnitNotYetInvoiced() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("unidadeFatCliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOUnidadeFatCliente(), 991581L));
        assertEquals(Arrays.asList(991581L, 991582L), ids(new ServicePedido().execute(r, ServicePedido.FIND_PEDIDOS_NAO_FATURADOS_CLIENTE)));
    }

    @Test
    void commissionAndObservationOfTheShippedOrder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("expedicao", expedicao());
        HashMap h = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_DADOS_COMISSAO_REP);
        assertEquals(7.5, (Double) h.get("PERC_COMISSAO"), 0.001);
        assertEquals(25.0, ((Number) h.get("VALOR_COMISSAO")).doubleValue(), 0.001);

        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.setExpedicao(expedicao());
        r.setAttribute("nota", nf);
        h = (HashMap) new ServicePedido().execute(r, ServicePedido.FIND_DADOS_PEDIDOS_OBS);
        assertEquals(991583L, h.get("ID_PEDIDO"));
        assertEquals("ENTREGAR PELA MANHA", h.get("OBSERVACAO_PEDIDO"));
        // An invoice without expedition has no order data.
        r.setAttribute("nota", new NotaFiscalPropria());
        assertEquals(new HashMap(), new ServicePedido().execute(r, ServicePedido.FIND_DADOS_PEDIDOS_OBS));
    }

    @Test
    void ordersByPaymentConditionWithTheirShareOfTheTotal() throws Exception {
        ServiceSql.report("mercado/gestaovendas/pedido/listagens/listagempedidoscondpag/LISTAGEM_PEDIDOS_POR_CONDICAO_PAGAMENTO.jasper",
                "CONDICAO_PAG", "PARCELAS", "VALOR_TOTAL", "PERCENTUAL");
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
            r.setAttribute("DATA_FINAL", DateUtil.strToDate("30/04/2026"));
            r.setAttribute("EMPRESA", ServiceSql.find(CoreDAOFactory.getInstance().getDAOEmpresa(), 991581L));
            r.setAttribute("TIPO_DATA", (short) 0);
            r.setAttribute("ORDENACAO", (short) 0);
            // The order of the cancelling situation stays out.
            assertEquals(Arrays.asList("A VISTA 15", "1", "100.0", "0.25", "DUAS VEZES 15", "2", "300.0", "0.75"),
                    ServiceSql.texts((JasperPrint) new ServicePedido().execute(r, ServicePedido.LISTAGEM_PEDIDOS_POR_CONDICOES_PAGAMENTO)));
            r.setAttribute("ORDENACAO", (short) 2);
            r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
            assertEquals(Arrays.asList("A VISTA 15", "1", "100.0", "1.0"),
                    ServiceSql.texts((JasperPrint) new ServicePedido().execute(r, ServicePedido.LISTAGEM_PEDIDOS_POR_CONDICOES_PAGAMENTO)));
        } finally {
            ServiceSql.dropReport();
        }
    }

    @Test
    void routeOfOrdersSavedWithTheRouteSituationAndFound() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", ServiceSql.find(CoreDAOFactory.getInstance().getDAOEmpresa(), 991581L));
        r.setAttribute("grupoSitPedidos", ServiceSql.get(GrupoDeSituacoes.class, 991581L));
        r.setAttribute("filtrarData", (short) 0);
        assertEquals(Arrays.asList(991581L, 991583L), ids(new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_PEDIDOS_POR_FILTROS)));
        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("tipoData", (short) 0);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        assertEquals(Arrays.asList(991581L), ids(new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_PEDIDOS_POR_FILTROS)));

        // Saving the route puts its orders not yet shipped in the route situation.
        Pedido pedido = ServiceSql.find(CoreDAOFactory.getInstance().getDAOPedido(), 991582L);
        pedido.setExpedicao(new ArrayList());
        RotaClientePedido rota = new RotaClientePedido();
        rota.setEmpresa(pedido.getEmpresa());
        RotaClientePedidoPedido rp = new RotaClientePedidoPedido();
        rp.setPedido(pedido);
        rp.setRotaClientePedido(rota);
        rota.setRotaClientePedidoPedido(new ArrayList(Arrays.asList(rp)));
        OpcoesVendas opcoes = new OpcoesVendas();
        opcoes.setAtualizarDadosPedRotaPed((short) 1);
        opcoes.setSituacaoPedidosRota(ServiceSql.get(SituacaoPedidos.class, 991581L));
        r.setAttribute("rota", rota);
        r.setAttribute("opcoesVendas", opcoes);
        Long id = ((RotaClientePedido) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.SALVAR_ROTA_GERAR_BONIFICACAO)).getIdentificador();
        assertEquals(Arrays.asList(991581L), ServiceSql.longs("select id_situacao_pedido from pedido where id_pedido = 991582"));

        r.setAttribute("situacaoPedido", opcoes.getSituacaoPedidosRota());
        r.setAttribute("filtrarData", (short) 0);
        assertEquals(id, ((RotaClientePedido) ((List) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_ROTA_POR_PEDIDO)).get(0)).getIdentificador());
        r.setAttribute("pedido", pedido);
        assertEquals(id, ((RotaClientePedidoPedido) new ServiceRotaClientePedido().execute(r, ServiceRotaClientePedido.FIND_ROTA_CLIENTE_PEDIDO_PEDIDO_POR_PEDIDO))
                .getRotaClientePedido().getIdentificador());
    }
}
