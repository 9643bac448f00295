package selverio.service.impl.listagensfaturamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.JasperPrint;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.listagemclientessemgiro.ServiceListagemClientesSemGiro;
import selverio.service.impl.listagemcteporcidade.ServiceListagemCtePorCidade;
import selverio.service.impl.listagemcteporfatura.ServiceListagemCtePorFatura;
import selverio.service.impl.listagemcteporrepresentante.ServiceListagemCtePorRepresentante;
import selverio.service.impl.listagemcteporuf.ServiceListagemCtePorUf;
import selverio.service.impl.pedido.ServicePedido;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.rotaentregaprodutos.ServiceRotaEntregaProdutos;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The sales and CT-e listings run through the services' execute with every filter the screen
 * sends: their queries resolve on the mapping and database, and a company or representative range
 * that holds nothing gives a report without rows.
 */
public class ServiceListagensVendasTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @AfterEach
    void remove() throws Exception {
        ServiceSql.dropReport();
    }

    /**
     * The screen's filters: flags, breaks and orderings off, ranges 0 and dates in March 2026, unless
     * given; the chosen filter (FILTRAR_x = 1) takes the range 991599 to 991599, which holds nothing.
     */
    private static int linhas(CoreService service, String job, String report, final String filtro) throws Exception {
        ServiceSql.report(report, "CAMPO");
        CoreRequestContext r = new CoreRequestContext() {
            @Override
            public Object getAttribute(String key) {
                Object v = super.getAttribute(key);
                if (v != null || key.equals("NODO") || key.startsWith("UNIDADE_FEDERATIVA") || key.equals("CIDADE") || key.equals("FECHO") || key.equals("INCIDENCIA_ICMS")) {
                    return v;
                }
                if (key.equals("PARAMETROS")) {
                    return new HashMap();
                }
                if (key.startsWith("FILTRAR_")) {
                    return key.equals("FILTRAR_" + filtro) ? (short) 1 : (short) 0;
                }
                if (key.contains("DATA_") && (key.endsWith("INICIAL") || key.endsWith("FINAL") || key.matches(".*_[1-4]"))) {
                    return DateUtil.strToDate(key.contains("INICIAL") ? "01/03/2026" : "31/03/2026");
                }
                if (key.endsWith("INICIAL") || key.endsWith("FINAL") || key.endsWith("FILNAL") || key.equals("NUMERO_CTE")) {
                    return key.startsWith(filtro) || key.startsWith("ID_" + filtro) ? 991599L : 0L;
                }
                return (short) 0;
            }
        };
        return ServiceSql.texts((JasperPrint) service.execute(r, job)).size();
    }

    @Test
    void cteListingsOfAnEmptySelection() throws Exception {
        assertEquals(0, linhas(new ServiceListagemCtePorCidade(), ServiceListagemCtePorCidade.GERAR_LISTAGEM_CTE_POR_CIDADE,
                "transportador/relatorios/listagemcteporcidade/LISTAGEM_CTE_POR_CIDADE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemCtePorUf(), ServiceListagemCtePorUf.GERAR_LISTAGEM_CTE_POR_UF,
                "transportador/relatorios/listagemcteporuf/LISTAGEM_CTE_POR_UF.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemCtePorFatura(), ServiceListagemCtePorFatura.GERAR_LISTAGEM_CTE_POR_FATURA,
                "transportes/listagens/cteporfatura/LISTAGEM_CTE_FATURA.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemCtePorRepresentante(), ServiceListagemCtePorRepresentante.GERAR_LISTAGEM_CTE_POR_REPRESENTANTE,
                "transportador/relatorios/listagemcteporrepresentante/LISTAGEM_CTE_POR_REPRESENTANTE.jasper", "REPRESENTANTE"));
    }

    @Test
    void salesListingsOfAnEmptySelection() throws Exception {
        assertEquals(0, linhas(new ServiceListagensFaturamento(), ServiceListagensFaturamento.GERAR_LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE,
                "mercado/gestaofaturamento/listagens/listagemavendasprodutocliente/LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemClientesSemGiro(), ServiceListagemClientesSemGiro.GERAR_LISTAGEM_CLIENTES_SEM_GIRO,
                "vendas/relatorios/listagemclientessemgiro/LISTAGEM_CLIENTES_SEM_GIRO.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServicePedido(), ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_CLIENTE,
                "mercado/gestaofaturamento/listagens/listagemanaliticovendascliente/LISTAGEM_ANALITICO_VENDAS_POR_CLIENTE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServicePedido(), ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO,
                "mercado/gestaofaturamento/listagens/listagemanaliticovendasproduto/LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO.jasper", "EMPRESA"));
    }

    @Test
    void deliveryRouteOfAReadingWithoutMachines() throws Exception {
        RotaLeituraAtivos rota = new RotaLeituraAtivos();
        rota.setIdentificador(991599L);
        rota.setDataAtualizacao(new Timestamp(0));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("rotaLeitura", rota);
        assertEquals(new ArrayList(), new ServiceRotaEntregaProdutos().execute(r, ServiceRotaEntregaProdutos.FIND_PRODUTOS_POR_ROTA));
    }
}
