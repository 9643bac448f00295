package selverio.service.impl.mentorplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.feriado.ServiceFeriadoTest;

/**
 * The analysis listings, run through execute for the company ServiceFeriadoTest stores, rendered
 * through a one-band report at each listing's path; the company's coupons of 10 February 2026, of
 * the same day a month and a year before, and a cancelled one.
 */
public class ServiceMentorPlusTest {

    static final String[] REMOVE = {
        "delete from cupom_fiscal where id_cupom_fiscal between 998100 and 998199",
        "delete from cupom where id_cupom between 998100 and 998199"
    };

    static String[] cupom(long id, String data, int valor, int cancelado) {
        return new String[] {"cupom|id_cupom=" + id + ",nr_coo=" + id + ",data_movimentacao='" + data + "',id_empresa=998101",
            "cupom_fiscal|id_cupom_fiscal=" + id + ",id_cupom=" + id + ",valor_total=" + valor + ",cancelado=" + cancelado};
    }

    @BeforeAll
    static void store() throws Exception {
        ServiceFeriadoTest.store();
        sql(REMOVE);
        sql(cupom(998101, "2026-02-10", 100, 0));
        sql(cupom(998102, "2026-01-10", 40, 0));
        sql(cupom(998103, "2025-02-10", 25, 0));
        sql(cupom(998104, "2026-02-10", 999, 1));
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
        ServiceFeriadoTest.remove();
    }

    static CoreRequestContext mensal() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-01"));
        r.setAttribute("dataFinal", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-28"));
        r.setAttribute("empresaInicial", 998101L);
        r.setAttribute("empresaFinal", 998101L);
        r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 998101L));
        return r;
    }

    static List<String> listar(String caminho, CoreRequestContext r, String metodo, String... campos) throws Exception {
        return RelatorioTeste.executar(caminho, () -> new ServiceMentorPlus().execute(r, metodo), campos);
    }

    @Test
    void gerarListagemAnaliseVendasMensal() throws Exception {
        List<String> rows = listar("mentorplus/listagens/analisevendamensal/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior");
        // Each day of the month beside the same day of the month and of the year before; the cancelled coupon is left out.
        assertEquals(28, rows.size());
        assertEquals("10|100.0|40.0|25.0", rows.get(9));
        assertEquals("11|0.0|0.0|0.0", rows.get(10));
    }

    /**
     * The other monthly listings on a company without purchases, orders or purchase orders: every
     * day of the month with nothing.
     */
    @Test
    void gerarListagemAnaliseComprasMensal() throws Exception {
        assertSemMovimento(listar("mentorplus/listagens/analisecompramensal/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseVendasMensalPedidos() throws Exception {
        assertSemMovimento(listar("mentorplus/listagens/analisevendamensalpedidos/BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    @Test
    void gerarListagemAnaliseComprasMensalOrdemCompra() throws Exception {
        assertSemMovimento(listar("mentorplus/listagens/analisecompramensalordemcompra/BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA.jasper", mensal(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA, "dia", "valorAtual", "valorMesAnterior", "valorAnoAnterior"));
    }

    static void assertSemMovimento(List<String> rows) {
        assertEquals(28, rows.size());
        for (int dia = 1; dia <= 28; dia++) {
            assertEquals(dia + "|0.0|0.0|0.0", rows.get(dia - 1));
        }
    }

    /**
     * The filters of the ABC listings, each off, with the company's range and the levels A (70%)
     * and B (20%).
     */
    static CoreRequestContext abc() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (String f : new String[] {"DATA", "ESPECIE", "PRODUTO", "SUB_ESPECIE", "SUBESPECIE", "FABRICANTE", "CLIENTE", "RAMO_ATIVIDADE", "REGIAO",
            "REPRESENTANTE", "CLASSIFICACAO"}) {
            r.setAttribute("FILTRAR_" + f, (short) 0);
            r.setAttribute("ID_" + f + "_INICIAL", 0L);
            r.setAttribute("ID_" + f + "_FINAL", 0L);
        }
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("ID_EMPRESA_INICIAL", 998101L);
        r.setAttribute("ID_EMPRESA_FINAL", 998101L);
        r.setAttribute("DATA_INICIAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-01"));
        r.setAttribute("DATA_FINAL", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-28"));
        r.setAttribute("NIVEL_A", 70.0);
        r.setAttribute("NIVEL_B", 20.0);
        r.setAttribute("TIPO_REL", (short) 0);
        r.setAttribute("TIPO_ESTOQUE", (short) 0);
        r.setAttribute("tipoCentroEstoque", (short) 0);
        r.setAttribute("EMPRESA_LOGADA", find(Empresa.class, 998101L));
        return r;
    }

    /**
     * The ABC listings of a company without stock or sales: no rows.
     */
    @Test
    void gerarListagemAnaliseEstoque() throws Exception {
        assertEquals(0, listar("mentorplus/listagens/analiseestoque/BEANS_LISTAGEM_ANALISE_ESTOQUE.jasper", abc(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_ESTOQUE, "NIVEL", "NOME", "VALOR").size());
    }

    @Test
    void gerarListagemAnaliseVendas() throws Exception {
        assertEquals(0, listar("mentorplus/listagens/analisevendasprodutoesp/BEANS_LISTAGEM_ANALISE_VENDAS_PRODUTO_ESP.jasper", abc(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS, "NIVEL", "NOME", "VALOR_TOTAL").size());
    }

    @Test
    void gerarListagemAnaliseVendasCliente() throws Exception {
        assertEquals(0, listar("mentorplus/listagens/analisevendasclienterep/BEANS_LISTAGEM_ANALISE_VENDAS_CLIENTE_REP.jasper", abc(),
                ServiceMentorPlus.GERAR_LISTAGEM_ANALISE_VENDAS_CLIENTE, "NIVEL", "NOME", "VALOR_TOTAL").size());
    }
}
