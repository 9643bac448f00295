package selverio.service.impl.gradeformulaproduto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AlteracaoFormulacaoProduto;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The formulations of the lot test's product, one of which uses a second product's grade as an item: the
 * search of formulations containing the grade, the import that deactivates the grade's current
 * formulation, and the change of state recorded only when it differs.
 */
public class ServiceGradeFormulaProdutoTest {

    public static final String[] SETUP = {
        "produto|id_produto=965002,nome='MATERIA PRIMA 965002',id_empresa=965001,id_especie=965001,id_unidade_medida=965001",
        "cor|id_cor=965002", "produto_grade|id_produto_grade=965002,id_empresa=965001,id_produto=965002",
        "grade_cor|id_grade_cor=965002,id_cor=965002,id_produto_grade=965002,data_atualizacao=current_timestamp",
        "grade_formula_produto|id_grade_formula_produto=965001,id_grade_cor=965001,id_empresa=965001,quantidade_referencia_prod=1,ativo=1,"
            + "data_atualizacao='2026-01-01 00:00:00'",
        "item_grade_formula_produto|id_item_grade_formula_produto=965001,id_grade_formula_produto=965001,id_grade_cor=965002,quantidade=2"
    };

    public static final String[] CLEANUP = {
        "delete from alteracao_formulac_produto where id_grade_formula_produto in (select id_grade_formula_produto from grade_formula_produto where id_grade_cor = 965001)",
        "delete from item_grade_formula_produto where id_item_grade_formula_produto = 965001",
        "delete from grade_formula_produto where id_grade_cor = 965001",
        "delete from grade_cor where id_grade_cor = 965002",
        "delete from produto_grade where id_produto_grade = 965002",
        "delete from cor where id_cor = 965002",
        "delete from produto where id_produto = 965002"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    private static Object run(String metodo, Object... kv) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return new ServiceGradeFormulaProduto().execute(r, metodo);
    }

    private static long count(String where) throws Exception {
        return ((Number) RhTestData.consultar("select count(*) from " + where).get(0)).longValue();
    }

    @Test
    void searchesImportsAndRecordsStateChangesOfFormulations() throws Exception {
        GradeCor item = SpedSql.find(GradeCor.class, 965002L);
        for (String job : new String[]{ServiceGradeFormulaProduto.PESQUISAR_FORM_CONTEM_PRODUTO, ServiceGradeFormulaProduto.EXISTE_FORMULACAO_PRODUTO_GRADE}) {
            List<GradeFormulaProduto> f = (List<GradeFormulaProduto>) run(job, "gradeCor", item);
            assertEquals(1, f.size());
            assertEquals(965001L, f.get(0).getIdentificador());
            assertEquals(0, ((List) run(job, "gradeCor", SpedSql.find(GradeCor.class, 965001L))).size());
        }

        // The state changed from 0 to the stored 1: recorded; an unchanged one is dropped.
        GradeFormulaProduto form = new GradeFormulaProduto();
        form.setIdentificador(965001L);
        form.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        form.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        form.setAtivo((short) 1);
        form.setQuantidadeReferenciaProd(1.0);
        form.setDataAtualizacao(Timestamp.valueOf("2026-01-01 00:00:00"));
        AlteracaoFormulacaoProduto mudou = new AlteracaoFormulacaoProduto();
        mudou.setGradeFormulaProduto(form);
        mudou.setStatusAnterior((short) 0);
        AlteracaoFormulacaoProduto igual = new AlteracaoFormulacaoProduto();
        igual.setGradeFormulaProduto(form);
        igual.setStatusAnterior((short) 1);
        run(ServiceGradeFormulaProduto.SALVAR_ALTERACAO_GRADE_FORMULA_PRODUTO, "formulacoes", List.of(mudou, igual));
        assertEquals(1, count("alteracao_formulac_produto where id_grade_formula_produto = 965001 and status_anterior = 0 and data_modificacao is not null"));

        // Importing with criarForm 1 leaves the imported formulation the grade's only active one.
        GradeFormulaProduto nova = new GradeFormulaProduto();
        nova.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        nova.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        nova.setAtivo((short) 1);
        nova.setQuantidadeReferenciaProd(1.0);
        run(ServiceGradeFormulaProduto.SALVAR_IMPORTAR_FORMULACOES, "formulacoes", List.of(nova), "criarForm", (short) 1);
        assertEquals(2, count("grade_formula_produto where id_grade_cor = 965001"));
        assertEquals(1, count("grade_formula_produto where id_grade_cor = 965001 and ativo = 1 and id_grade_formula_produto <> 965001"));
        assertEquals(0, count("grade_formula_produto where id_grade_formula_produto = 965001 and ativo = 1"));
    }
}
