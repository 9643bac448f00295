/*
 * Runs VERIFICAR_LIBERACAO_POR_ESPECIE on an in-memory OrdemCompra whose items each carry a
 * product species and a fiscal-book total. The configuration rows (configuration, user link and
 * species limit) are stored between calls on the same order. This lets one test step from no
 * configuration, to a total equal to the limit, to a total just above it. The rows of
 * ServiceNecessidadeCompraTest.PRODUTO are stored before user 960000 is read by id. Both cleanup
 * sets run first and again in the finally block, so a failed assertion still removes the rows.
 */
package selverio.service.impl.liberacaoordemcompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Especie;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemOrdemCompraLivroFiscal;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Produto;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompraTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Release of a purchase order by the user's limit per product species: item totals of a species
 * are summed and checked against the configured value.
 */
public class ServiceLiberacaoOrdemCompraTest {

    /**
     * The deletes go species limit, then user link, then configuration, each before the row it
     * points to.
     */
    private static final String[] CLEANUP = {"delete from especie_lib_ordem_compra where id_especie_lib_ordem_compra = 960000",
        "delete from lib_ordem_compra_usuario where id_config_lib_ordem_compra = 960000",
        "delete from config_lib_ordem_compra where id_config_lib_ordem_compra = 960000"};

    /**
     * Appends an item whose value for the check is the fiscal-book valorTotal and whose species is
     * known only by id. The order's item list must already exist.
     */
    private static void item(OrdemCompra oc, long especie, double valor) {
        Especie e = new Especie();
        e.setIdentificador(especie);
        Produto p = new Produto();
        p.setEspecie(e);
        ItemOrdemCompraLivroFiscal lf = new ItemOrdemCompraLivroFiscal();
        lf.setValorTotal(valor);
        ItemOrdemCompra i = new ItemOrdemCompra();
        i.setProduto(p);
        i.setItemOrdemCompraLF(lf);
        oc.getItemOrdemCompra().add(i);
    }

    /**
     * Builds the request by chaining setAttribute on CoreRequestContext.newInstance, which works
     * because setAttribute returns the context.
     */
    private static Object liberar(OrdemCompra oc, Usuario u) throws Exception {
        return new ServiceLiberacaoOrdemCompra().execute(CoreRequestContext.newInstance().setAttribute("ordemCompra", oc).setAttribute("usuario", u),
                ServiceLiberacaoOrdemCompra.VERIFICAR_LIBERACAO_POR_ESPECIE);
    }

    @Test
    void verificarLiberacaoPorEspecie() throws Exception {
        // The class has no BeforeAll hook, so booting happens inside the test itself.
        MentorStart.boot();
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP);
        try {
            SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO);
            Usuario u = SpedSql.find(Usuario.class, 960000L);
            // no configuration for the user
            OrdemCompra oc = new OrdemCompra();
            oc.setItemOrdemCompra(new ArrayList<>());
            item(oc, 960000L, 100);
            item(oc, 960000L, 50);
            assertThrows(ExceptionService.class, () -> liberar(oc, u));
            // Sets a limit of 150 for species 960000 and user 960000, under configuration 960000
            // of company 960000.
            SpedSql.sql("config_lib_ordem_compra|id_config_lib_ordem_compra=960000,id_empresa=960000",
                    "lib_ordem_compra_usuario|id_config_lib_ordem_compra=960000,id_usuario=960000",
                    "especie_lib_ordem_compra|id_especie_lib_ordem_compra=960000,valor=150,id_config_lib_ordem_compra=960000,id_especie=960000");
            // 100 + 50 of the species reach its limit of 150 exactly
            assertEquals(Boolean.TRUE, liberar(oc, u));
            // Adds 0.01 more of the same species, bringing the total to 150.01, above the limit of
            // 150.
            item(oc, 960000L, 0.01);
            ExceptionService acima = assertThrows(ExceptionService.class, () -> liberar(oc, u));
            // The refusal message must contain the summed total, and the message is also passed as
            // the failure text.
            assertTrue(acima.getMessage().contains("150.01"), acima.getMessage());
        } finally {
            SpedSql.sql(CLEANUP);
            SpedSql.sql(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP);
        }
    }
}
