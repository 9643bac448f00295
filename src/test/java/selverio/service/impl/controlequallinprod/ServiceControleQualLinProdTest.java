/*
 * Checks the line quality control service against database rows that each test stores and removes.
 * Before each test the lot test's fixture is loaded first and this class's rows go on top of it;
 * after each test they are removed in the opposite order. The one test runs the sub-order search
 * with grouping off and then on. It then runs the search by order code before and after storing a
 * control row. Every call goes through run, which turns name/value pairs into request attributes
 * and dispatches through execute by method name.
 */
package selverio.service.impl.controlequallinprod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ControleQualLinProd;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The line quality controls of two sub-orders (120 and 80 units) of one order, route and formula,
 * whose product sub-species verifies 5%: one control of 200 units with 10 to verify, and the
 * controls found by the order's code once stored.
 */
public class ServiceControleQualLinProdTest {

    /** A production order of the lot test's product with two sub-orders planned on 2031-07-15. */
    public static final String[] SETUP = {
        "sub_especie|id_sub_especie=965001,nome='SUB 965001',id_especie=965001",
        "update produto set id_sub_especie = 965001 where id_produto = 965001",
        "opcoes_cont_quali_prod|id_opcoes_cont_quali_prod=965001,id_empresa=965001",
        "opcoes_cont_qual_pr_subesp|id_opcoes_cont_qual_pr_subesp=965001,id_subespecie=965001,percentual_verificacao=5,id_opcoes_cont_qual_prod=965001",
        "roteiro_producao|id_roteiro_producao=965001,id_empresa=965001,ativo=1,data_atualizacao=current_timestamp",
        "grade_formula_produto|id_grade_formula_produto=965001,id_grade_cor=965001,id_empresa=965001,quantidade_referencia_prod=1",
        "os_producao_linha_prod|id_os_producao_linha_prod=965001,codigo=965001,data_emissao='2031-07-15',id_empresa=965001,id_grade_cor=965001,"
            + "id_grade_form_produto=965001,id_roteiro_producao=965001",
        "subdivisao_os_prod_linha_prod|id_subdiv_os_prod_lin_prod=965001,quantidade_prevista=120,data_prev_finalizacao='2031-07-15',id_grade_cor=965001,"
            + "id_grade_form_produto=965001,id_roteiro_producao=965001,id_ordem_serv_prod_linha=965001",
        "subdivisao_os_prod_linha_prod|id_subdiv_os_prod_lin_prod=965002,quantidade_prevista=80,data_prev_finalizacao='2031-07-15',id_grade_cor=965001,"
            + "id_grade_form_produto=965001,id_roteiro_producao=965001,id_ordem_serv_prod_linha=965001"
    };

    /**
     * Children are deleted before their parents: the control's sub-order link and the control go
     * first, and the sub-orders go before their order. The product's sub-species is reset to null
     * before the sub-species is deleted, because SETUP only updates that product row, which the
     * lot fixture owns. The two control rows are the ones the test stores itself, so they are
     * listed even though SETUP never inserts them.
     */
    public static final String[] CLEANUP = {
        "delete from controle_qual_lin_prod_subos where id_controle_qual_lin_pr_subos = 965001",
        "delete from controle_qual_lin_prod where id_controle_qual_lin_prod = 965001",
        "delete from subdivisao_os_prod_linha_prod where id_subdiv_os_prod_lin_prod in (965001, 965002)",
        "delete from os_producao_linha_prod where id_os_producao_linha_prod = 965001",
        "delete from grade_formula_produto where id_grade_formula_produto = 965001",
        "delete from roteiro_producao where id_roteiro_producao = 965001",
        "delete from opcoes_cont_qual_pr_subesp where id_opcoes_cont_qual_pr_subesp = 965001",
        "delete from opcoes_cont_quali_prod where id_opcoes_cont_quali_prod = 965001",
        "update produto set id_sub_especie = null where id_produto = 965001",
        "delete from sub_especie where id_sub_especie = 965001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs first so rows left by an interrupted earlier run are gone before the same
        // fixed ids are inserted again.
        remove();
        // The lot fixture must be in place first: SETUP updates product 965001 and points at
        // company and grade 965001 without inserting them.
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // This class's rows go first, since they point at rows of the lot fixture.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    /**
     * kv alternates attribute name and value, so its length must be even; an odd length makes kv[i
     * + 1] throw ArrayIndexOutOfBoundsException, and a name that is not a String fails the cast.
     */
    private static List<ControleQualLinProd> run(String metodo, Object... kv) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return (List<ControleQualLinProd>) new ServiceControleQualLinProd().execute(r, metodo);
    }

    @Test
    void groupsTheSubOrdersIntoOneControlAndFindsTheStoredControlByOrder() throws Exception {
        Empresa empresa = SpedSql.find(Empresa.class, 965001L);
        // Both values of the grouping flag must give one control holding both sub-orders here,
        // since they share order, route, formula and grade.
        for (short agrupar : new short[]{0, 1}) {
            List<ControleQualLinProd> controles = run(ServiceControleQualLinProd.PESQUISAR_SUBOS_CONT_QUALIDADE, "dataInicial", Date.valueOf("2031-07-15"),
                    "dataFinal", Date.valueOf("2031-07-15"), "empresa", empresa, "usuario", null, "agruparOSProdutos", agrupar);
            // Controls of other grades that the date search returns are dropped, so only this
            // fixture's grade is counted.
            controles = controles.stream().filter(c -> c.getGradeCor().getIdentificador() == 965001L).collect(Collectors.toList());
            assertEquals(1, controles.size());
            assertEquals(2, controles.get(0).getControleQualSubOS().size());
            // 120 + 80 = 200 units over the two sub-orders.
            assertEquals(200.0, controles.get(0).getQtdTotalSubOS(), 1e-9);
            assertEquals(5.0, controles.get(0).getPercVerificar(), 1e-9);
            // 5% of 200 units gives 10 units to verify.
            assertEquals(10.0, controles.get(0).getQtdAVerificar(), 1e-9);
        }
        assertEquals(0, run(ServiceControleQualLinProd.PESQUISAR_CONT_QUAL_POR_OS, "codigoOS", 965001L).size());
        // The stored control covers sub-order 965001 only: 120 units, 6 of them to verify (5% of
        // 120); CLEANUP removes both rows.
        SpedSql.sql("controle_qual_lin_prod|id_controle_qual_lin_prod=965001,id_empresa=965001,perc_verificar=5,qtd_total_subos=120,qtd_a_verificar=6,"
                + "id_grade_cor=965001,data_atualizacao=current_timestamp",
                "controle_qual_lin_prod_subos|id_controle_qual_lin_pr_subos=965001,id_controle_qual_l_prod=965001,id_subdivisao_os_lin_prod=965001");
        List<ControleQualLinProd> porOS = run(ServiceControleQualLinProd.PESQUISAR_CONT_QUAL_POR_OS, "codigoOS", 965001L);
        assertEquals(1, porOS.size());
        // The control is found by the order's code through its link to sub-order 965001.
        assertEquals(965001L, porOS.get(0).getIdentificador());
    }
}
