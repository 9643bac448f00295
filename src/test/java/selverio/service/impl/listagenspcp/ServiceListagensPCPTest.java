/*
 * Checks the product engineering listing of ServiceListagensPCP on rows taken from the SETUP and
 * CLEANUP statement sets of three other tests. Setup applies the lot, formula grid and engineering
 * sets in that order, and cleanup undoes them in reverse. listar builds one fixed request and
 * returns the report rows. The test calls it before and after deleting the purchase item that
 * supplies the last cost.
 */
package selverio.service.impl.listagenspcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.engenhariaprodutos.ServiceEngenhariaProdutosTest;
import selverio.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoTest;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The product engineering listing of the formulation test's formulation, with its raw material
 * costed at the last purchase of the cost engineering test.
 */
public class ServiceListagensPCPTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Runs the cleanup first, so rows from an earlier run that never reached remove are gone
        // before the inserts.
        remove();
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.SETUP);
        SpedSql.sql(ServiceEngenhariaProdutosTest.SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(ServiceEngenhariaProdutosTest.CLEANUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    private static List<String> listar() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // TIPO_REL and NIVEL are ints; the formula range 965001 to 965001 selects a single grid
        // formula.
        r.setAttribute("TIPO_REL", 0);
        r.setAttribute("ID_GRADE_FORMULA_INICIAL", 965001L);
        r.setAttribute("ID_GRADE_FORMULA_FINAL", 965001L);
        r.setAttribute("NIVEL", 3);
        // The reference quantity doubles the per-unit figures: quantity 4.0, and
        // custoTotalUltCustoQtde 40.0, twice custoTotalUltCusto 20.0.
        r.setAttribute("QTDE_REFERENCIA", 2.0);
        r.setAttribute("EMPRESA", SpedSql.find(Empresa.class, 965001L));
        // Taken fresh on every call to listar.
        r.setAttribute("DATA_CONSULTA", new Date());
        r.setAttribute("PARAMETROS", new HashMap());
        // Each expected string gives these seven fields in order, separated by "|".
        return RelatorioTeste.executar("manufatura/linhaproducao/listagens/listagemengenhariaprodutos/LISTAGEM_ENGENHARIA_PRODUTOS.jasper",
            () -> new ServiceListagensPCP().execute(r, ServiceListagensPCP.GERAR_LISTAGEM_ENGENHARIA_PRODUTOS),
            "produtoFormulacao", "produto", "quantidade", "nivel", "ultPrecoCusto", "custoTotalUltCusto", "custoTotalUltCustoQtde");
    }

    @Test
    void engineeringListingCostsTheMaterialsForTheReferenceQuantity() throws Exception {
        // 2 units per unit for 2 units at the last cost of 5.
        assertEquals(List.of("PRODUTO LOTE 965001|MATERIA PRIMA 965002|4.0|1|20.0|20.0|40.0"), listar());

        // A material never bought costs 0.
        SpedSql.sql("delete from item_nota_terceiros where id_item_nota_terceiros = 977001");
        // With the purchase item gone, ultPrecoCusto and both totals drop to 0.0, while quantity
        // 4.0 and level 1 stay the same.
        assertEquals(List.of("PRODUTO LOTE 965001|MATERIA PRIMA 965002|4.0|1|0.0|0.0|0.0"), listar());
    }
}
