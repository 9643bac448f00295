/*
 * Loads the shared stock fixture of ServiceSaldoEstProprioTest through naFaixa with 96165. It then
 * marks grade 961651 active and principal with barcode 961651, adds product 961652 with no grade,
 * and stores barcode 9616529 on product 961651. One test runs the lookup jobs by product, product
 * id, grade barcode and product barcode, then the job that makes a single grade for a product.
 * Teardown runs this class's cleanup before the fixture's.
 */
package selverio.service.impl.gradecorservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cor;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.start.MentorStart;

/** Grade lookups on the stock fixture (ids 961651...), whose grade carries barcode 961651 and product 961652 a barcode of 9616529. */
public class ServiceGradeCorTest {

    /**
     * Also removes the grade and product grade the job creates for product 961652.
     */
    private static final String[] CLEANUP = {
        "delete from codigo_barras where id_codigo_barras = 961651",
        "delete from grade_cor where id_produto_grade in (select id_produto_grade from produto_grade where id_produto = 961652)",
        "delete from produto_grade where id_produto = 961652",
        "delete from produto where id_produto = 961652"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first clears rows left by a run that stopped early.
        remove();
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "96165"));
        // The new product reuses the fixture's company, species and unit 961651, and the barcode
        // row points at product 961651.
        sql("update grade_cor set ativo = 1, grade_principal = 1, codigo_barras = '961651' where id_grade_cor = 961651",
                "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
                + "id_empresa, id_especie, id_unidade_medida) values (961652, 0, 1, current_timestamp, current_date, 0, 'PRODUTO 961652', 0, 0, 1, 961651, 961651, 961651)",
                "insert into codigo_barras (id_codigo_barras, codigo_barras, data_atualizacao, id_produto) values (961651, '9616529', current_timestamp, 961651)");
    }

    @AfterEach
    void remove() throws Exception {
        // These rows point at fixture rows, so they are deleted first.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96165"));
    }

    /**
     * Each call gets a fresh request with one attribute and a fresh service.
     */
    private static Object run(String job, String atributo, Object valor) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(atributo, valor);
        return new ServiceGradeCor().execute(r, job);
    }

    /**
     * A null result stays null, so a lookup that finds nothing can still be compared.
     */
    private static Long id(Object grade) {
        return grade == null ? null : ((GradeCor) grade).getIdentificador();
    }

    /** Lookups by product, product id, the grade's barcode and the product's barcode; the single grade made for a product without one. */
    @Test
    void gradeJobs() throws Exception {
        Produto p = new Produto();
        p.setIdentificador(961651L);
        p.setDataAtualizacao(new Timestamp(0));
        assertEquals(961651L, id(run(ServiceGradeCor.FIND_PRIMEIRA_GRADE_COR, "produto", p)));
        List grades = (List) run(ServiceGradeCor.FIND_GRADE_COR, "idProduto", 961651L);
        assertEquals(1, grades.size());
        assertEquals(961651L, id(grades.get(0)));
        assertEquals(961651L, id(run(ServiceGradeCor.FIND_GRADE_COR_POR_COD_BARRAS, "codBarras", "961651")));
        // 9616529 is a product barcode, not a grade's, so the grade barcode lookup finds nothing.
        assertNull(run(ServiceGradeCor.FIND_GRADE_COR_POR_COD_BARRAS, "codBarras", "9616529"));
        // The product barcode leads to product 961651 and its first grade; the next line shows
        // that the grade's own barcode also works in this lookup.
        assertEquals(961651L, id(run(ServiceGradeCor.FIND_FIRST_GRADE_COR_POR_COD_BARRAS_PRODUTO, "codBarras", "9616529")));
        assertEquals(961651L, id(run(ServiceGradeCor.FIND_FIRST_GRADE_COR_POR_COD_BARRAS_PRODUTO, "codBarras", "961651")));

        // the product with a grade keeps it; the other gets one active grade of the colour
        Cor cor = new Cor();
        cor.setIdentificador(961651L);
        cor.setDataAtualizacao(new Timestamp(0));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", p);
        r.setAttribute("cor", cor);
        // Product 961651 already has grade 961651, which is returned instead of a new one.
        assertEquals(961651L, id(new ServiceGradeCor().execute(r, ServiceGradeCor.CRIAR_SALVAR_GRADE_UNICA_PRODUTO)));
        Produto semGrade = new Produto();
        semGrade.setIdentificador(961652L);
        semGrade.setDataAtualizacao(new Timestamp(0));
        Empresa e = new Empresa();
        e.setIdentificador(961651L);
        // The grade-less product carries the fixture's company 961651.
        semGrade.setEmpresa(e);
        r.setAttribute("produto", semGrade);
        GradeCor nova = (GradeCor) new ServiceGradeCor().execute(r, ServiceGradeCor.CRIAR_SALVAR_GRADE_UNICA_PRODUTO);
        // Product 961652 had no grade before and now has exactly one, the one the job returned.
        List criadas = (List) run(ServiceGradeCor.FIND_GRADE_COR, "idProduto", 961652L);
        assertEquals(1, criadas.size());
        assertEquals(nova.getIdentificador(), id(criadas.get(0)));
        assertEquals((short) 1, ((GradeCor) criadas.get(0)).getAtivo());
    }
}
