/*
 * Checks the released-only filter of the open purchase orders listing, using the shared order
 * fixture copied under ids 976000. With FILTRAR_ORDEM_COMPRA_LIBERADA on, the order is absent at
 * first. Once a liberacao_ordem_compra row is stored and linked to it, the order appears with its
 * full quantity still remaining. The test boots itself, clears leftovers before inserting and
 * cleans up in finally.
 */
package selverio.service.impl.listagemordemcomprasabertas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.listagemordemcompraprodutos.ServiceListagemOrdemCompraProdutosTest;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompraTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The open purchase orders: the purchasing tests' open order of 10 units worth 80, stored under ids 976000.
 */
public class ServiceListagemOrdemComprasAbertasTest {

    /** The purchasing tests' rows under this test's ids. */
    private static String[] ids(String[] linhas) {
        // Plain text replacement on every string: "id_fornecedor=960000" becomes
        // "id_fornecedor=976000", and the literal 'U96' becomes 'U976', so the copy shares neither
        // value with the originals.
        return Arrays.stream(linhas).map(l -> l.replace("960000", "976000").replace("'U96'", "'U976'")).toArray(String[]::new);
    }

    private static List<String> listar(CoreRequestContext r) throws Exception {
        return RelatorioTeste.executar("suprimentos/gestaodecompras/listagens/listagemordemcomprasabertas/LISTAGEM_ORDEM_COMPRAS_ABERTAS.jasper",
            () -> new ServiceListagemOrdemComprasAbertas().execute(r, ServiceListagemOrdemComprasAbertas.GERAR_LISTAGEM_ORDEM_COMPRAS_ABERTAS),
            "ID_ORDEM_COMPRA", "PRODUTO", "QUANTIDADE_OC", "QUANTIDADE_RESTANTE", "VALOR_TOTAL_ITEM");
    }

    /** Only released orders when asked: the order shows once a release is linked to it. */
    @Test
    void gerarListagemOrdemComprasAbertas() throws Exception {
        MentorStart.boot();
        // The order's link is cleared before the release row is deleted, because ordem_compra
        // references it.
        String[] limpar = {"update ordem_compra set id_liberacao_ordem_compra = null where id_ordem_compra = 976000",
            "delete from liberacao_ordem_compra where id_liberacao_ordem_compra = 976000"};
        // Runs before ORDEM_CLEANUP so the order no longer points at the release when either row
        // is deleted.
        SpedSql.sql(limpar);
        SpedSql.sql(ids(ServiceListagemOrdemCompraProdutosTest.ORDEM_CLEANUP));
        SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP));
        try {
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(ids(ServiceListagemOrdemCompraProdutosTest.ORDEM));
            // filtros sets the product range to 960000; the next two lines move it to this test's
            // copy.
            CoreRequestContext r = ServiceListagemOrdemCompraProdutosTest.filtros("DATA_EMISSAO", "DATA_PREVISAO_FATURAMENTO", "DATA_PREVISAO_CHEGADA",
                "FORNECEDOR", "EMPRESA", "USUARIO_COMPRADOR");
            r.setAttribute("PRODUTO_INICIAL", 976000L);
            r.setAttribute("PRODUTO_FINAL", 976000L);
            r.setAttribute("FILTRAR_CLASS_ORDEM_COMPRA", (short) 0);
            r.setAttribute("EXIBIR_OBS_ITENS_OC", (short) 0);
            r.setAttribute("P_EXIBIR_ITENS_TOTAL_RECEPSIONADOS", (short) 0);
            r.setAttribute("FILTRAR_ORDEM_COMPRA_LIBERADA", (short) 1);
            // No release is linked yet, so the released-only filter yields no rows.
            assertEquals(List.of(), listar(r));
            // The release goes in first, then the order is linked to it.
            SpedSql.sql("liberacao_ordem_compra|id_liberacao_ordem_compra=976000,data_cadastro='2026-05-11',id_empresa=976000,id_usuario=976000",
                "update ordem_compra set id_liberacao_ordem_compra = 976000 where id_ordem_compra = 976000");
            // Quantity ordered 10.0, remaining 10.0 since nothing was received, and an item total
            // of 80.0.
            assertEquals(List.of("976000|PRODUTO 976000|10.0|10.0|80.0"), listar(r));
        } finally {
            SpedSql.sql(limpar);
            SpedSql.sql(ids(ServiceListagemOrdemCompraProdutosTest.ORDEM_CLEANUP));
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP));
        }
    }
}
